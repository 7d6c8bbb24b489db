// Stand-in for IJK player's IjkMediaPlayer (tv.danmaku.ijk.media.player), which no registry
// serves: only the members the app calls. IJK is a native player/renderer; this stand-in hands the
// work on to ExoPlayer (served): it opens the stream, and reports prepared, duration, position,
// seeks, buffering, tracks, subtitles, errors and completion through IJK's listener interfaces,
// on the looper of the thread that prepared it. Options are accepted and ignored (they tune the
// native engine).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.video.VideoSize;
import java.util.List;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private OnTimedTextListener onTimedText;

    private String dataSource;
    private ExoPlayer exo;
    private Surface surface;
    private SurfaceHolder holder;
    private boolean prepared;
    private boolean seekPending;
    private boolean buffering;
    private volatile long lastPosition;
    private volatile long lastDuration;

    public IjkMediaPlayer() {}

    /**
     * The libLoader is ignored, unlike IJK, which uses it to load its native libraries.
     */
    public IjkMediaPlayer(IjkLibLoader libLoader) {}

    /** Nothing native to load: the work is handed on to ExoPlayer. */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {}

    public static void native_profileBegin(String libName) {}

    public void setOption(int category, String name, long value) {}

    public void setOption(int category, String name, String value) {}

    public void setDataSource(String path) { dataSource = path; }

    public String getDataSource() { return dataSource; }

    public void setSurface(Surface s) {
        surface = s;
        if (exo != null) exo.setVideoSurface(s);
    }

    public void setDisplay(SurfaceHolder h) {
        holder = h;
        if (exo != null) exo.setVideoSurfaceHolder(h);
    }

    public void prepareAsync() throws IllegalStateException {
        if (dataSource == null) throw new IllegalStateException("no data source");
        // Events arrive on the looper of the thread that calls prepareAsync, whereas IJK delivers
        // them on the looper of the thread that constructed the player.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        exo = new ExoPlayer.Builder(appContext()).setLooper(looper).build();
        exo.addListener(new Relay());
        if (holder != null) exo.setVideoSurfaceHolder(holder);
        else if (surface != null) exo.setVideoSurface(surface);
        exo.setMediaItem(MediaItem.fromUri(dataSource));
        // Playback waits for start() whatever options were set, unlike IJK, whose
        // start-on-prepared option by default begins playing once prepared.
        exo.setPlayWhenReady(false);
        exo.prepare();
    }

    @Override public void start() { if (exo != null) exo.setPlayWhenReady(true); }

    @Override public void pause() { if (exo != null) exo.setPlayWhenReady(false); }

    public void stop() { if (exo != null) exo.stop(); }

    public void release() {
        if (exo != null) exo.release();
        exo = null;
        prepared = false;
    }

    @Override public void seekTo(long msec) {
        if (exo == null) return;
        seekPending = true;
        exo.seekTo(msec);
    }

    public boolean isPlaying() { return exo != null && exo.isPlaying(); }

    @Override public long getDuration() {
        // Off the player's looper, or before prepareAsync, this returns the last value read on
        // that looper (0 at first) rather than a live one. IJK's getters, by contrast, query the
        // native player from any thread.
        if (onAppThread()) {
            long d = exo.getDuration();
            lastDuration = d == C.TIME_UNSET ? 0 : d;
        }
        return lastDuration;
    }

    @Override public long getCurrentPosition() {
        if (onAppThread()) lastPosition = exo.getCurrentPosition();
        return lastPosition;
    }

    public long getVideoCachedDuration() {
        return onAppThread() ? exo.getTotalBufferedDuration() : 0;
    }

    /**
     * Fixed at 0 here, as are getAudioCachedBytes and getTcpSpeed, where IJK reports measured
     * values.
     */
    public long getVideoCachedBytes() { return 0; }

    public long getAudioCachedBytes() { return 0; }

    public long getTcpSpeed() { return 0; }

    public long getBitRate() {
        Format f = onAppThread() ? exo.getVideoFormat() : null;
        return f == null || f.bitrate == Format.NO_VALUE ? 0 : f.bitrate;
    }

    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        // These are fixed strings, whatever decoders ExoPlayer picks, and mVideoDecoder and
        // mAudioDecoder stay null, where IJK fills them from the stream.
        info.mMediaPlayerName = "ijkplayer";
        info.mVideoDecoderImpl = "MediaCodec";
        info.mAudioDecoderImpl = "MediaCodec";
        return info;
    }

    public float getSpeed(float defaultSpeed) {
        return onAppThread() ? exo.getPlaybackParameters().speed : defaultSpeed;
    }

    public void setSpeed(float speed) {
        if (exo != null) exo.setPlaybackParameters(new PlaybackParameters(speed));
    }

    /** One entry per track group of the stream, in ExoPlayer's order. */
    public IjkTrackInfo[] getTrackInfo() {
        if (!onAppThread()) return null;
        List<Tracks.Group> groups = exo.getCurrentTracks().getGroups();
        IjkTrackInfo[] infos = new IjkTrackInfo[groups.size()];
        for (int i = 0; i < infos.length; i++) {
            Tracks.Group g = groups.get(i);
            infos[i] = new IjkTrackInfo(ijkType(g.getType()), g.getTrackFormat(0).language);
        }
        return infos;
    }

    public int getSelectedTrack(int trackType) {
        if (!onAppThread()) return -1;
        List<Tracks.Group> groups = exo.getCurrentTracks().getGroups();
        for (int i = 0; i < groups.size(); i++) {
            if (ijkType(groups.get(i).getType()) == trackType && groups.get(i).isSelected()) return i;
        }
        return -1;
    }

    public void selectTrack(int track) {
        if (!onAppThread()) return;
        Tracks.Group g = exo.getCurrentTracks().getGroups().get(track);
        exo.setTrackSelectionParameters(exo.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(g.getType(), false)
                .setOverrideForType(new TrackSelectionOverride(g.getMediaTrackGroup(), 0))
                .build());
    }

    public void deselectTrack(int track) {
        if (!onAppThread()) return;
        int type = exo.getCurrentTracks().getGroups().get(track).getType();
        exo.setTrackSelectionParameters(exo.getTrackSelectionParameters().buildUpon()
                .clearOverridesOfType(type)
                .setTrackTypeDisabled(type, true)
                .build());
    }

    public void setOnPreparedListener(OnPreparedListener l) { onPrepared = l; }

    public void setOnCompletionListener(OnCompletionListener l) { onCompletion = l; }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { onBufferingUpdate = l; }

    @Override public void setOnSeekCompleteListener(OnSeekCompleteListener l) { onSeekComplete = l; }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { onVideoSizeChanged = l; }

    public void setOnErrorListener(OnErrorListener l) { onError = l; }

    public void setOnInfoListener(OnInfoListener l) { onInfo = l; }

    public void setOnTimedTextListener(OnTimedTextListener l) { onTimedText = l; }

    private boolean onAppThread() {
        return exo != null && Looper.myLooper() == exo.getApplicationLooper();
    }

    private static int ijkType(int exoType) {
        switch (exoType) {
            case C.TRACK_TYPE_VIDEO: return IjkTrackInfo.MEDIA_TRACK_TYPE_VIDEO;
            case C.TRACK_TYPE_AUDIO: return IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO;
            case C.TRACK_TYPE_TEXT: return IjkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT;
            default: return IjkTrackInfo.MEDIA_TRACK_TYPE_UNKNOWN;
        }
    }

    /** IJK needs no Context; ExoPlayer does: the process's application. */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ExoPlayer's events in IJK's terms. */
    private final class Relay implements Player.Listener {
        @Override public void onPlaybackStateChanged(int state) {
            IjkMediaPlayer mp = IjkMediaPlayer.this;
            if (state == Player.STATE_READY) {
                if (!prepared) {
                    prepared = true;
                    if (onPrepared != null) onPrepared.onPrepared(mp);
                    return;
                }
                if (buffering) {
                    buffering = false;
                    if (onInfo != null) onInfo.onInfo(mp, MEDIA_INFO_BUFFERING_END, 0);
                }
                if (seekPending) {
                    seekPending = false;
                    if (onSeekComplete != null) onSeekComplete.onSeekComplete(mp);
                }
            } else if (state == Player.STATE_BUFFERING && prepared && !buffering) {
                buffering = true;
                if (onInfo != null) onInfo.onInfo(mp, MEDIA_INFO_BUFFERING_START, 0);
            } else if (state == Player.STATE_ENDED && onCompletion != null) {
                onCompletion.onCompletion(mp);
            }
        }

        @Override public void onIsLoadingChanged(boolean isLoading) {
            if (!isLoading && exo != null && onBufferingUpdate != null) {
                onBufferingUpdate.onBufferingUpdate(IjkMediaPlayer.this, exo.getBufferedPercentage());
            }
        }

        @Override public void onPlayerError(PlaybackException error) {
            // ExoPlayer's codes from 2000 to 2999 are its IO errors. The extra value passed on is
            // ExoPlayer's error code, not one of IJK's.
            int what = error.errorCode >= 2000 && error.errorCode < 3000 ? MEDIA_ERROR_IO : MEDIA_ERROR_UNKNOWN;
            if (onError != null) onError.onError(IjkMediaPlayer.this, what, error.errorCode);
        }

        @Override public void onRenderedFirstFrame() {
            if (onInfo != null) onInfo.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }

        @Override public void onVideoSizeChanged(VideoSize size) {
            if (onVideoSizeChanged != null) {
                // The sample aspect ratio is always reported as 1:1, where IJK reports the
                // stream's own; ExoPlayer's pixelWidthHeightRatio is not passed on.
                onVideoSizeChanged.onVideoSizeChanged(IjkMediaPlayer.this, size.width, size.height, 1, 1);
            }
        }

        @Override public void onCues(CueGroup cueGroup) {
            if (onTimedText == null) return;
            StringBuilder text = new StringBuilder();
            for (Cue cue : cueGroup.cues) {
                if (cue.text == null) continue;
                if (text.length() > 0) text.append('\n');
                text.append(cue.text);
            }
            onTimedText.onTimedText(IjkMediaPlayer.this,
                    text.length() == 0 ? null : new IjkTimedText(null, text.toString()));
        }
    }
}
