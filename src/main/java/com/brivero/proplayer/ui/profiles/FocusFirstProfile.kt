/*
 * After a 200 ms pause, asks the first profile requester for focus.
 */
package com.brivero.proplayer.ui.profiles

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.UserProfile
import kotlinx.coroutines.delay

/** Focus first profile card on load */
internal suspend fun focusFirstProfile(
    requestedIndex: Int,
    focusRequesters: List<FocusRequester>,
    profiles: State<List<UserProfile>>
) {
    // Returns early only when there are no profiles and requestedIndex is at most 0; otherwise
    // index 0 is focused whatever requestedIndex is.
    if (profiles.value.isEmpty() && requestedIndex <= 0) return
    delay(200)
    try {
        focusRequesters.getOrNull(0)?.requestFocus()
    } catch (e: Exception) {
    }
}
