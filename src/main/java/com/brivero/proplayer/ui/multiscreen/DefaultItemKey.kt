/*
 * Yields null for any item it is given, whatever its value.
 */
package com.brivero.proplayer.ui.multiscreen

private object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
