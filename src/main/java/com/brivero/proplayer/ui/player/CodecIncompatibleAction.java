/*
 * Handles a video that cannot be decoded. It hides the codec-incompatible prompt and switches the
 * player into its error state with a fixed Spanish message. The variant chooses which screen's
 * buffering helper and log tag are used: 0 for the movie player, any other value for the series
 * player. Both branches write the same four states in the same order.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.data.security.SecureLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CodecIncompatibleAction implements Function0 {
    /**
     * 0 selects the movie-screen helpers; every other value selects the series-screen ones.
     */
    public final int variant;
    public final MutableState $codecIncompatibleVisible$delegate;
    public final MutableState $error$delegate;
    public final MutableState $isBuffering$delegate;
    public final MutableState $errorMessage$delegate;

    public CodecIncompatibleAction(MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int variant) {
        this.variant = variant;
        this.$codecIncompatibleVisible$delegate = mutableState;
        this.$error$delegate = mutableState2;
        this.$isBuffering$delegate = mutableState3;
        this.$errorMessage$delegate = mutableState4;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Logged as a warning under the movie screen's tag; the series branch uses its own
                // tag, so logs show which player hit the decode failure.
                SecureLogger.INSTANCE.w("PlayerScreen", "Video codec incompatible - device can't decode this video format");
                this.$codecIncompatibleVisible$delegate.setValue(false);
                this.$error$delegate.setValue(true);
                // Buffering is cleared through the movie screen's helper, which takes the state
                // holder, rather than by calling setValue directly.
                MoviePlayerScreenKt.setIsBuffering(this.$isBuffering$delegate, false);
                // The message text is identical in both branches, so changing it means editing
                // both places.
                this.$errorMessage$delegate.setValue("VIDEO NO COMPATIBLE\n\nSu dispositivo no puede reproducir este video.\nEl contenido utiliza un formato de video avanzado (HEVC 10-bit/HDR) que no es soportado por su dispositivo.\n\nEl audio funciona pero el video no se puede mostrar.");
                return Unit.INSTANCE;
            default:
                SecureLogger.INSTANCE.w("SeriesPlayerScreen", "Video codec incompatible - device can't decode this video format");
                this.$codecIncompatibleVisible$delegate.setValue(false);
                this.$error$delegate.setValue(true);
                SeriesPlayerScreenKt.setIsBuffering(this.$isBuffering$delegate, false);
                this.$errorMessage$delegate.setValue("VIDEO NO COMPATIBLE\n\nSu dispositivo no puede reproducir este video.\nEl contenido utiliza un formato de video avanzado (HEVC 10-bit/HDR) que no es soportado por su dispositivo.\n\nEl audio funciona pero el video no se puede mostrar.");
                return Unit.INSTANCE;
        }
    }
}
