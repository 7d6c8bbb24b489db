/*
 * Replays one of three calls that each take a string and a boolean, chosen by kind:
 * HomeScreenKt.updateGamerSyncDialog for 0, HomeScreenKt.showGamerSyncDialog for 1, and
 * ContentRequestsScreenKt.recomposeLabel for any other value.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.ui.requests.ContentRequestsScreenKt;

import kotlin.jvm.functions.Function2;

public final class RequestsComposable implements Function2 {
    public final int kind;
    public final boolean flag;
    public final String text;
    public final int changedFlags;

    /**
     * The three-argument form fixes kind at 2, so it always reaches recomposeLabel; note that
     * text, changedFlags and flag come in a different order here than in the four-argument form.
     */
    public RequestsComposable(String text, int changedFlags, boolean flag) {
        this.kind = 2;
        this.text = text;
        this.flag = flag;
        this.changedFlags = changedFlags;
    }

    public RequestsComposable(String text, int changedFlags, int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.text = text;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        String str = this.text;
        boolean z = this.flag;
        // Every branch passes updateChangedFlags(changedFlags | 1), so a captured 0 is forwarded
        // as updateChangedFlags(1).
        switch (i) {
            case 0:
                return HomeScreenKt.updateGamerSyncDialog(str, z, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            case 1:
                return HomeScreenKt.showGamerSyncDialog(str, z, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            default:
                return ContentRequestsScreenKt.recomposeLabel(str, z, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        }
    }
}
