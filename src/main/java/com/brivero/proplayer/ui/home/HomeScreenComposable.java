/*
 * Captures the arguments of one HomeScreenKt.HomeScreen call, thirteen callbacks and a
 * HomeViewModel plus three Compose masks. The call can then be made again with the Composer given
 * to invoke. Every field is final, so new arguments need a new instance.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenComposable implements Function2 {
    /**
     * Ten Function0 and three Function1 callbacks are passed to HomeScreen purely by position.
     * Reordering the fields or the call's arguments would swap behaviour between same-typed
     * callbacks without a compile error.
     */
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final Function0 onFourth;
    public final Function0 onFifth;
    public final Function0 onSixth;
    public final Function0 onSeventh;
    public final Function0 onEighth;
    public final Function0 onNinth;
    public final Function1 onTenth;
    public final Function1 onEleventh;
    public final Function0 onTwelfth;
    public final Function1 onThirteenth;
    /**
     * Held by reference; the same view model instance is passed on every invoke.
     */
    public final HomeViewModel viewModel;
    public final int changed;
    public final int changed1;
    public final int defaults;

    public HomeScreenComposable(Function0 onFirst, Function0 onSecond, Function0 onThird, Function0 onFourth,
            Function0 onFifth, Function0 onSixth, Function0 onSeventh, Function0 onEighth, Function0 onNinth,
            Function1 onTenth, Function1 onEleventh, Function0 onTwelfth, Function1 onThirteenth,
            HomeViewModel viewModel, int changed, int changed1, int defaults) {
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.onFifth = onFifth;
        this.onSixth = onSixth;
        this.onSeventh = onSeventh;
        this.onEighth = onEighth;
        this.onNinth = onNinth;
        this.onTenth = onTenth;
        this.onEleventh = onEleventh;
        this.onTwelfth = onTwelfth;
        this.onThirteenth = onThirteenth;
        this.viewModel = viewModel;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    /**
     * Unlike most neighbouring classes, this invoke never casts its second argument, so any value,
     * including null, is accepted. A first argument that is not a Composer throws
     * ClassCastException.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Only the first mask gets the force bit before updateChangedFlags. changed1 is passed
        // through updateChangedFlags alone, and defaults goes on exactly as captured.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        HomeScreenKt.HomeScreen(this.onFirst, this.onSecond, this.onThird, this.onFourth, this.onFifth, this.onSixth,
                this.onSeventh, this.onEighth, this.onNinth, this.onTenth, this.onEleventh, this.onTwelfth,
                this.onThirteenth, this.viewModel, composer, updateChangedFlags, updateChangedFlags1, this.defaults);
        // HomeScreen's result is not used; Unit.INSTANCE is returned.
        return Unit.INSTANCE;
    }
}
