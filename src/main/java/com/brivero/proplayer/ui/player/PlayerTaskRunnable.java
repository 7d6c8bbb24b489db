/*
 * Defers one of two static IjkPlayerManager operations, with its arguments captured, until run is
 * called. Each constructor fixes kind, so a track selection and a playback start cannot be
 * swapped.
 */
package com.brivero.proplayer.ui.player;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class PlayerTaskRunnable implements Runnable {

    // 0 applies a track selection, 1 starts playback on a media player
    public final int kind;
    public final IjkPlayerManager manager;
    /**
     * A Track for kind 0 and an IjkMediaPlayer for kind 1; run casts it back to the type its kind
     * implies.
     */
    public final Object target;
    public final long position;
    /**
     * Passed through to whichever operation runs; only those methods give it meaning.
     */
    public final boolean enabled;

    public PlayerTaskRunnable(boolean enabled, IjkMediaPlayer player, IjkPlayerManager manager, long position) {
        this.kind = 1;
        this.enabled = enabled;
        this.target = player;
        this.manager = manager;
        this.position = position;
    }

    public PlayerTaskRunnable(IjkPlayerManager manager, IjkPlayerManager.Track track, long position, boolean enabled) {
        this.kind = 0;
        this.manager = manager;
        this.target = track;
        this.position = position;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                IjkPlayerManager.applyTrackSelection(this.manager, (IjkPlayerManager.Track) this.target, this.position, this.enabled);
                return;
            default:
                IjkPlayerManager.startPlayback(this.enabled, (IjkMediaPlayer) this.target, this.manager, this.position);
                return;
        }
    }
}
