/*
 * In mode 2 only, animates content scrolling to 100 pixels per selected index, clamped to the
 * scrollable range.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.ScrollState

internal suspend fun animateContentScroll(
    mode: Int,
    selectedIndex: Int,
    contentScrollState: ScrollState
) {
    if (mode != 2) {
        return
    }
    val targetScroll = (selectedIndex * 100).coerceIn(0, contentScrollState.maxValue)
    contentScrollState.animateScrollTo(targetScroll)
}
