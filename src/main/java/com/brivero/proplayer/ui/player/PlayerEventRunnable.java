package com.brivero.proplayer.ui.player;

import com.google.android.exoplayer2.util.Util;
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
        // Kind 0 loads media, and kind 1 reconnects, both with timeValue. Other kinds hand
        // timeValue and argument to the dispatcher's listener.
        switch (kind) {
            case 0:
                IjkPlayerManager.loadMedia((IjkPlayerManager) receiver, (String) argument, timeValue);
                return;
            case 1:
                IjkPlayerManager.reconnectMedia((IjkPlayerManager) receiver, (String) argument, timeValue);
                return;
            default:
                VideoRendererEventListener listener = ((VideoRendererEventListener.EventDispatcher) receiver).b;
                int utilValue = Util.a;
                listener.v(timeValue, argument);
                return;
        }
    }
}
