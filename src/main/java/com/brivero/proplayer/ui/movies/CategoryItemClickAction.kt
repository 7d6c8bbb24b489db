/*
 * Wraps a click handler and a fixed row index into a no-argument callback.
 */
package com.brivero.proplayer.ui.movies

internal class CategoryItemClickAction(
    private val onClick: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onClick(index)
}
