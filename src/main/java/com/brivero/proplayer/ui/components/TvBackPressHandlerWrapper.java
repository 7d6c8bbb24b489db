/*
 * Keeps the inputs of one TvBackPressHandler call, so the handler can be composed again with them.
 * Those inputs are the enabled flag, the back and dismiss callbacks, and the wrapped content.
 * invoke forwards them to TvComponentsKt.TvBackPressHandler with the Composer it receives first.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TvBackPressHandlerWrapper implements Function2 {
    public final boolean enabled;
    /**
     * onBack and onDismiss share a type, so swapping them in the call below would compile.
     */
    public final Function0 onBack;
    public final Function0 onDismiss;
    /**
     * Nested composable content, passed through as is.
     */
    public final Function2 content;
    public final int flags;
    public final int defaultFlags;

    public TvBackPressHandlerWrapper(boolean enabled, Function0 onBack, Function0 onDismiss, Function2 content, int flags, int defaultFlags) {
        this.enabled = enabled;
        this.onBack = onBack;
        this.onDismiss = onDismiss;
        this.content = content;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj1) {
        Composer composer = (Composer)obj;
        ((Integer)obj1).intValue();
        // The stored flags get bit 0 on a copy and pass through updateChangedFlags. defaultFlags
        // is forwarded unchanged.
        TvComponentsKt.TvBackPressHandler(this.enabled, this.onBack, this.onDismiss, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
