/*
 * Adds one row item per element of items to a LazyListScope, drawing titles as movies when variant
 * is 0 and as series otherwise.
 */
package com.brivero.proplayer.ui.movies

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import com.brivero.proplayer.ui.series.SeriesItemContent

class LazyRowItemsBuilder(
    val items: ArrayList<Any?>,
    val context: Context,
    val variant: Int
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(scope: LazyListScope) {
        // Variant 0 fills the movie row, any other value the series row
        when (variant) {
            // Both branches use positional keys and the same content-type helper. Only the
            // composable built for each index differs, and each one gets context.
            0 -> scope.items(
                count = items.size,
                key = null,
                contentType = ItemsIndexedContent(items, NullItemKey),
                itemContent = { index -> MovieTitleItemContent(items, context)(this, index) }
            )
            else -> scope.items(
                count = items.size,
                key = null,
                contentType = ItemsIndexedContent(items, NullItemKey),
                itemContent = { index -> SeriesItemContent(items as ArrayList<String>, context).invoke(this, index) }
            )
        }
    }
}
