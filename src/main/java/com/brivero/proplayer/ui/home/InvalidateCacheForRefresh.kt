/*
 * Calls the same repository method as invalidateCacheForModalRefresh, clearing repository cache
 * before a refresh.
 */
package com.brivero.proplayer.ui.home

fun HomeViewModel.invalidateCacheForRefresh() {
        repository.invalidateCacheForRefresh()
    }
