/*
 * Suspends until the repository has refreshed the user info.
 */
package com.brivero.proplayer.ui.home

suspend fun HomeViewModel.refreshUserInfo() {
        repository.refreshUserInfo()
    }
