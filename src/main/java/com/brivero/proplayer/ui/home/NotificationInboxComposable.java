/*
 * Stores the arguments of one NotificationInboxScreenKt.NotificationInboxScreen$lambda$52 call and
 * repeats it on invoke with the supplied Composer. The callee's result is returned as is.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NotificationInboxComposable implements Function2 {
    /**
     * count, selected and index are frozen at construction, so different values need a new
     * instance.
     */
    public final int count;
    public final boolean selected;
    public final int index;
    public final Function0 onFirstAction;
    public final Function0 onSecondAction;
    public final int changed;

    public NotificationInboxComposable(int count, boolean selected, int index, Function0 onFirstAction,
            Function0 onSecondAction, int changed) {
        this.count = count;
        this.selected = selected;
        this.index = index;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        return NotificationInboxScreenKt.NotificationInboxScreen$lambda$52(this.count, this.selected, this.index,
                this.onFirstAction, this.onSecondAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
    }
}
