/*
 * Adapts the IjkPlayer listener interfaces to static handlers on IjkPlayerManager. Each callback
 * passes the stored manager along with its own arguments. One instance can be registered for any
 * of the event kinds it implements. The type only affects seek-complete events, where it picks
 * which manager handler runs; every other callback ignores it.
 */
package com.brivero.proplayer.ui.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public final class IjkPlayerEventRelay implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener {
    /**
     * Selector for seek-complete events. The values 6, 8, 9 and 10 map to their own handlers.
     */
    public final int type;
    public final IjkPlayerManager manager;

    public IjkPlayerEventRelay(IjkPlayerManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        IjkPlayerManager.onBufferingUpdate(manager, mp, percent);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        IjkPlayerManager.onPlaybackCompleted(manager, mp);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The manager's boolean result is returned to the player unchanged.
        return IjkPlayerManager.onPlayerError(manager, mp, what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // As with errors, the info handler's boolean result is passed straight back to the player.
        return IjkPlayerManager.onPlayerInfo(manager, mp, what, extra);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        IjkPlayerManager.onPrepared(manager, mp);
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        switch (type) {
            case 6:
                IjkPlayerManager.onSeekComplete(manager, mp);
                return;
            case 8:
                IjkPlayerManager.onTrackSeekComplete(manager, mp);
                return;
            case 9:
                IjkPlayerManager.onTrackResumeSeekComplete(manager, mp);
                return;
            case 10:
                IjkPlayerManager.onResumeSeekLogged(manager, mp);
                return;
            // Any type other than 6, 8, 9 or 10 lands here, including the default given to
            // instances built for non-seek events.
            default:
                IjkPlayerManager.onSeekCompleteAfterTimeout(manager, mp);
        }
    }

    @Override
    public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
        IjkPlayerManager.onTimedText(manager, mp, text);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        IjkPlayerManager.onVideoSizeChanged(manager, mp, width, height, sarNum, sarDen);
    }
}
