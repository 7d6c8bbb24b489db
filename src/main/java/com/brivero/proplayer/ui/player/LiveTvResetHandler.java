/*
 * Callback with no arguments that clears the live TV error flag and then retries the stream,
 * handing every captured Compose state holder and the ExoPlayerManager to
 * LiveTvPlayerScreenKt.retryStream. The state holders are shared with whoever built this handler,
 * so writes made here or inside retryStream are seen there.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LiveTvResetHandler implements Function0 {

    public final MutableState errorState;
    public final ExoPlayerManager playerManager;
    public final MutableState loadingState;
    public final MutableState bufferingState;
    public final MutableState messageState;
    public final MutableState retryingState;
    public final MutableLongState lastRetryTime;
    public final MutableIntState retryCount;
    public final MutableState channelState;

    public LiveTvResetHandler(MutableIntState retryCount, MutableLongState lastRetryTime, MutableState errorState, MutableState loadingState, MutableState bufferingState, MutableState messageState, MutableState retryingState, MutableState channelState, ExoPlayerManager playerManager) {
        this.errorState = errorState;
        this.playerManager = playerManager;
        this.loadingState = loadingState;
        this.bufferingState = bufferingState;
        this.messageState = messageState;
        this.retryingState = retryingState;
        this.lastRetryTime = lastRetryTime;
        this.retryCount = retryCount;
        this.channelState = channelState;
    }

    @Override
    public final Object invoke() {
        MutableState errorState = this.errorState;
        // Cleared before the retry, and the same errorState object is then passed on, so
        // retryStream sees the cleared value and may change it again.
        errorState.setValue(Boolean.FALSE);
        LiveTvPlayerScreenKt.retryStream(this.retryCount, this.lastRetryTime, this.loadingState, this.bufferingState, errorState, this.messageState, this.retryingState, this.channelState, this.playerManager);
        return Unit.INSTANCE;
    }
}
