/*
 * Draws the hero banner for state.currentTmdbItem at full width and a fixed height, with no click
 * handling.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// NextTV hero banner
internal class HomeLayoutNextvHeroItem(
    private val state: HomeState,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The height is always 280.dp, and the item is passed on as is, with no empty or null
        // check here.
        heroBanner(
            tmdbItem = state.currentTmdbItem,
            modifier = Modifier
                .fillMaxWidth()
                .height(280.dp),
        )
    }
}
