/*
 * Handles a favourite-toggle key press. Unless favoriteState is true, it runs onToggle, shows a
 * toast message and launches a coroutine in the given scope that calls hideToastAfterDelay on
 * toastVisibleState.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class FullscreenKeyActionHandler implements Function0 {
    public final MutableState favoriteState;
    public final Function0 onToggle;
    public final boolean wasFavorite;
    public final CoroutineScope scope;
    public final MutableState toastMessageState;
    public final MutableState toastVisibleState;

    public FullscreenKeyActionHandler(MutableState favoriteState, Function0 onToggle, boolean wasFavorite, CoroutineScope scope, MutableState toastMessageState, MutableState toastVisibleState) {
        this.favoriteState = favoriteState;
        this.onToggle = onToggle;
        this.wasFavorite = wasFavorite;
        this.scope = scope;
        this.toastMessageState = toastMessageState;
        this.toastVisibleState = toastVisibleState;
    }

    @Override
    public final Object invoke() {
        // favoriteState must hold a non-null Boolean; when it is true, the press is ignored and no
        // toast appears.
        if (!((Boolean) this.favoriteState.getValue())) {
            this.onToggle.invoke();
            // The text comes from wasFavorite captured at construction, not from state read after
            // onToggle, so it describes the state before this press: true gives the removal
            // message, false the added message.
            String message = this.wasFavorite ? "Eliminado de favoritos" : "Agregado a favoritos";
            this.toastMessageState.setValue(message);
            this.toastVisibleState.setValue(Boolean.TRUE);
            Function2<CoroutineScope, Continuation<? super Unit>, Object> block = (s, continuation) -> HideToastAfterDelayKt.hideToastAfterDelay(this.toastVisibleState, continuation);
            // Each press launches its own coroutine, so rapid presses schedule several hide calls
            // on the same visibility state.
            BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
        }
        return Unit.INSTANCE;
    }
}
