/*
 * Moves series playback to another episode. It asks the EpisodePlaylistManager singleton for the
 * next or previous entry and, if one is found, hands that entry's stream URL and title to
 * SeriesPlayerScreenKt.switchEpisode along with every value it holds. The held values are the
 * player, coroutine scope, preferences, cloud sync service, series id and name, and the Compose
 * state holders of the series screen, so one switchEpisode call can update them all. kind picks
 * the trigger: 0 for playback completion, 1 for a previous-episode press, and any other value for
 * a next-episode press.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.data.local.AppPreferences;
import com.brivero.proplayer.data.player.EpisodeInfo;
import com.brivero.proplayer.data.player.EpisodePlaylistManager;
import com.brivero.proplayer.data.security.SecureLogger;
import com.brivero.proplayer.data.sync.CloudSyncService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

public final class EpisodeNavigationAction implements Function0 {
    public final int kind;
    public final AppPreferences preferences;
    public final IjkPlayerManager player;
    public final CoroutineScope scope;
    /**
     * This four-argument callback is only forwarded to switchEpisode and is never invoked by this
     * class.
     */
    public final Function4 progressCallback;
    public final MutableState streamUrlState;
    public final MutableLongState positionMs;
    public final MutableLongState durationMs;
    public final MutableState titleState;
    public final CloudSyncService cloudSync;
    /**
     * seriesId and seriesName are fixed at construction, so every episode switch made by one
     * instance passes the same series identity to switchEpisode.
     */
    public final String seriesId;
    public final String seriesName;
    public final MutableState playingState;
    public final MutableIntState retryCount;
    public final MutableState loadingState;
    public final MutableState errorState;
    public final MutableState bufferingState;
    public final MutableState controlsVisible;
    public final MutableLongState lastInteractionMs;
    public final MutableState subtitleTracks;
    public final MutableState audioTracks;
    public final MutableLongState bufferedMs;
    public final MutableState resumeState;

    /**
     * Arguments are stored as given, with kind last, and nothing is checked for null here.
     */
    public EpisodeNavigationAction(AppPreferences preferences, IjkPlayerManager player, CoroutineScope scope, Function4 progressCallback, MutableState streamUrlState, MutableLongState positionMs, MutableLongState durationMs, MutableState titleState, CloudSyncService cloudSync, String seriesId, String seriesName, MutableState playingState, MutableIntState retryCount, MutableState loadingState, MutableState errorState, MutableState bufferingState, MutableState controlsVisible, MutableLongState lastInteractionMs, MutableState subtitleTracks, MutableState audioTracks, MutableLongState bufferedMs, MutableState resumeState, int kind) {
        this.kind = kind;
        this.preferences = preferences;
        this.player = player;
        this.scope = scope;
        this.progressCallback = progressCallback;
        this.streamUrlState = streamUrlState;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.titleState = titleState;
        this.cloudSync = cloudSync;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.playingState = playingState;
        this.retryCount = retryCount;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.bufferingState = bufferingState;
        this.controlsVisible = controlsVisible;
        this.lastInteractionMs = lastInteractionMs;
        this.subtitleTracks = subtitleTracks;
        this.audioTracks = audioTracks;
        this.bufferedMs = bufferedMs;
        this.resumeState = resumeState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                SecureLogger.INSTANCE.d("PlayerScreen", "Playback completed");
                // hasNextEpisode is checked first and the returned entry is still null-checked. At
                // the end of the playlist, or when the entry is null, the call does nothing beyond
                // the log line.
                if (EpisodePlaylistManager.INSTANCE.hasNextEpisode()) {
                    EpisodeInfo episodeInfo = EpisodePlaylistManager.INSTANCE.nextEpisode();
                    if (episodeInfo != null) {
                        // Only the completion branch logs the chosen episode's title; the two
                        // button branches log just the press.
                        SecureLogger.INSTANCE.d("PlayerScreen", "Auto-playing next episode: " + episodeInfo.getEpisodeTitle());
                        // The 22 held values are passed in field order, followed by the entry's
                        // stream URL and then its title. Adding state to the series screen
                        // therefore means extending the constructor and this call in all three
                        // branches.
                        SeriesPlayerScreenKt.switchEpisode(this.preferences, this.player, this.scope, this.progressCallback, this.streamUrlState, this.positionMs, this.durationMs, this.titleState, this.cloudSync, this.seriesId, this.seriesName, this.playingState, this.retryCount, this.loadingState, this.errorState, this.bufferingState, this.controlsVisible, this.lastInteractionMs, this.subtitleTracks, this.audioTracks, this.bufferedMs, this.resumeState, episodeInfo.getStreamUrl(), episodeInfo.getEpisodeTitle());
                    }
                }
                return Unit.INSTANCE;
            case 1:
                SecureLogger.INSTANCE.d("PlayerScreen", "Previous Episode clicked");
                // Previous uses hasPreviousEpisode and previousEpisode instead, so at the start of
                // the playlist nothing happens beyond the log line.
                if (EpisodePlaylistManager.INSTANCE.hasPreviousEpisode()) {
                    EpisodeInfo episodeInfo2 = EpisodePlaylistManager.INSTANCE.previousEpisode();
                    if (episodeInfo2 != null) {
                        SeriesPlayerScreenKt.switchEpisode(this.preferences, this.player, this.scope, this.progressCallback, this.streamUrlState, this.positionMs, this.durationMs, this.titleState, this.cloudSync, this.seriesId, this.seriesName, this.playingState, this.retryCount, this.loadingState, this.errorState, this.bufferingState, this.controlsVisible, this.lastInteractionMs, this.subtitleTracks, this.audioTracks, this.bufferedMs, this.resumeState, episodeInfo2.getStreamUrl(), episodeInfo2.getEpisodeTitle());
                    }
                }
                return Unit.INSTANCE;
            // Any kind other than 0 or 1 lands here, so a manual next press takes the same path as
            // auto-advance and differs only in its log text.
            default:
                SecureLogger.INSTANCE.d("PlayerScreen", "Next Episode clicked");
                if (EpisodePlaylistManager.INSTANCE.hasNextEpisode()) {
                    EpisodeInfo episodeInfo3 = EpisodePlaylistManager.INSTANCE.nextEpisode();
                    if (episodeInfo3 != null) {
                        SeriesPlayerScreenKt.switchEpisode(this.preferences, this.player, this.scope, this.progressCallback, this.streamUrlState, this.positionMs, this.durationMs, this.titleState, this.cloudSync, this.seriesId, this.seriesName, this.playingState, this.retryCount, this.loadingState, this.errorState, this.bufferingState, this.controlsVisible, this.lastInteractionMs, this.subtitleTracks, this.audioTracks, this.bufferedMs, this.resumeState, episodeInfo3.getStreamUrl(), episodeInfo3.getEpisodeTitle());
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
