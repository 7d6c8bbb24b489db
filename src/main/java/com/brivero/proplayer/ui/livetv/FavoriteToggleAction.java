/*
 * Handles a favorite toggle click. It closes the caller's UI through onDismiss, stores a Spanish
 * confirmation message, sets the toast flag and launches a coroutine in the given scope that hands
 * that flag to hideToastAfterDelay.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

public final class FavoriteToggleAction implements Function0 {
    public final Function0 onDismiss;
    public final boolean isFavorite;
    public final CoroutineScope scope;
    public final MutableState messageState;
    public final MutableState snackbarShown;

    public FavoriteToggleAction(Function0 onDismiss, boolean isFavorite, CoroutineScope scope, MutableState messageState, MutableState snackbarShown) {
        this.onDismiss = onDismiss;
        this.isFavorite = isFavorite;
        this.scope = scope;
        this.messageState = messageState;
        this.snackbarShown = snackbarShown;
    }

    @Override
    public final Object invoke() {
        onDismiss.invoke();
        // isFavorite is the value captured at construction, the state before the toggle: false
        // picks the added text and true the removed text.
        String message = !isFavorite ? "Agregado a favoritos" : "Eliminado de favoritos";
        messageState.setValue(message);
        Boolean flag = Boolean.TRUE;
        MutableState snackbarShown = this.snackbarShown;
        snackbarShown.setValue(flag);
        Function2<CoroutineScope, Continuation<? super Unit>, Object> block = (s, continuation) -> HideToastAfterDelayKt.hideToastAfterDelay(snackbarShown, continuation);
        // EmptyCoroutineContext adds nothing to the scope's own context, and the returned Job is
        // dropped. Each call therefore starts its own coroutine, which ends only on its own or
        // with the scope.
        BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
        return Unit.INSTANCE;
    }
}
