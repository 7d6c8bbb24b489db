/*
 * Commits a pending seek on the IjkPlayerManager. It reads the chosen position, seeks the player,
 * sets the visible state to false, stamps the interaction time and then launches a coroutine that
 * receives the FocusRequester. Kind 0 launches DpadFocus3 and any other value launches DpadFocus4;
 * all other steps are the same for both.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SeekAndFocusAction implements Function0 {
    public final int kind;
    public final IjkPlayerManager playerManager;
    public final CoroutineScope scope;
    public final MutableLongState positionState;
    public final MutableState visibleState;
    public final MutableLongState timeState;
    public final FocusRequester focusRequester;

    public SeekAndFocusAction(IjkPlayerManager playerManager, CoroutineScope scope, MutableLongState positionState, MutableState mutableState, MutableLongState mutableLongState, FocusRequester focusRequester, int i) {
        this.kind = i;
        this.playerManager = playerManager;
        this.scope = scope;
        this.positionState = positionState;
        this.visibleState = mutableState;
        this.timeState = mutableLongState;
        this.focusRequester = focusRequester;
    }

    // Seeks to the chosen position (milliseconds to seconds) and launches the focus-restoring coroutine.
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The position is read in milliseconds and divided as a double. Example: 90500
                // becomes 90.5 seconds, keeping the fraction that integer division would drop.
                this.playerManager.seek(((double) this.positionState.getLongValue()) / 1000.0d);
                // Cleared before the coroutine is launched, so the focus code starts only after
                // the visibility change is written.
                this.visibleState.setValue(false);
                this.timeState.setLongValue(System.currentTimeMillis());
                // EmptyCoroutineContext adds nothing to the scope's own context, so the coroutine
                // runs on the scope's dispatcher. invoke returns without waiting for it.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> MoviePlayerScreenFocusRequest3Kt.DpadFocus3(this.focusRequester, continuation));
                return Unit.INSTANCE;
            default:
                this.playerManager.seek(((double) this.positionState.getLongValue()) / 1000.0d);
                this.visibleState.setValue(false);
                this.timeState.setLongValue(System.currentTimeMillis());
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> MoviePlayerScreenFocusRequest4Kt.DpadFocus4(this.focusRequester, continuation));
                return Unit.INSTANCE;
        }
    }
}
