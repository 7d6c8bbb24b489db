/*
 * Handles a confirm press on the next-episode control. A key-down of Enter or D-pad center is
 * consumed and logged. If EpisodePlaylistManager reports a following episode, switchEpisode
 * receives every player state this handler was built with, plus that episode's stream URL and
 * title. The handler keeps no state of its own; the mutable states are shared with the player
 * screen and passed on unchanged.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType

import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.player.EpisodePlaylistManager
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.data.sync.CloudSyncService

import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Implements (KeyEvent) -> Boolean, so an instance can be passed directly as a key callback. The
 * constructor values are only forwarded positionally to switchEpisode, so their order in that call
 * must match its parameter list.
 */
internal class SeriesPlayerNextEpisodeKeyHandler(
    private val appPreferences: AppPreferences,
    private val manager: IjkPlayerManager,
    private val scope: CoroutineScope,
    private val report: (String, String, Int, String) -> Unit,
    private val contentId: MutableState<String>,
    private val controlsVisible: MutableLongState,
    private val durationMs: MutableLongState,
    private val episodeName: MutableState<String>,
    private val syncService: CloudSyncService,
    private val groupId: String,
    private val groupName: String,
    private val contentType: MutableState<String?>,
    private val speedIndex: MutableIntState,
    private val zoomLevel: MutableState<Boolean>,
    private val useEnglishSubtitle: MutableState<Boolean>,
    private val videoUrl: MutableState<String?>,
    private val prepared: MutableState<Boolean>,
    private val seekPosition: MutableLongState,
    private val muted: MutableState<Boolean>,
    private val showControls: MutableState<Boolean>,
    private val lastTouchTime: MutableLongState,
    private val resizeMode: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events and other keys return false, so they reach other handlers untouched.
        if (event.type != KeyEventType.KeyDown) return false
        if (event.key != Key.Enter && event.key != Key.DirectionCenter) return false
        SecureLogger.d("PlayerScreen", "Next Episode clicked via D-Pad")
        // With no next episode, or when nextEpisode() yields null, nothing switches, but the press
        // is still consumed by the final return true.
        if (EpisodePlaylistManager.hasNextEpisode()) {
            EpisodePlaylistManager.nextEpisode()?.let { nextEp ->
                switchEpisode(
                    appPreferences, manager, scope, report, contentId, controlsVisible, durationMs,
                    episodeName, syncService, groupId, groupName, contentType, speedIndex, zoomLevel,
                    useEnglishSubtitle, videoUrl, prepared, seekPosition, muted, showControls,
                    lastTouchTime, resizeMode, nextEp.streamUrl, nextEp.episodeTitle
                )
            }
        }
        return true
    }
}
