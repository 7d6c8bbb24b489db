/*
 * Fills either a lazy row or a lazy grid with one entry per element of items, choosing the layout
 * and item helpers from variant. The scope given to invoke is cast to the scope type that variant
 * implies, so the caller must pass a matching scope or the cast throws. Each item's content gets
 * the same onItemClick callback.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.brivero.proplayer.ui.series.SeriesCarouselContentType
import com.brivero.proplayer.ui.series.SeriesCarouselItemContent
import com.brivero.proplayer.ui.series.SeriesCarouselItemsDefault1
import com.brivero.proplayer.ui.sports.CategoryGridContentType
import com.brivero.proplayer.ui.sports.CategoryGridItemContent
import com.brivero.proplayer.ui.sports.CategoryGridItemsDefault1
import com.brivero.proplayer.ui.sports.CategoryGridKey
import com.brivero.proplayer.ui.sports.ContentTransitionFunction

/**
 * Implementing Function1<Any, Unit> lets an instance be passed wherever a scope-taking lambda is
 * expected.
 */
class CarouselItemsBuilder(
    val variant: Int,
    val items: List<Any?>,
    val onItemClick: (Any?) -> Unit
) : Function1<Any, Unit> {
    override operator fun invoke(scope: Any) {
        // Variant 0: movie row, 1: series row, otherwise: sports category grid
        when (variant) {
            // With key null the row keys items by position, so an element that moves within items
            // counts as a new item.
            0 -> (scope as LazyListScope).items(
                count = items.size,
                key = null,
                contentType = MovieCarouselContentType(MovieCarouselItemsDefault1.INSTANCE, items),
                itemContent = MovieCarouselItemContent(items, onItemClick)
            )
            1 -> (scope as LazyListScope).items(
                count = items.size,
                key = null,
                contentType = SeriesCarouselContentType(SeriesCarouselItemsDefault1.INSTANCE, items),
                itemContent = SeriesCarouselItemContent(items, onItemClick)
            )
            else -> (scope as LazyGridScope).items(
                count = items.size,
                key = CategoryGridKey(ContentTransitionFunction(2), items),
                span = null,
                contentType = CategoryGridContentType(CategoryGridItemsDefault1.INSTANCE, items),
                itemContent = CategoryGridItemContent(items, onItemClick)
            )
        }
    }
}
