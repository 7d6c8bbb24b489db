package com.brivero.proplayer.ui.player;

import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Kinds 0 and 1 need an IjkPlayerManager receiver and a String argument. Any other kind needs an
 * EventDispatcher receiver.
 */
public final class PlayerEventRunnable implements Runnable {

    // Selects which of the bundled tasks runs
    public final int kind;
    public final Object receiver;
    public final Object argument;
    public final long timeValue;

    public PlayerEventRunnable(Object receiver, Object argument, long timeValue, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
        this.timeValue = timeValue;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        long timeValue = this.timeValue;
        Object argument = this.argument;
        Object receiver = this.receiver;
        // Kind 0 loads media, and kind 1 reconnects, both at timeValue. Other kinds report the
        // first rendered frame of argument through the dispatcher.
        switch (kind) {
            case 0:
                ((IjkPlayerManager) receiver).play((String) argument, false, timeValue);
                return;
            case 1:
                ((IjkPlayerManager) receiver).play((String) argument, false, timeValue);
                return;
            default:
                ((VideoRendererEventListener.EventDispatcher) receiver).renderedFirstFrame(argument);
                return;
        }
    }
}
