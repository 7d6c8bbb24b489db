/*
 * Calls the same repository method as invalidateCacheForRefresh, so both do the same thing.
 */
package com.brivero.proplayer.ui.home

fun HomeViewModel.invalidateCacheForModalRefresh() {
        repository.invalidateCacheForRefresh()
    }
