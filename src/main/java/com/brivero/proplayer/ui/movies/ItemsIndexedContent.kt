/*
 * Turns a per-item function into an index one by list lookup; out-of-range indexes throw.
 */
package com.brivero.proplayer.ui.movies

class ItemsIndexedContent(
    private val items: ArrayList<Any?>,
    private val itemContent: (Any?) -> Any?,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemContent(items[index])
}
