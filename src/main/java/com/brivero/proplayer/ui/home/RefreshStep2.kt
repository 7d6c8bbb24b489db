/*
 * Refresh step that asks the repository to refresh user info.
 */
package com.brivero.proplayer.ui.home

internal suspend fun HomeViewModel.refreshStep2() {
    repository.refreshUserInfo()
}
