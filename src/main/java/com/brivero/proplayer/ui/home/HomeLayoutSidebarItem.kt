/*
 * Adds a single series card to the sidebar's lazy list, with localized text throughout; for
 * example, a seriesCount of 120 gives the subtitle "120+ " followed by the localized titles word.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.R
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey

fun LazyListScope.HomeLayoutSidebarItem(state: HomeState, seriesFocus: FocusRequester, tvModeFocus: FocusRequester, onGoToSeries: () -> Unit) {
    item {
        // seriesFocus is the card's own requester, the ActionInvoker built from tvModeFocus and 3
        // is passed positionally, and onGoToSeries runs on click.
        sidebarCard(LocalizationManager.getString(StringKey.SERIES), state.seriesCount.toString() + "+ " + LocalizationManager.getString(StringKey.TITLES), R.drawable.ic_series, seriesFocus, ActionInvoker(tvModeFocus, 3)::invoke, null, onClick = onGoToSeries)
    }
}
