/*
 * Item key function that ignores its argument and always returns null.
 */
package com.brivero.proplayer.ui.player

private object DefaultItemKeyFunction : Function1<Any?, Any?> {
    override fun invoke(index: Any?): Any? {
        return null
    }
}
