/*
 * Restart lambda for two composables, replayed with the captured arguments and the current
 * Composer. Variants 0 to 3 re-invoke PlayerGestureOverlay, and the default variant re-invokes
 * GlassDialogButton. The content field holds a Function1 for the overlay variants and a String
 * title for the button variant, and each branch casts it to match. Every branch refreshes the
 * change mask the same way before its call.
 */
package com.brivero.proplayer.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.brivero.proplayer.ui.components.GlassButtonsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OverlayComposableLambda implements Function2 {
    public final int variant;
    /**
     * Its runtime type must match the variant: a Function1 for 0 to 3, a String for anything else.
     * A mismatch fails with ClassCastException in invoke.
     */
    public final Object content;
    public final Function0 $defaultAction;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean $centerPanelVisible;
    public final int $$changed;
    public final int $$default;

    /**
     * Always builds the button variant (4), pairing the title with the button's action, modifier
     * and two flags.
     */
    public OverlayComposableLambda(String title, Function0 function0, Modifier modifier, boolean z, boolean z2, int i, int i2) {
        this.variant = 4;
        this.content = title;
        this.$defaultAction = function0;
        this.modifier = modifier;
        this.enabled = z;
        this.$centerPanelVisible = z2;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                Function1 content = (Function1) this.content;
                Composer p0 = (Composer) obj;
                ((Integer) obj2).intValue();
                // ORs in the lowest bit, which Compose reads as a forced recomposition.
                // updateChangedFlags then normalises the rest of the mask.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // The overlay takes the first boolean, the action, the second boolean, the content
                // lambda and the modifier, in that order.
                PlayerGestureOverlayKt.PlayerGestureOverlay(this.enabled, this.$defaultAction, this.$centerPanelVisible, content, this.modifier, p0, changed, this.$$default);
                return Unit.INSTANCE;
            }
            case 1: {
                Function1 content = (Function1) this.content;
                Composer p0 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                PlayerGestureOverlayKt.PlayerGestureOverlay(this.enabled, this.$defaultAction, this.$centerPanelVisible, content, this.modifier, p0, changed, this.$$default);
                return Unit.INSTANCE;
            }
            case 2: {
                Function1 content = (Function1) this.content;
                Composer p0 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                PlayerGestureOverlayKt.PlayerGestureOverlay(this.enabled, this.$defaultAction, this.$centerPanelVisible, content, this.modifier, p0, changed, this.$$default);
                return Unit.INSTANCE;
            }
            case 3: {
                Function1 content = (Function1) this.content;
                Composer p0 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                PlayerGestureOverlayKt.PlayerGestureOverlay(this.enabled, this.$defaultAction, this.$centerPanelVisible, content, this.modifier, p0, changed, this.$$default);
                return Unit.INSTANCE;
            }
            // Reached for 4 and for any other value outside 0 to 3.
            default: {
                String title = (String) this.content;
                Composer p0 = (Composer) obj;
                ((Integer) obj2).intValue();
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // Here the two booleans go after the modifier, enabled first and then
                // $centerPanelVisible, which differs from the overlay's order.
                GlassButtonsKt.GlassDialogButton(title, this.$defaultAction, this.modifier, this.enabled, this.$centerPanelVisible, p0, changed, this.$$default);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Overlay constructor. The variant must be 0 to 3, because any other value sends the Function1
     * into the String cast.
     */
    public OverlayComposableLambda(boolean z, Function0 function0, boolean z2, Function1 function1, Modifier modifier, int i, int i2, int i3) {
        this.variant = i3;
        this.enabled = z;
        this.$defaultAction = function0;
        this.$centerPanelVisible = z2;
        this.content = function1;
        this.modifier = modifier;
        this.$$changed = i;
        this.$$default = i2;
    }
}
