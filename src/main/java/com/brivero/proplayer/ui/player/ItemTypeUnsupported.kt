/*
 * Casts its argument to Number and converts it to Int, then always throws NullPointerException.
 */
package com.brivero.proplayer.ui.player

class ItemTypeUnsupported protected constructor() : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        (p1 as Number).toInt()
        throw NullPointerException()
    }
}
