/*
 * Serves series to the Paging library slice by slice through ContentRepository.getSeriesPage,
 * keyed the same way as the movie source: the first load uses key 0 and each page points to its
 * neighbours by plus or minus one.
 */
package com.brivero.proplayer.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.repository.ContentRepository

/**
 * Paging source for series - NEVER loads all data into memory
 */
class SeriesPagingSource(
    private val repository: ContentRepository,
    private val categoryId: String?
) : PagingSource<Int, Series>() {
    
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Series> {
        return try {
            val offset = params.key ?: 0
            // The limit is kept at 1 or more so the repository is never asked for zero rows.
            val limit = params.loadSize.coerceAtLeast(1)
            
            val series = repository.getSeriesPage(categoryId, offset, limit)
            
            LoadResult.Page(
                data = series,
                prevKey = if (offset == 0) null else offset - 1,
                nextKey = if (series.isEmpty()) null else offset + 1
            )
        } catch (e: Exception) {
            // Any repository failure becomes an error result that Paging reports instead of a
            // thrown exception.
            LoadResult.Error(e)
        }
    }
    
    override fun getRefreshKey(state: PagingState<Int, Series>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }
}
