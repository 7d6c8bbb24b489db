/*
 * Handles Enter and the D-pad center key by toggling a channel's favorite status in
 * AppPreferences. The entry is keyed by the source key and the channel number as a string. The
 * value returned by toggleFavorite becomes the new isFavorite state, so the UI mirrors what the
 * preferences report.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.brivero.proplayer.data.local.AppPreferences

class PreferencesFavoriteKeyHandler(
    private val channelNumber: Int,
    private val preferences: AppPreferences,
    private val sourceKey: String,
    private val lastKeyTime: MutableLongState,
    private val isFavorite: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.Enter, Key.DirectionCenter -> {
                lastKeyTime.longValue = System.currentTimeMillis()
                // A channel number of zero or below skips the toggle. The key is still consumed
                // and its time recorded, so channel 0 leaves isFavorite unchanged.
                if (channelNumber > 0) {
                    isFavorite.value = preferences.toggleFavorite(sourceKey, channelNumber.toString())
                }
                true
            }
            else -> false
        }
    }
}
