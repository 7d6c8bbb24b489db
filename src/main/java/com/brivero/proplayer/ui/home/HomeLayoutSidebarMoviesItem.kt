/*
 * Renders the Movies sidebar card with a subtitle built from the movie count. The card takes focus
 * through focusRequester and wires both vertical moves, up to actionRequester and down to
 * callbackRequester, each through an ActionInvoker.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.R
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey

// Sidebar: Movies Card
internal class HomeLayoutSidebarMoviesItem(
    private val state: HomeState,
    private val focusRequester: FocusRequester,
    private val actionRequester: FocusRequester,
    private val callbackRequester: FocusRequester,
    private val onClick: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // With moviesCount 90 the subtitle reads "90+ " followed by the localized TITLES text.
        // Each callback builds a fresh ActionInvoker per event, using 1 for up and 2 for down.
        // Each lambda is remembered against its own requester, so swapping one requester does not
        // rebuild the other callback.
        sidebarCard(
            title = LocalizationManager.getString(StringKey.MOVIES),
            subtitle = "${state.moviesCount}+ ${LocalizationManager.getString(StringKey.TITLES)}",
            iconRes = R.drawable.ic_movie,
            focusRequester = focusRequester,
            onUpCallback = remember(actionRequester) {
                { ActionInvoker(actionRequester, 1).invoke() }
            },
            onDownCallback = remember(callbackRequester) {
                { ActionInvoker(callbackRequester, 2).invoke() }
            },
            onClick = onClick,
        )
    }
}
