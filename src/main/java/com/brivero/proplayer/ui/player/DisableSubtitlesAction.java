/*
 * A no-argument callback that tells the IjkPlayerManager it holds to disable subtitles, then
 * passes its state holder and false to a setSubtitleMenuVisible helper. kind picks whether the
 * movie screen's helper or the series screen's helper gets that call.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DisableSubtitlesAction implements Function0 {
    public final int kind;
    public final IjkPlayerManager player;
    public final MutableState state;

    public DisableSubtitlesAction(IjkPlayerManager ijkPlayerManager, MutableState subtitleMenuState, int kind) {
        this.kind = kind;
        this.player = ijkPlayerManager;
        this.state = subtitleMenuState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 uses the movie screen helper, and every other value, negative ones included,
        // falls to the series helper.
        switch (this.kind) {
            case 0:
                this.player.disableSubtitles();
                MoviePlayerScreenKt.setSubtitleMenuVisible(this.state, false);
                return Unit.INSTANCE;
            default:
                this.player.disableSubtitles();
                SeriesPlayerScreenKt.setSubtitleMenuVisible(this.state, false);
                return Unit.INSTANCE;
        }
    }
}
