/*
 * Picks one of three row calls by kind and replays it with the Composer given to invoke. It passes
 * the captured item, the focused flag, and the change mask with the force bit set through
 * updateChangedFlags. Kind 0 calls notificationCardPlain, kind 1 appUpdateCardPlain, and any other
 * kind LiveTvScreenKt.EpgProgramRow, each returning Unit.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.model.EpgListing;
import com.brivero.proplayer.data.service.NotificationService;
import com.brivero.proplayer.data.update.AppUpdate;
import com.brivero.proplayer.ui.livetv.LiveTvScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemPanelComposable implements Function2 {
    public final int kind;
    public final Object item;
    /**
     * Captured once; invoke always forwards this value, so a focus change needs a new instance.
     */
    public final boolean focused;
    public final int changed;

    /**
     * Parameters come as changed, focused, kind, item, unlike the field order.
     */
    public ItemPanelComposable(int changed, boolean focused, int kind, Object item) {
        this.kind = kind;
        this.item = item;
        this.focused = focused;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The item is cast only inside its branch. A mismatched item therefore fails with
        // ClassCastException at invoke, not at construction.
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    NotificationInboxScreenKt.notificationCardPlain(
                            (NotificationService.PanelNotification) this.item, this.focused, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    NotificationInboxScreenKt.appUpdateCardPlain((AppUpdate) this.item, this.focused,
                            composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    LiveTvScreenKt.EpgProgramRow((EpgListing) this.item, this.focused, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                    return Unit.INSTANCE;
                }
        }
    }
}
