/*
 * Fills a lazy row for one series category with one card per series in row.items, keyed by
 * seriesId, and optionally appends a trailing SeeAllItem. The class is itself a function over
 * LazyListScope, so a caller can pass an instance directly as a row's content lambda. Each card
 * reads favorites from seriesState and compares lastModified with lastModifiedThreshold to decide
 * whether to show a badge. Clicks are handed to SeriesItemClickAction and FavoriteToggleAction,
 * and pinnedCategoryIds is read each time the row content is built.
 */
package com.brivero.proplayer.ui.series

import android.content.Context

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp

import com.brivero.proplayer.ui.components.MediaCardStyle2
import com.brivero.proplayer.ui.components.NewBadge

/**
 * LazyRow-Inhalt einer Serien-Kategoriezeile: Karten je Serie, bei mindestens 10 Einträgen
 * und nicht angehefteter Kategorie zusätzlich ein Abschluss-Element.
 */
internal class SeriesNetflixRowBuilder(
    private val row: SeriesCategoryContentRow,
    private val seriesState: SeriesState,
    private val lastModifiedThreshold: Long,
    private val viewModel: SeriesViewModel,
    private val appContext: Context,
    private val onCategoryClick: (Int) -> Unit,
    private val pinnedCategoryIds: MutableState<Set<String>>,
    private val onPin: (String, String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
                        // Keys must be unique within the row, and keying by seriesId keeps each
                        // card's remembered focus state attached to the same series when the list
                        // changes.
                        scope.items(items = row.items, key = { it.seriesId }) { series ->
                            var isFocused by remember { androidx.compose.runtime.mutableStateOf(false) }
                            // Favorites are stored as strings, so the id is converted before the
                            // lookup.
                            val isFav = seriesState.favorites.contains(series.seriesId.toString())
                            // A null or non-numeric lastModified counts as 0; for example "1700"
                            // with a threshold of 1600 marks the series as new, while a missing
                            // value never does if the threshold is non-negative.
                            val isNew = (series.lastModified?.toLongOrNull() ?: 0L) > lastModifiedThreshold

                            // The outer box records whether any child, such as the card, holds
                            // focus and feeds that into isFocused.
                            Box(modifier = Modifier.onFocusChanged { isFocused = it.isFocused }) {
                                // This box lets the badge be aligned to the card's top-start
                                // corner as an overlay.
                                Box {
                                    MediaCardStyle2(
                                        title = if (series.effectiveYear.isNotEmpty()) "${series.cleanName} (${series.effectiveYear})" else series.cleanName,
                                        year = null,
                                        rating = series.rating?.toDoubleOrNull() ?: 0.0,
                                        posterUrl = series.cover ?: "",
                                        isFocused = isFocused,
                                        isFavorite = isFav,
                                        onClick = SeriesItemClickAction(
                                            row,
                                            viewModel,
                                            series,
                                            appContext,
                                            onCategoryClick
                                        ),
                                        onFavoriteClick = FavoriteToggleAction(viewModel, series)::invoke,
                                        modifier = Modifier.width(140.dp)
                                    )

                                    if (isNew) {
                                        NewBadge(
                                            modifier = Modifier
                                                .align(Alignment.TopStart)
                                                .padding(top = 4.dp, start = 4.dp)
                                        )
                                    }
                                }
                            }
                        }

                        // With 12 items in an unpinned category the extra item is appended; with 9
                        // items, or when the category is pinned, it is not.
                        if (row.items.size >= 10 && row.category.categoryId !in pinnedCategoryIds.value) {
                            // SeeAllItem builds a lambda that is then invoked with the item scope
                            // as its receiver.
                            scope.item { SeeAllItem(onPin, row)(this) }
                        }
    }
}
