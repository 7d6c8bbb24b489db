/*
 * Wires a movie player's callbacks to Compose state and returns the object used when the effect is
 * disposed. The handlers cover state changes, progress, duration, errors, codec incompatibility,
 * subtitle text, completion and the first rendered frame, and each one holds the states it is
 * given. progressState and durationState are shared by the progress, duration, error, completion
 * and dispose objects, so all of them see the same position and length. The argument p1 is
 * ignored.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.sync.CloudSyncService
import com.brivero.proplayer.ui.components.PlayerActionLambda
import com.brivero.proplayer.ui.movies.FocusChangeHandler

class MoviePlaybackSetupLambda(

private val playerManager: IjkPlayerManager,

private val playingState: MutableState<*>,

private val bufferedState: MutableIntState,

private val loadingState: MutableState<*>,

private val pausedState: MutableState<*>,

private val seekState: MutableState<*>,

private val volumeState: MutableState<*>,

private val progressState: MutableLongState,

private val readyState: MutableState<*>,

private val durationState: MutableLongState,

private val durationKnown: MutableState<*>,

private val mediaUrl: String,

private val preferences: AppPreferences,

private val subtitleState: MutableState<*>,

private val errorState: MutableState<*>,

private val completionState: MutableState<*>,

private val renderedState: MutableState<*>,

private val onFinished: () -> Unit,

private val player: IjkPlayerManager?,

private val cloudSync: CloudSyncService,

private val title: String,

private val subtitle: String,

private val posterUrl: String,

private val mediaId: String

) : (Any?) -> Any {

@Suppress("UNCHECKED_CAST")

override fun invoke(p1: Any?): Any {

val manager =
    this.playerManager

// The series setup builds the same handler classes with the same kinds of state. Here the trailing
// integer is 0, where the series setup passes 1.
manager.onStateChanged =
    PlaybackStateChangeHandler(
        this.playingState,
        this.bufferedState,
        this.loadingState,
        this.pausedState,
        this.seekState,
        this.volumeState,
        0
    ) as ((Boolean) -> Unit)

manager.onProgress =
    PositionChangeHandler(
        this.progressState,
        this.loadingState,
        this.readyState,
        this.seekState,
        0
    ) as ((Long) -> Unit)

manager.onDuration =
    PositionUpdateHandler(
        this.durationState,
        this.durationKnown,
        1
    ) as ((Long) -> Unit)

// Copies a duration that the manager already reports before any onDuration call arrives. For
// example, if getDuration returns 5400000, durationState becomes 5400000 and durationKnown becomes
// true. A return of 0 or less leaves both unchanged. getDuration is called twice, once for the
// check and once for the value.
if (manager.getDuration() > 0) {
    this.durationState.longValue =
        manager.getDuration()
    (this.durationKnown as MutableState<Any?>).value = true
}

// The error handler receives mediaUrl and preferences along with the progress and duration states.
// It also gets the seek, loading, subtitle, error, buffered and completion states.
manager.onError =
    PlayerErrorHandler(
        this.mediaUrl,
        this.preferences,
        this.progressState,
        this.durationState,
        this.seekState as MutableState<Any?>,

        this.loadingState as MutableState<Any?>,
        this.subtitleState as MutableState<Any?>,
        this.errorState as MutableState<Any?>,
        this.bufferedState,
        this.completionState as MutableState<Any?>
    )

// The codec-incompatible action and the first-frame action below both receive errorState.
manager.onVideoIncompatible =
    CodecIncompatibleAction(
        this.seekState,
        this.readyState,
        this.loadingState,
        this.errorState,
        0
    ) as (() -> Unit)

manager.onSubtitleText =
    com.brivero.proplayer.ui.movies.FocusChangeHandler(
        18,
        this.renderedState
    ) as ((String?) -> Unit)

// ── Completion listener ──────────────────────────────────────────────────
manager.onCompletion =
    PlayerActionLambda(
        this.mediaUrl,
        this.preferences,
        this.onFinished,
        this.durationState,
        5
    ) as (() -> Unit)

// The first-frame action shares readyState and loadingState with the progress handler and the
// codec-incompatible action.
manager.onRenderedFirstFrame =
    ErrorDismissAction(
        this.readyState,
        this.loadingState,
        this.errorState,
        0
    ) as (() -> Unit)

// ── Dispose ──────────────────────────────────────────────────────────────
return MoviePlayerSaveOnDispose(
    this.mediaUrl,
    this.preferences,
    this.playerManager,
    this.player,
    this.progressState,
    this.durationState,
    this.cloudSync,
    this.title,
    this.subtitle,
    this.posterUrl,
    this.mediaId
)

}

}
