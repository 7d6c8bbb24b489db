/*
 * Each call throws NullPointerException, whatever index is passed.
 */
package com.brivero.proplayer.ui.multiscreen

private class ThrowingItemLambda : (Int) -> Any {
    override fun invoke(index: Int): Any {
        throw NullPointerException()
    }
}
