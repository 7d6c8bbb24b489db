/*
 * Shows one notification row and marks it highlighted when a pending scroll request targets it,
 * moving the index by one when an update header is above it.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.brivero.proplayer.data.service.NotificationService

internal class NotificationItemContent(
    private val items: List<Any?>,
    private val headerVisible: Boolean,
    private val scrollRequested: MutableIntState,
    private val targetIndex: MutableIntState
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val notification = items[index] as NotificationService.PanelNotification
        // The app update card occupies the first row when present
        val adjustedIndex = if (headerVisible) index + 1 else index
        // For example, with the header visible, item 0 sits at list index 1. It is highlighted
        // only while scrollRequested is 1 and targetIndex is 1.
        notificationCardPlain(
            notification,
            scrollRequested.intValue == 1 && targetIndex.intValue == adjustedIndex
        )
    }
}
