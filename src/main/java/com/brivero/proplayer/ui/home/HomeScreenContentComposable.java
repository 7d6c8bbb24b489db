/*
 * Replays a HomeScreenKt.updateTopBarGamer call from a snapshot of its arguments: a title, a
 * Calendar, a selected index, a refreshing flag, seven Function0 callbacks and two focus
 * requesters. All fields are final, so each invocation passes the same references captured at
 * construction, together with the Composer and three flag words, and hands the callee's return
 * value back to the caller.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import java.util.Calendar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeScreenContentComposable implements Function2 {
    public final String title;
    /**
     * The Calendar reference is stored as given, not copied, so any change made to that object
     * elsewhere is seen by the next invocation.
     */
    public final Calendar today;
    public final int selectedIndex;
    public final boolean isRefreshing;
    public final Function0 onHeaderClick;
    public final Function0 onSearchClick;
    public final Function0 onPlayClick;
    public final Function0 onFavoriteClick;
    public final Function0 onMoreClick;
    public final Function0 onDismiss;
    public final Function0 onRefresh;
    public final FocusRequester focusRequester;
    public final FocusRequester secondFocusRequester;
    /**
     * Worked example of the two masks: captured values 4 and 4 are forwarded as
     * updateChangedFlags(5) and updateChangedFlags(4), so only the first mask gains the low bit.
     */
    public final int changedFlags;
    public final int changedFlags1;
    public final int defaultFlags;

    public HomeScreenContentComposable(String title, Calendar today, int selectedIndex, boolean isRefreshing, Function0 onHeaderClick, Function0 onSearchClick, Function0 onPlayClick, Function0 onFavoriteClick, Function0 onMoreClick, Function0 onDismiss, Function0 onRefresh, FocusRequester focusRequester, FocusRequester secondFocusRequester, int changedFlags, int changedFlags1, int defaultFlags) {
        this.title = title;
        this.today = today;
        this.selectedIndex = selectedIndex;
        this.isRefreshing = isRefreshing;
        this.onHeaderClick = onHeaderClick;
        this.onSearchClick = onSearchClick;
        this.onPlayClick = onPlayClick;
        this.onFavoriteClick = onFavoriteClick;
        this.onMoreClick = onMoreClick;
        this.onDismiss = onDismiss;
        this.onRefresh = onRefresh;
        this.focusRequester = focusRequester;
        this.secondFocusRequester = secondFocusRequester;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the Composer is used. The int argument is unboxed and dropped. Both changed masks
        // go through updateChangedFlags, the first with the force bit set; defaultFlags is
        // forwarded as captured.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Seven adjacent Function0 parameters and two FocusRequesters mean a swapped argument
        // compiles silently, so this call must match updateTopBarGamer's parameter order exactly.
        return HomeScreenKt.updateTopBarGamer(this.title, this.today, this.selectedIndex, this.isRefreshing, this.onHeaderClick, this.onSearchClick, this.onPlayClick, this.onFavoriteClick, this.onMoreClick, this.onDismiss, this.onRefresh, this.focusRequester, this.secondFocusRequester, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1), this.defaultFlags);
    }
}
