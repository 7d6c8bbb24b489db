/*
 * Wraps a focus handler and a fixed row index into a no-argument callback.
 */
package com.brivero.proplayer.ui.movies

internal class CategoryItemFocusAction(
    private val onFocus: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onFocus(index)
}
