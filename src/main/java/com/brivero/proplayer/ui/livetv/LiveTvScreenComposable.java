/*
 * Replays the whole live TV content composable after the Compose runtime invalidates its group,
 * using argument values frozen at the previous composition. The constructor and the call list the
 * fields in the same order, which is the callee's positional parameter list. Adding, removing or
 * moving a parameter of LiveTvContent therefore means editing the field list, the constructor and
 * the call together. Nothing here reads or changes the values; callbacks and state holders are
 * kept by reference.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.data.model.EpgListing;
import com.brivero.proplayer.data.model.LiveStream;
import com.brivero.proplayer.ui.player.ExoPlayerManager;

import java.util.List;
import java.util.Map;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback for the live TV content. It keeps all 39 arguments plus six flag words so
 * LiveTvContent can be called again with the values of the last composition.
 */
public final class LiveTvScreenComposable implements Function2 {
    public final LiveTvState liveTvState;
    /**
     * isLoading and hasError are the first of seven boolean arguments spread through the list
     * (with isFavoriteFlag, isLocked, isPlaying, isFullscreen and showHint). Only their position
     * keeps them apart in the call.
     */
    public final boolean isLoading;
    public final boolean hasError;
    public final FocusRequester focusRequester;
    /**
     * selectedIndex, selectedCategory and scrollIndex are three plain ints placed between other
     * arguments; like the booleans, they are told apart only by position.
     */
    public final int selectedIndex;
    public final Function1 onChannelSelected;
    public final int selectedCategory;
    /**
     * Several callbacks share a Kotlin function type: onCategoryChange and onAction are both
     * Function2, ten fields are Function1 and seven are Function0. A swap in the call would still
     * compile, so only the order keeps them correct.
     */
    public final Function2 onCategoryChange;
    public final Function1 onFavoriteToggle;
    public final Function1 onSearch;
    public final int scrollIndex;
    public final Function1 onPlayerSwipe;
    public final Function2 onAction;
    public final Function1 onBack;
    public final Function1 onNavigate;
    public final Function1 onLongPress;
    public final Function0 onRefresh;
    public final LiveStream currentStream;
    public final EpgListing nowEpg;
    public final EpgListing nextEpg;
    public final List epgList;
    public final boolean isFavoriteFlag;
    public final boolean isLocked;
    public final boolean isPlaying;
    public final Map channelMap;
    /**
     * These fields hold references, not snapshots. A restart passes the same LazyListState,
     * ExoPlayerManager and LiveTvState objects, so LiveTvContent sees whatever has changed inside
     * them since the last composition.
     */
    public final LazyListState listState;
    public final LazyListState guideListState;
    public final ExoPlayerManager playerManager;
    public final boolean isFullscreen;
    public final Function0 onEpgClick;
    public final Function1 onStreamSet;
    public final Function1 onSeek;
    public final Function0 onClickA;
    public final Function0 onClickB;
    public final Function0 onClickC;
    public final Function0 onClickD;
    public final Function1 onSelectEpg;
    public final boolean showHint;
    public final Function0 onDismissHint;
    /**
     * Compose packs three bits per parameter beside a low force bit into each changed word, ten
     * parameters per word. The 39 arguments therefore need four words, holding 10, 10, 10 and 9
     * parameters.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int changedFlags3;
    public final int changedFlags4;
    /**
     * extraFlags and defaultFlags reach LiveTvContent untouched. At one bit per parameter and up
     * to 31 per word, 39 parameters need two such words.
     */
    public final int extraFlags;
    public final int defaultFlags;

    public LiveTvScreenComposable(LiveTvState liveTvState, boolean isLoading, boolean hasError, FocusRequester focusRequester, int selectedIndex, Function1 onChannelSelected, int selectedCategory, Function2 onCategoryChange, Function1 onFavoriteToggle, Function1 onSearch, int scrollIndex, Function1 onPlayerSwipe, Function2 onAction, Function1 onBack, Function1 onNavigate, Function1 onLongPress, Function0 onRefresh, LiveStream currentStream, EpgListing nowEpg, EpgListing nextEpg, List epgList, boolean isFavoriteFlag, boolean isLocked, boolean isPlaying, Map channelMap, LazyListState listState, LazyListState guideListState, ExoPlayerManager playerManager, boolean isFullscreen, Function0 onEpgClick, Function1 onStreamSet, Function1 onSeek, Function0 onClickA, Function0 onClickB, Function0 onClickC, Function0 onClickD, Function1 onSelectEpg, boolean showHint, Function0 onDismissHint, int changedFlags, int changedFlags2, int changedFlags3, int changedFlags4, int extraFlags, int defaultFlags) {
        this.liveTvState = liveTvState;
        this.isLoading = isLoading;
        this.hasError = hasError;
        this.focusRequester = focusRequester;
        this.selectedIndex = selectedIndex;
        this.onChannelSelected = onChannelSelected;
        this.selectedCategory = selectedCategory;
        this.onCategoryChange = onCategoryChange;
        this.onFavoriteToggle = onFavoriteToggle;
        this.onSearch = onSearch;
        this.scrollIndex = scrollIndex;
        this.onPlayerSwipe = onPlayerSwipe;
        this.onAction = onAction;
        this.onBack = onBack;
        this.onNavigate = onNavigate;
        this.onLongPress = onLongPress;
        this.onRefresh = onRefresh;
        this.currentStream = currentStream;
        this.nowEpg = nowEpg;
        this.nextEpg = nextEpg;
        this.epgList = epgList;
        this.isFavoriteFlag = isFavoriteFlag;
        this.isLocked = isLocked;
        this.isPlaying = isPlaying;
        this.channelMap = channelMap;
        this.listState = listState;
        this.guideListState = guideListState;
        this.playerManager = playerManager;
        this.isFullscreen = isFullscreen;
        this.onEpgClick = onEpgClick;
        this.onStreamSet = onStreamSet;
        this.onSeek = onSeek;
        this.onClickA = onClickA;
        this.onClickB = onClickB;
        this.onClickC = onClickC;
        this.onClickD = onClickD;
        this.onSelectEpg = onSelectEpg;
        this.showHint = showHint;
        this.onDismissHint = onDismissHint;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
        this.changedFlags3 = changedFlags3;
        this.changedFlags4 = changedFlags4;
        this.extraFlags = extraFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Only the composer is used. The second argument is dropped; the four changed
     * words are refreshed (the first forced to recompose) and both default words go through unchanged.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        LiveTvScreenKt.LiveTvContent(liveTvState, isLoading, hasError, focusRequester, selectedIndex, onChannelSelected, selectedCategory, onCategoryChange, onFavoriteToggle, onSearch, scrollIndex, onPlayerSwipe, onAction, onBack, onNavigate, onLongPress, onRefresh, currentStream, nowEpg, nextEpg, epgList, isFavoriteFlag, isLocked, isPlaying, channelMap, listState, guideListState, playerManager, isFullscreen, onEpgClick, onStreamSet, onSeek, onClickA, onClickB, onClickC, onClickD, onSelectEpg, showHint, onDismissHint, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(changedFlags2), RecomposeScopeImplKt.updateChangedFlags(changedFlags3), RecomposeScopeImplKt.updateChangedFlags(changedFlags4), extraFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
