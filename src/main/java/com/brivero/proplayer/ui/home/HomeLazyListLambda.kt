/*
 * Serves two home-screen callbacks chosen by caseIndex, and what owner and payload hold depends on
 * that choice. In case 0 it builds a LazyListScope, with owner as the HomeState and payload as the
 * channel-select callback, adding one row per home section that has data. Any other case handles a
 * TMDB item click, with owner as the HomeViewModel and payload as a Context. Passing the wrong
 * owner or payload for a case throws ClassCastException.
 */
package com.brivero.proplayer.ui.home

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope

import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.cache.CacheToastLoader
import com.brivero.proplayer.data.model.LiveStream

class HomeLazyListLambda(
    val owner: Any,
    val onSelect: (Any) -> Unit,
    val onItemClick: (Int) -> Unit,
    val payload: Any,
    val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val lazyListScope = p1 as LazyListScope
                val st = owner as HomeState
                val onChannelSelect = payload as (LiveStream) -> Unit
                // These checks run in the screen's top-to-bottom order. A section with no data
                // adds no row, so when every section is empty the list stays empty.
                if (st.currentTmdbItem != null) {
                    lazyListScope.item {
                        homeLayoutNextvItem1(st)
                    }
                }
                if (st.trendingTop10.isNotEmpty()) {
                    lazyListScope.item {
                        homeLayoutNextvItem2(st, onSelect = onSelect)
                    }
                }
                if (st.favoriteChannels.isNotEmpty()) {
                    lazyListScope.item {
                        homeLayoutNextvItem3(
                            st = st,
                            onItemClick = onItemClick
                        )
                    }
                }
                // The payload callback reaches only this section; the others get onSelect or
                // onItemClick.
                if (st.resumableItems.isNotEmpty()) {
                    lazyListScope.item {
                        homeLayoutNextvItem4(
                            st = st,
                            onChannelSelect = onChannelSelect
                        )
                    }
                }
                if (st.recentlyAddedMovies.isNotEmpty()) {
                    lazyListScope.item {
                        homeLayoutNextvItem5(
                            st = st,
                            onSelect = onSelect
                        )
                    }
                }
                if (st.recentlyAddedSeries.isNotEmpty()) {
                    lazyListScope.item {
                        homeLayoutNextvItem6(
                            st = st,
                            onSelect = onSelect
                        )
                    }
                }
            }

            else -> {
                val vm = owner as HomeViewModel
                val ctx = payload as Context
                // A new CacheToastLoader is built from the Context on every click.
                vm.handleTmdbItemClick(
                    p1 as TmdbItem,
                    onSelect,
                    onItemClick,
                    CacheToastLoader(ctx, 1)
                )
            }
        }
    }
}
