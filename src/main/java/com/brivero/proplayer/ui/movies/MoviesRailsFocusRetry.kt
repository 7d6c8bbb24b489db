/*
 * Moves focus to the requester that matches the active panel after a 100 ms wait, and tries up to
 * three times with 50 ms pauses when a focus request throws.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.ui.components.ActivePanel
import kotlinx.coroutines.delay

// Requests focus for the active panel, retrying briefly if a focus request throws.
internal suspend fun requestFocusWithRetry(
    categoryList: List<Category>,
    firstRequester: FocusRequester,
    secondRequester: FocusRequester,
    thirdRequester: FocusRequester,
    fourthRequester: FocusRequester,
    activePanelState: MutableState<ActivePanel>,
    moviesState: MutableState<List<Movie>>,
    searchingState: MutableState<Boolean>
) {
    // This wait runs once, before the first attempt, so the focus targets have time to appear
    // before any request is made.
    delay(100)

    var attempt = 0
    val maxAttempts = 3

    while (attempt < maxAttempts) {
        try {
            when (activePanelState.value) {
                ActivePanel.CATEGORIES -> {
                    // With no categories nothing is focused, and the return after the when exits
                    // without a retry.
                    if (categoryList.isNotEmpty()) {
                        firstRequester.requestFocus()
                        return
                    }
                }
                ActivePanel.CONTENT -> {
                    if (moviesState.value.isNotEmpty()) {
                        secondRequester.requestFocus()
                        return
                    }
                    // When there are no movies to focus, focus falls back to the first requester.
                    firstRequester.requestFocus()
                    return
                }
                ActivePanel.SEARCH -> {
                    if (searchingState.value) {
                        thirdRequester.requestFocus()
                    } else {
                        fourthRequester.requestFocus()
                    }
                    return
                }
            }
            return
        } catch (_: Exception) {
            // The pause comes only between attempts, so after the third failure the loop ends and
            // the exception is dropped.
            if (attempt < maxAttempts - 1) {
                delay(50)
            }
            attempt++
        }
    }
}
