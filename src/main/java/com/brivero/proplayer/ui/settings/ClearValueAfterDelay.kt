/*
 * Suspends 2.5 seconds, then sets the text state to null; cancellation during the wait skips the
 * clear.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun ClearValueAfterDelay(text: MutableState<String?>) {
            delay(2500L)
            text.value = null
        }
