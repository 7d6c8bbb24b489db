/*
 * Uses the item's index itself as its lazy-list key.
 */
package com.brivero.proplayer.ui.epg

internal class CategoryItemKey : kotlin.jvm.internal.Lambda<Any>(0), (Int) -> Any {
        override fun invoke(p1: Int): Any = p1
    }
