/*
 * Error handler for player error strings, built through one of two public constructors that fix
 * the variant and where the content id comes from: variant 0 takes it as a String, variant 1 reads
 * it from a MutableState. Each call logs the error, saves the playback position for a non-empty
 * id, then writes the raw and tag-stripped message and a retry flag into shared Compose states.
 * The two variants write these values to differently named states, so callers must pass arguments
 * in the exact order of the constructor they use.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.security.SecureLogger

class PlayerErrorHandler private constructor(val variant: Int, val manager: AppPreferences, val state: MutableState<Any?>, val loadingState: MutableLongState, val loadingMessage: MutableLongState, val loadingMessage2: MutableState<Any?>, val errorVisible: MutableState<Any?>, val errorMessage: MutableState<Any?>, val cleanedMessage: MutableState<Any?>, val showRetry: MutableIntState, val retryCount: Any) : Function1<String, Unit> {

    constructor(manager: AppPreferences, state: MutableState<Any?>, loadingState: MutableLongState, loadingMessage: MutableLongState, loadingMessage2: MutableState<Any?>, errorVisible: MutableState<Any?>, errorMessage: MutableState<Any?>, cleanedMessage: MutableState<Any?>, showRetry: MutableIntState, retryCount: MutableState<Any?>) :
        this(1, manager, state, loadingState, loadingMessage, loadingMessage2, errorVisible, errorMessage, cleanedMessage, showRetry, retryCount)

    /**
     * Parameter order differs from the other constructor, and here retryCount carries the content
     * id string.
     */
    constructor(retryCount: String, manager: AppPreferences, loadingState: MutableLongState, loadingMessage: MutableLongState, state: MutableState<Any?>, loadingMessage2: MutableState<Any?>, errorVisible: MutableState<Any?>, errorMessage: MutableState<Any?>, showRetry: MutableIntState, cleanedMessage: MutableState<Any?>) :
        this(0, manager, state, loadingState, loadingMessage, loadingMessage2, errorVisible, errorMessage, cleanedMessage, showRetry, retryCount)

    override
    fun invoke(s: String) {
        when (variant) {
            0 -> {
                val contentId = retryCount as String
                SecureLogger.e("PlayerScreen", "IJKPlayer Error: " + s)
                // An empty id skips saving; otherwise only positions above 5000 ms are saved, so a
                // failure at 4000 ms saves nothing.
                if (contentId.length > 0) {
                    if (loadingState.longValue > 5000L) {
                        SecureLogger.d("PlayerScreen", "Saving position " + loadingState.longValue + "ms before error recovery")
                        manager.savePlaybackPosition(contentId, loadingState.longValue, loadingMessage.longValue)
                    }
                }
                state.value = false
                loadingMessage2.value = true
                errorVisible.value = s
                // strip the "[..._ERROR]" prefix for display
                errorMessage.value = Regex("""\[(CODEC|FORMAT|NETWORK|HTTP|SOURCE|IO|PLAYBACK)_ERROR\]\s*""").replace(s, "")
                // The retry flag is raised only while showRetry is below 10; once it holds 10 or
                // more the error shows without it.
                if (showRetry.intValue < 10) {
                    cleanedMessage.value = true
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val retryState = retryCount as MutableState<Any?>
                SecureLogger.e("PlayerScreen", "IJKPlayer Error: " + s)
                // The id is read from state on each call, so it reflects the current value; a
                // non-String value throws at the cast.
                if ((state.value as String).length > 0) {
                    if (loadingState.longValue > 5000L) {
                        SecureLogger.d("PlayerScreen", "Saving position " + loadingState.longValue + "ms before error recovery")
                        manager.savePlaybackPosition(state.value as String, loadingState.longValue, loadingMessage.longValue)
                    }
                }
                loadingMessage2.value = false
                errorVisible.value = true
                errorMessage.value = s
                // Unlike variant 0, the raw message and the stripped one go to errorMessage and
                // cleanedMessage respectively.
                cleanedMessage.value = Regex("""\[(CODEC|FORMAT|NETWORK|HTTP|SOURCE|IO|PLAYBACK)_ERROR\]\s*""").replace(s, "")
                if (showRetry.intValue < 10) {
                    // retryState is the constructor's final argument, raised under the same
                    // below-10 limit.
                    retryState.value = true
                }
            }
        }
    }

}
