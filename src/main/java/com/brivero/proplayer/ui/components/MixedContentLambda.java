/*
 * Replays one of four composables when Compose restarts a scope. Each instance captures two object
 * arguments, a boolean, a changed mask and a default mask, and invoke casts the objects to the
 * target's parameter types. kind picks the target: 0 the default app background, 1 the PIN dialog,
 * 2 a sports guide team row, and any other value the app theme. The same fields serve all targets,
 * so what firstArg and secondArg hold depends entirely on kind.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.material3.windowsizeclass.WindowSizeClass;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.brivero.proplayer.ui.sports.SportsGuideScreenV3Kt;
import com.brivero.proplayer.ui.theme.ThemeKt;


import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Recomposition callback for composables taking two objects and a flag; kind selects the target.
public final class MixedContentLambda implements Function2 {
    /**
     * Values other than 0, 1 and 2 all fall to the theme branch, so a new target needs its own
     * case before the default.
     */
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final boolean flag;
    /**
     * Mask from the original call; every branch sets its low bit and runs it through
     * updateChangedFlags, while defaultFlags is passed through unchanged.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public MixedContentLambda(Object firstArg, Object secondArg, boolean flag, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.flag = flag;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        int changedFlags = this.changedFlags;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        // The casts below throw ClassCastException if the stored objects do not match the types
        // the chosen kind expects, for example kind 1 with a Modifier in firstArg.
        switch (kind) {
            case 0:
                {
                    Modifier modifier = (Modifier) firstArg;
                    Function3 content = (Function3) secondArg;
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    AppBackgroundKt.DefaultAppBackground(modifier, flag, content, composer, updateChangedFlags, defaultFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Function0 onDismiss = (Function0) firstArg;
                    Function1 onPinEntered = (Function1) secondArg;
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    PinDialogKt.PinDialog(onDismiss, onPinEntered, flag, composer, updateChangedFlags, defaultFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    String firstText = (String) firstArg;
                    String secondText = (String) secondArg;
                    Composer composer = (Composer) composerArg;
                    // Same mask handling as the other branches, only written inline in the call.
                    SportsGuideScreenV3Kt.TeamRow(firstText, secondText, flag, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Reached for kind 3 and any other value not listed.
                    WindowSizeClass windowSizeClass = (WindowSizeClass) firstArg;
                    Function2 content = (Function2) secondArg;
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                    ThemeKt.NFProPlayerTheme(windowSizeClass, flag, content, composer, updateChangedFlags, defaultFlags);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Differs from the first constructor only in parameter order, with flag before the second
     * object and that object typed as a Kotlin Function, so call sites passing a lambda second
     * build the same object with identical fields.
     */
    public MixedContentLambda(Object firstArg, boolean flag, Function secondArg, int changedFlags, int defaultFlags, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.flag = flag;
        this.secondArg = secondArg;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
