/*
 * Serves movies to the Paging library one slice at a time from ContentRepository.getMoviesPage,
 * optionally filtered by category. Keys are consecutive integers from 0, and getRefreshKey maps a
 * scroll position back to one of them.
 */
package com.brivero.proplayer.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.repository.ContentRepository

/**
 * Paging source for movies - NEVER loads all data into memory
 */
class MoviesPagingSource(
        private val repository: ContentRepository,
        private val categoryId: String?
) : PagingSource<Int, Movie>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        return try {
            val offset = params.key ?: 0
            val limit = params.loadSize.coerceAtLeast(1)

            val movies = repository.getMoviesPage(categoryId, offset, limit)

            // An empty slice ends forward paging, and key 0 has no previous page.
            LoadResult.Page(
                data = movies,
                prevKey = if (offset == 0) null else offset - 1,
                nextKey = if (movies.isEmpty()) null else offset + 1
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, Movie>): Int? {
        // Rebuilds the anchor page's own key: prevKey 2 gives 3, and the first page (prevKey null,
        // nextKey 1) gives 0.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                    ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
