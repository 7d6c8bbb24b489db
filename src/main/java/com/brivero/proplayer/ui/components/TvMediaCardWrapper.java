/*
 * Holds every argument of one TvMediaCard call and replays them into
 * TvComponentsKt.TvMediaCard_Yod850M with the Composer that invoke receives first. The arguments
 * are title, subtitle, image URL, selection, accent colour, icon, focus requester and separate
 * click and long-click handlers. Keeping them together lets the card be composed again with the
 * same inputs.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TvMediaCardWrapper implements Function2 {
    public final ImageVector icon;
    public final Modifier modifier;
    public final int flags;
    public final int defaultFlags;
    public final FocusRequester focusRequester;
    public final Function0 onClick;
    /**
     * The long-press handler is held separately from onClick. Both are Function0, so their order
     * in the call below matters.
     */
    public final Function0 onLongClick;
    /**
     * title, subtitle and imageUrl are three strings in a row, so swapping them would compile
     * silently.
     */
    public final String title;
    public final String subtitle;
    public final String imageUrl;
    public final boolean selected;
    /**
     * A colour packed as a long, forwarded unchanged.
     */
    public final long accentColor;

    public TvMediaCardWrapper(Modifier modifier, String title, String subtitle, String imageUrl, boolean selected, long accentColor, ImageVector icon, FocusRequester focusRequester, Function0 onClick, Function0 onLongClick, int flags, int defaultFlags) {
        this.modifier = modifier;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.selected = selected;
        this.accentColor = accentColor;
        this.icon = icon;
        this.focusRequester = focusRequester;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        ((Integer)obj2).intValue();
        // The argument order must match TvMediaCard exactly. The changed mask gets bit 0 on a copy
        // and passes through updateChangedFlags, and defaultFlags is forwarded as captured.
        TvComponentsKt.TvMediaCard_Yod850M(this.modifier, this.title, this.subtitle, this.imageUrl, this.selected, this.accentColor, this.icon, this.focusRequester, this.onClick, this.onLongClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
