/*
 * Builds the lazy list of a movie detail screen: a header item that is always present, then a
 * related-items section only when related titles exist. Every constructor value except
 * relatedItems and onRelatedClick goes unchanged to the header, and those two feed the section.
 */
package com.brivero.proplayer.ui.movies

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * lastClickTime and isFavorite are state holders passed by reference, so any change the header
 * makes to them is seen by the caller that owns them.
 */
class MovieDetailLazyContent(
    val relatedItems: List<VodStream>,
    val title: String,
    val genre: String,
    val director: String,
    val context: Context,
    val posterUrl: String,
    val backdropUrl: String?,
    val streamUrl: String,
    val playFocusRequester: FocusRequester,
    val onPlay: (title: String, streamUrl: String) -> Unit,
    val favoriteFocusRequester: FocusRequester,
    val movieId: String,
    val listFocusRequester: FocusRequester,
    val viewModel: MoviesViewModel,
    val position: Int,
    val tagline: String?,
    val summary: String?,
    val relatedFocusRequester: FocusRequester,
    val lastClickTime: MutableLongState,
    val isFavorite: MutableState<Boolean>,
    val onRelatedClick: (VodStream) -> Unit
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(scope: LazyListScope) {
        scope.item {
            MovieDetailHeaderContent(
                title = title,
                genre = genre,
                director = director,
                context = context,
                posterUrl = posterUrl,
                backdropUrl = backdropUrl,
                streamUrl = streamUrl,
                playFocusRequester = playFocusRequester,
                onPlay = onPlay,
                favoriteFocusRequester = favoriteFocusRequester,
                movieId = movieId,
                listFocusRequester = listFocusRequester,
                viewModel = viewModel,
                position = position,
                tagline = tagline,
                summary = summary,
                relatedFocusRequester = relatedFocusRequester,
                lastClickTime = lastClickTime,
                isFavorite = isFavorite
            )
        }
        // Skipping the section for an empty list leaves the header as the only item instead of
        // adding an empty block. With three related titles the list holds two items, and the
        // second receives all three.
        if (relatedItems.isNotEmpty()) {
            scope.item {
                RelatedItemsSection(
                    relatedItems = relatedItems,
                    onItemClick = onRelatedClick
                )
            }
        }
    }
}
