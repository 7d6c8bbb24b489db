/*
 * Fills a lazy list for the multi-screen channel picker: one function emits a filter-chip row plus
 * a chip per category, the other a card per filtered channel or an empty-state hint. Both read
 * MultiScreenState, send clicks to MultiScreenViewModel and share FocusRequesters that steer
 * up-navigation to qualityRequester or providerRequester.
 */
package com.brivero.proplayer.ui.multiscreen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ExperimentalTvMaterial3Api
import androidx.tv.material3.FilterChip
import androidx.tv.material3.Text

/**
 * Inhalt der Kategorie-Zeile: Filter-Chips, danach ein Chip pro Kategorie.
 */
@OptIn(ExperimentalTvMaterial3Api::class)
internal fun LazyListScope.channelPickerCategoryRow(
    state: MultiScreenState,
    viewModel: MultiScreenViewModel,
    providerRequester: FocusRequester,
    qualityRequester: FocusRequester,
    categoryFirstRequester: FocusRequester,
) {
    item {
        FilterChipsRow(state, viewModel, providerRequester, qualityRequester, categoryFirstRequester)
    }

    // Kategorien
    items(state.categories) { category ->
        val isFirst = category == state.categories.first()
        // Selection is matched by id, not by instance. Only the chip equal to categories.first()
        // gets categoryFirstRequester, and every chip sends the up key to qualityRequester.
        FilterChip(
            selected = state.selectedCategory?.id == category.id,
            onClick = { viewModel.selectCategory(category) },
            modifier = (if (isFirst) Modifier.focusRequester(categoryFirstRequester) else Modifier)
                .focusProperties { up = qualityRequester },
        ) {
            // Names are cut to 18 characters, so a 25-character name shows only its first 18.
            Text(category.name.take(18), maxLines = 1, fontSize = 13.sp)
        }
    }
}

/**
 * Inhalt der Kanal-Liste: eine Karte pro Kanal, bei leerer Liste ein Hinweis.
 */
internal fun LazyListScope.channelPickerChannelList(
    state: MultiScreenState,
    viewModel: MultiScreenViewModel,
    providerRequester: FocusRequester,
    qualityRequester: FocusRequester,
    categoryFirstRequester: FocusRequester,
) {
    val channels = state.filteredChannels

    // Channel-Cards
    itemsIndexed(channels) { index, channel ->
        val isAlreadyPlaying = state.slots.any { it.channel?.streamId == channel.streamId }
        // isAssigned is true when any slot already holds a stream with this streamId, and a click
        // assigns the channel to state.currentSlot. Card 0 moves up to qualityRequester, and later
        // cards move up to providerRequester.
        ChannelPickerCard(
            channel = channel,
            isAssigned = isAlreadyPlaying,
            onClick = { viewModel.assignChannelToSlot(channel, state.currentSlot) },
            focusRequester = categoryFirstRequester.takeIf { index == 0 },
            upFocusRequester = if (index == 0) qualityRequester else providerRequester,
        )
    }

    // Empty-State
    if (channels.isEmpty()) {
        // Added only for an empty filtered list, so the list then holds just this hint.
        item { ChannelPickerEmptyState() }
    }
}
