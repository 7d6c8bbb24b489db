/*
 * Zero-argument callback that writes its fixed index into a shared mutable state when invoked.
 */
package com.brivero.proplayer.ui.requests

import androidx.compose.runtime.MutableState

internal class ContentGridSetIndexAction(
    private val index: Int,
    private val selectedIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        selectedIndex.value = index
    }
}
