/*
 * Holds the full argument list of a HomeScreenKt.showGamerCard call: modifier, title and subtitle,
 * icon, badge count, focus requester and four callbacks. It replays that call whenever it is
 * invoked with a Composer, and returns whatever showGamerCard returns rather than Unit.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeHeaderComposable implements Function2 {
    public final Modifier modifier;
    public final String title;
    public final String subtitle;
    public final ImageVector icon;
    /**
     * Boxed Integer, so a null badge count can be captured and is forwarded exactly as stored.
     */
    public final Integer badgeCount;
    public final FocusRequester focusRequester;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDismiss;
    public final Function0 onRetry;
    public final int changedFlags;
    public final int defaultFlags;

    public HomeHeaderComposable(Modifier modifier, String title, String subtitle, ImageVector icon, Integer badgeCount, FocusRequester focusRequester, Function0 onClick, Function0 onLongClick, Function0 onDismiss, Function0 onRetry, int changedFlags, int defaultFlags) {
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.badgeCount = badgeCount;
        this.focusRequester = focusRequester;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.onRetry = onRetry;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * obj must be a Composer and obj2 a non-null Number, because the cast and the discarded
     * intValue() call throw otherwise.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The int argument is ignored. changedFlags goes through with the force bit set and
        // updateChangedFlags, defaultFlags as captured.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Four Function0 callbacks sit side by side in this argument list, so swapping any two of
        // them still compiles; keep the order in step with showGamerCard.
        return HomeScreenKt.showGamerCard(this.modifier, this.title, this.subtitle, this.icon, this.badgeCount, this.focusRequester, this.onClick, this.onLongClick, this.onDismiss, this.onRetry, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
    }
}
