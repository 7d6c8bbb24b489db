/*
 * Wires a series player's callbacks to Compose state and returns the object used on disposal.
 * Unlike the movie setup, completion is handled by an EpisodeNavigationAction. That action gets
 * the coroutine scope and saveAction, plus the episode, index, position, bookmark and track
 * states. The dispose object is identified by seriesId, mediaTitle and episodeState instead of a
 * media URL. progressState and durationState are shared by the progress, duration, completion,
 * error and dispose objects. The argument p1 is ignored.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.sync.CloudSyncService
import kotlinx.coroutines.CoroutineScope

class SeriesPlaybackSetupLambda(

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

private val preferences: AppPreferences,

private val coroutineScope: CoroutineScope,

private val saveAction: (Any, Any, Any, Any) -> Any,

private val titleState: MutableState<*>,

private val posterState: MutableState<*>,

private val cloudSync: CloudSyncService,

private val seriesId: String,

private val mediaTitle: String,

private val episodeState: MutableState<*>,

private val episodeIndex: MutableIntState,

private val selectedState: MutableState<*>,

private val subtitleState: MutableState<*>,

private val positionState: MutableLongState,

private val bookmarkState: MutableState<*>,

private val lastPositionState: MutableLongState,

private val trackState: MutableState<*>,

private val errorState: MutableState<*>,

private val incompatibleState: MutableState<*>,

private val completionState: MutableState<*>,

private val secondaryPlayer: IjkPlayerManager?

) : (Any?) -> Any {

@Suppress("UNCHECKED_CAST")

override fun invoke(p1: Any?): Any {

val manager =
    this.playerManager

// These three handlers match the movie setup except for their trailing integers, which are 1, 1
// and 2 here instead of 0, 0 and 1.
manager.onStateChanged =
    PlaybackStateChangeHandler(
        this.playingState,
        this.bufferedState,
        this.loadingState,
        this.pausedState,
        this.seekState,
        this.volumeState,
        1
    ) as ((Boolean) -> Unit)

manager.onProgress =
    PositionChangeHandler(
        this.progressState,
        this.loadingState,
        this.readyState,
        this.seekState,
        1
    ) as ((Long) -> Unit)

manager.onDuration =
    PositionUpdateHandler(
        this.durationState,
        this.durationKnown,
        2
    ) as ((Long) -> Unit)

// The completion action is the only handler that receives playerManager, coroutineScope,
// saveAction, episodeIndex, lastPositionState and trackState. It also gets durationKnown, which
// the early duration copy below writes as well.
manager.onCompletion =
    EpisodeNavigationAction(
        this.preferences,
        this.playerManager,
        this.coroutineScope,
        this.saveAction,
        this.titleState,
        this.progressState,
        this.durationState,
        this.posterState,
        this.cloudSync,
        this.seriesId,
        this.mediaTitle,
        this.episodeState,
        this.episodeIndex,
        this.seekState,
        this.loadingState,
        this.selectedState,
        this.subtitleState,
        this.positionState,
        this.bookmarkState,
        this.durationKnown,
        this.lastPositionState,
        this.trackState,
        0
    ) as (() -> Unit)

// Works as in the movie setup. For example, a reported duration of 2640000 is stored as is and
// durationKnown becomes true, while a value of 0 or less changes nothing.
if (manager.getDuration() > 0) {
    this.durationState.longValue =
        manager.getDuration()
    (this.durationKnown as MutableState<Any?>).value = true
}

// The error handler takes titleState where the movie setup passes a media URL. It also receives
// errorState, selectedState and incompatibleState.
manager.onError =
    PlayerErrorHandler(
        this.preferences,
        this.titleState as MutableState<Any?>,
        this.progressState,
        this.durationState,
        this.seekState as MutableState<Any?>,
        this.loadingState as MutableState<Any?>,

        this.errorState as MutableState<Any?>,
        this.selectedState as MutableState<Any?>,
        this.bufferedState,
        this.incompatibleState as MutableState<Any?>
    )

// selectedState goes to the error handler, the codec-incompatible action and the first-frame
// action, so all three share it. The movie setup passes errorState in these last two places.
manager.onVideoIncompatible =
    CodecIncompatibleAction(
        this.seekState,
        this.readyState,
        this.loadingState,
        this.selectedState,
        1
    ) as (() -> Unit)

// Subtitle text is sent to a FocusStateListener that holds completionState.
manager.onSubtitleText =
    FocusStateListener(
        5,
        this.completionState
    ) as ((String?) -> Unit)

manager.onRenderedFirstFrame =
    ErrorDismissAction(
        this.readyState,
        this.loadingState,
        this.selectedState,
        1
    ) as (() -> Unit)

// ── Dispose ──────────────────────────────────────────────────────────────
return SeriesPlayerSaveOnDispose(
    this.preferences,
    this.playerManager,
    this.secondaryPlayer,
    this.titleState as MutableState<String>,
    this.progressState,
    this.durationState,
    this.cloudSync,
    this.seriesId,
    this.mediaTitle,
    this.episodeState,
    this.posterState
)

}

}
