/*
 * Holds the arguments of one GlassChip call: text, click handler, modifier, focus requester,
 * selection, accent colour and enabled flag. invoke replays them through
 * GlassButtonsKt.GlassChip_cd68TDI with the Composer it receives as its first argument.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GlassChipWrapper implements Function2 {
    public final String text;
    public final Function0 onClick;
    public final Modifier modifier;
    public final FocusRequester focusRequester;
    public final boolean selected;
    /**
     * Colour packed as a long, the Java form of a Compose Color.
     */
    public final long accentColor;
    public final boolean enabled;
    /**
     * Copied with bit 0 set and adjusted by updateChangedFlags on each invoke. The stored field
     * itself stays as captured.
     */
    public final int flags;
    public final int defaultFlags;

    public GlassChipWrapper(String text, Function0 onClick, Modifier modifier, FocusRequester focusRequester, boolean selected, long accentColor, boolean enabled, int flags, int defaultFlags) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.focusRequester = focusRequester;
        this.selected = selected;
        this.accentColor = accentColor;
        this.enabled = enabled;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer)obj;
        // Keep this order in step with GlassChip's parameter list. The adjacent booleans selected
        // and enabled would compile if swapped.
        GlassButtonsKt.GlassChip_cd68TDI(this.text, this.onClick, this.modifier, this.focusRequester, this.selected, this.accentColor, this.enabled, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
