/*
 * Item function that ignores its argument and always returns null.
 */
package com.brivero.proplayer.ui.sports

private object NullItemKey: Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any?
    = null
}
