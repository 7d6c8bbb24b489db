/*
 * Records a user action, then starts one of four track-related suspend routines on the given
 * scope. Kinds 0, 1 and 2 call loadAudioTracks, loadSubtitleTracks and refreshAudioTracks. Any
 * other value builds a SeriesPlayerSubtitleLoadCoroutine and calls loadSubtitles on it. Every
 * routine gets the same IjkPlayerManager and the same two state holders. invoke returns as soon as
 * the coroutine is launched, without waiting for it to finish.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PlayerTimestampAction implements Function0 {
    public final int kind;
    public final CoroutineScope scope;
    public final MutableLongState timeState;
    public final IjkPlayerManager playerManager;
    public final MutableState visibleState;
    public final MutableState loadingState;

    public PlayerTimestampAction(CoroutineScope coroutineScope, MutableLongState mutableLongState, IjkPlayerManager ijkPlayerManager, MutableState mutableState, MutableState mutableState2, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.timeState = mutableLongState;
        this.playerManager = ijkPlayerManager;
        this.visibleState = mutableState;
        this.loadingState = mutableState2;
    }

    // Records the interaction time and launches the matching screen coroutine on the main dispatcher.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Set synchronously before the launch, so the time reflects the press even while
                // the coroutine is still pending.
                this.timeState.setLongValue(System.currentTimeMillis());
                // CoroutineStart.DEFAULT schedules the body on the dispatcher rather than running
                // it inline. The returned Job is not kept, so the coroutine stops early only if
                // the scope itself is cancelled.
                BuildersKt.launch(this.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> LoadAudioTracksKt.loadAudioTracks(this.playerManager, this.visibleState, this.loadingState, continuation));
                return Unit.INSTANCE;
            case 1:
                this.timeState.setLongValue(System.currentTimeMillis());
                BuildersKt.launch(this.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> SubtitleTrackLoaderKt.loadSubtitleTracks(this.playerManager, this.visibleState, this.loadingState, continuation));
                return Unit.INSTANCE;
            case 2:
                this.timeState.setLongValue(System.currentTimeMillis());
                BuildersKt.launch(this.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> RefreshAudioTracksKt.refreshAudioTracks(this.playerManager, this.visibleState, this.loadingState, continuation));
                return Unit.INSTANCE;
            default:
                this.timeState.setLongValue(System.currentTimeMillis());
                // A new loader object is created on each press, and nothing carries over between
                // calls.
                BuildersKt.launch(this.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new SeriesPlayerSubtitleLoadCoroutine(this.playerManager, this.visibleState, this.loadingState).loadSubtitles(continuation));
                return Unit.INSTANCE;
        }
    }
}
