/*
 * Renders the Live TV sidebar card with a subtitle built from the channel count. The card takes
 * focus through focusRequester, and moving down runs an ActionInvoker on actionRequester.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.R
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey

// Sidebar: Live TV Card
internal class HomeLayoutSidebarLiveItem(
    private val state: HomeState,
    private val focusRequester: FocusRequester,
    private val actionRequester: FocusRequester,
    private val onClick: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // With channelsCount 250 the subtitle reads "250+ " followed by the localized CHANNELS
        // text. Up navigation is null, so this card defines no move upward.
        sidebarCard(
            title = LocalizationManager.getString(StringKey.LIVE_TV),
            subtitle = "${state.channelsCount}+ ${LocalizationManager.getString(StringKey.CHANNELS)}",
            iconRes = R.drawable.ic_live,
            focusRequester = focusRequester,
            onUpCallback = null,
            onDownCallback = remember(actionRequester) {
                { ActionInvoker(actionRequester, 0).invoke() }
            },
            onClick = onClick,
        )
    }
}
