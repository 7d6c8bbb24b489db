/*
 * Key function that returns null for every item, whatever it is given.
 */
package com.brivero.proplayer.ui.movies

private object NoItemKey : (Any?) -> Any? {
    override fun invoke(any: Any?): Any? {
        return null
    }
}
