/*
 * A Compose disposable effect that wires the player manager's callback slots to the screen's
 * shared states. Each slot gets a handler built over the states it updates. A duration the player
 * already knows is copied in at once. The returned dispose result receives the source type, stream
 * id, preferences, both managers, position, duration, sync service, profile id and exit flag.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.Player
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.sync.CloudSyncService
import com.brivero.proplayer.ui.components.ComponentAction
import com.brivero.proplayer.ui.components.PlayerActionLambda
import com.brivero.proplayer.ui.livetv.LiveTvSelectionHandler
import com.brivero.proplayer.ui.movies.MoviesRailsEffectLambda
import com.brivero.proplayer.ui.movies.MoviesStateInitializer

class PlayerSetupEffect(
    val playerManager: ExoPlayerManager,
    val streamId: String,
    val isPlayerReady: MutableState<Boolean>,
    val reconnectAttempts: MutableIntState,
    val showError: MutableState<Boolean>,
    val isBuffering: MutableState<Boolean>,
    val isReconnecting: MutableState<Boolean>,
    val isLoading: MutableState<Boolean>,
    val shouldReconnect: MutableState<Boolean>,
    val position: MutableLongState,
    val errorMessage: MutableState<String>,
    val totalDuration: MutableLongState,
    val isDurationKnown: MutableState<Boolean>,
    val trackLabel: MutableState<String>,
    val trackInfo: MutableState<Any?>,
    val sourceType: String,
    val preferences: AppPreferences,
    val secondaryManager: ExoPlayerManager,
    val syncService: CloudSyncService,
    val profileId: String,
    val isExiting: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        playerManager.onIsPlayingChanged = MoviesRailsEffectLambda(
            streamId, isPlayerReady, reconnectAttempts, showError, isBuffering, isReconnecting, isLoading, shouldReconnect
        )
        playerManager.onFirstFrameRendered = MoviesStateInitializer(9)
        playerManager.onPositionChanged =
            PlayerStateCallback(position, showError, isReconnecting, reconnectAttempts, isLoading, errorMessage, 1)
        playerManager.onDurationChanged = PositionUpdateHandler(totalDuration, isDurationKnown, 0)
        val player: Player? = playerManager.player
        // ExoPlayer reports an unknown duration as a negative value, and a null player maps to 0.
        // So only a real positive length, such as 5400000 ms, sets totalDuration and marks it
        // known. Otherwise both states are left as they were.
        if ((player?.duration ?: 0L) > 0L) {
            val currentPlayer: Player? = playerManager.player
            totalDuration.longValue = currentPlayer?.duration ?: 0L
            isDurationKnown.value = true
        }
        // With kind 3, TapActionHandler's fields take these states in order: attempt counter,
        // isReconnecting, showError, shouldReconnect and errorMessage. Below 10 attempts an error
        // sets isReconnecting and shouldReconnect to true and showError to false. From 10 attempts
        // on, it clears isReconnecting, sets showError and stores the message in errorMessage.
        playerManager.onError =
            TapActionHandler(reconnectAttempts, isReconnecting, showError, shouldReconnect, errorMessage, 3)
        playerManager.onSignalLost = LiveTvSelectionHandler(trackLabel, trackInfo, 2)
        playerManager.onAction = ComponentAction(14, streamId, isLoading)
        playerManager.onFinish = PlayerActionLambda(isLoading, reconnectAttempts, showError, errorMessage)
        return `LiveTvPlayerScreenKt$LiveTvPlayerScreen$lambda$235$lambda$234$$inlined$onDispose$1`(
            sourceType, streamId, preferences, playerManager, secondaryManager, position, totalDuration,
            syncService, profileId, isExiting
        )
    }
}
