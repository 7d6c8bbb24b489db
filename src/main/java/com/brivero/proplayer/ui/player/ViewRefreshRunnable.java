/*
 * A Runnable that makes an ExoPlayer PlayerView lay itself out again and redraw; both kinds do the
 * same thing.
 */
package com.brivero.proplayer.ui.player;

import com.google.android.exoplayer2.ui.PlayerView;

public final class ViewRefreshRunnable implements Runnable {
    public final int kind;
    public final PlayerView view;

    public ViewRefreshRunnable(PlayerView playerView, int i) {
        this.kind = i;
        this.view = playerView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // requestLayout schedules a new measure and layout pass, and invalidate marks the
                // view for redraw. Neither call does the work right away.
                this.view.requestLayout();
                this.view.invalidate();
                return;
            default:
                this.view.requestLayout();
                this.view.invalidate();
                return;
        }
    }
}
