/*
 * Builds lazy-list item keys for notifications, channels, categories, movies, series, search
 * results and settings categories, and folds coroutine context elements; a few kinds do nothing
 * and return Unit. Callers create one ItemKeyFunction with a fixed kind and pass it where a
 * two-argument function is expected, so each instance always runs the same branch. In the indexed
 * kinds the first argument is the list position and the second the item, and adding the position
 * keeps keys distinct even when item ids repeat. The file-level suppression lets it use
 * CombinedContext, which the standard library does not make public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brivero.proplayer.ui.components

import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.player.ChannelInfo
import com.brivero.proplayer.data.service.NotificationService
import com.brivero.proplayer.ui.movies.CategoryContentRow
import com.brivero.proplayer.ui.requests.TmdbSearchResult
import com.brivero.proplayer.ui.series.SeriesCategoryContentRow
import com.brivero.proplayer.ui.settings.NewSettingsCategory
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Shared two-argument callback: lazy list item keys, a few no-op handlers and
 * coroutine context folding. [kind] selects which one runs.
 */
class ItemKeyFunction(val kind: Int) : (Any?, Any?) -> Any? {

    /**
     * Casts fail with ClassCastException if an instance is called with argument types that do not
     * match its kind; kinds that ignore the index never cast the first argument.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val index = first as Int
                val notification = second as NotificationService.PanelNotification
                // For id 5 at position 2 the key is "notif_5_2", so two notifications that share
                // an id still get different keys.
                return "notif_${notification.id}_$index"
            }
            1 -> {
                val notification = second as NotificationService.PanelNotification
                // Without the position, notifications that share an id would produce the same key.
                return "notif_${notification.id}"
            }
            2 -> {
                val index = first as Int
                val stream = second as LiveStream
                return "channel_${stream.streamId}_$index"
            }
            3 -> {
                val stream = second as LiveStream
                // The stream id is returned as it is, not wrapped in a string prefix.
                return stream.streamId
            }
            4 -> {
                val category = second as Category
                return category.categoryId
            }
            5 -> {
                val row = second as CategoryContentRow
                return row.category.categoryId
            }
            6 -> {
                return Unit
            }
            7 -> {
                val index = first as Int
                val category = second as Category
                // Category "12" at position 3 gives "12_3"; kind 15 builds the same key.
                return category.categoryId + "_" + index
            }
            8 -> {
                val index = first as Int
                val movie = second as Movie
                return "${movie.streamId}_$index"
            }
            9 -> {
                val index = first as Int
                val info = second as ChannelInfo
                return "channel_${info.streamId}_$index"
            }
            10 -> {
                return Unit
            }
            11 -> {
                val index = first as Int
                val result = second as TmdbSearchResult
                val mediaType = result.mediaType
                // An empty media type becomes "unknown", so id 42 at position 0 gives
                // "unknown_42_0".
                val prefix = if (mediaType.isEmpty()) "unknown" else mediaType
                return prefix + "_" + result.id + "_" + index
            }
            12 -> {
                return Unit
            }
            13 -> {
                val row = second as SeriesCategoryContentRow
                return row.category.categoryId
            }
            14 -> {
                val index = first as Int
                val series = second as Series
                return "${series.seriesId}_$index"
            }
            15 -> {
                val index = first as Int
                val category = second as Category
                return category.categoryId + "_" + index
            }
            16 -> {
                val category = second as NewSettingsCategory
                return category.name
            }
            17 -> {
                // Joins the elements of a coroutine context into a readable list
                val acc = first as String
                val element = second as CoroutineContext.Element
                // The first element turns "" into just its own text, and later ones append with a
                // comma, giving "A, B".
                return if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            else -> {
                // Adds an element to a coroutine context, keeping the interceptor last
                val acc = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // Any element with the same key is dropped first, so the new element replaces it
                // rather than appearing twice.
                val removed = acc.minusKey(element.key)
                // When nothing else remains, the element alone is the whole context.
                if (removed === EmptyCoroutineContext) return element
                val interceptor = removed[ContinuationInterceptor]
                // With no interceptor present, the element is simply appended at the end.
                if (interceptor == null) return CombinedContext(removed, element)
                val left = removed.minusKey(ContinuationInterceptor)
                // The interceptor is taken out and put back after the new element, so it stays
                // last: folding a name into [job, dispatcher] gives [job, name, dispatcher].
                return if (left === EmptyCoroutineContext) {
                    CombinedContext(element, interceptor)
                } else {
                    CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        }
    }
}
