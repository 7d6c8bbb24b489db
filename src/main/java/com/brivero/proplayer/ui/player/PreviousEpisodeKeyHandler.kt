/*
 * Turns a D-pad center or Enter press into a switch to the previous episode. Apart from the key
 * check, the handler holds no logic of its own. It asks the EpisodePlaylistManager object whether
 * a previous entry exists and takes that entry. It then forwards every constructor argument
 * unchanged to switchEpisode, along with the entry's stream URL and title, so switchEpisode works
 * on the same state objects the caller passed in.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.player.EpisodePlaylistManager
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlinx.coroutines.CoroutineScope

/**
 * Key handler for the Previous Episode button.
 * Handles the D-Pad center and Enter keys to switch to the previous episode.
 * Uses EpisodePlaylistManager for state.
 */
internal class PreviousEpisodeKeyHandler(
    private val preferences: AppPreferences,
    private val playerManager: IjkPlayerManager,
    private val scope: CoroutineScope,
    private val onEpisodeSwitch: (String, String, Int, String) -> Unit,
    private val contentIdState: MutableState<String?>,
    private val elapsedState: MutableLongState,
    private val timestampState: MutableLongState,
    private val seriesIdState: MutableState<String?>,
    private val cloudSyncService: CloudSyncService?,
    private val seriesId: String?,
    private val seriesTitle: String?,
    private val episodeTitleState: MutableState<String>,
    private val episodeIndexState: MutableIntState,
    private val flagState: MutableState<Boolean>,
    private val lockedState: MutableState<Boolean>,
    private val resizeModeState: MutableState<String>,
    private val muteState: MutableState<Boolean>,
    private val pendingSeekState: MutableLongState,
    private val controlsVisibleState: MutableState<Boolean>,
    private val seekingState: MutableState<Boolean>,
    private val lastActionTime: MutableLongState,
    private val pinnedState: MutableState<Boolean>
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {

    override fun invoke(keyEvent: androidx.compose.ui.input.key.KeyEvent): Boolean {
        // Only KeyDown is matched, so the KeyUp of the same press falls through to the final false
        // and one press triggers one switch.
        if (keyEvent.type == KeyEventType.KeyDown &&
            (keyEvent.key == Key.Enter || keyEvent.key == Key.DirectionCenter)
        ) {
            SecureLogger.d("PlayerScreen", "Previous Episode clicked via D-Pad")
            // EpisodePlaylistManager is used as a singleton object rather than passed in, so every
            // handler instance reads the same playlist.
            val playlistManager = EpisodePlaylistManager
            // Both the availability check and a non-null result are needed; if either fails,
            // nothing is switched, but the press is still consumed below.
            if (playlistManager.hasPreviousEpisode()) {
                val prevEpisode = playlistManager.previousEpisode()
                prevEpisode?.let {
                    // Argument names match the constructor fields one for one; only newStreamUrl
                    // and newEpisodeTitle come from the chosen episode.
                    switchEpisode(
                        preferences = preferences,
                        playerManager = playerManager,
                        scope = scope,
                        onEpisodeSwitch = onEpisodeSwitch,
                        contentIdState = contentIdState,
                        elapsedState = elapsedState,
                        timestampState = timestampState,
                        seriesIdState = seriesIdState,
                        cloudSyncService = cloudSyncService,
                        seriesId = seriesId,
                        seriesTitle = seriesTitle,
                        episodeTitleState = episodeTitleState,
                        episodeIndexState = episodeIndexState,
                        flagState = flagState,
                        lockedState = lockedState,
                        resizeModeState = resizeModeState,
                        muteState = muteState,
                        pendingSeekState = pendingSeekState,
                        controlsVisibleState = controlsVisibleState,
                        seekingState = seekingState,
                        lastActionTime = lastActionTime,
                        pinnedState = pinnedState,
                        newStreamUrl = it.streamUrl,
                        newEpisodeTitle = it.episodeTitle
                    )
                }
            }
            // Returning true even when there was no previous episode stops the Enter or center
            // press from reaching other handlers.
            return true
        }
        // Any other key or event type is left unconsumed for the next handler.
        return false
    }
}
