/*
 * Holds the six arguments of one AddProfileCard call so that call can be run again later with
 * whatever composer is passed to invoke. The constructor captures the values as they stand, and
 * invoke replays them in the same order.
 */
package com.brivero.proplayer.ui.profiles;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AddProfileCardLambda implements Function2 {
    public final boolean $isExpanded;
    public final FocusRequester $focusRequester;
    public final Function0 $onAddClick;
    public final Function0 $onCancel;
    public final Function1 $onNameChange;
    /**
     * The changed-flags bitmask of the original call; invoke ORs in bit 0 before passing it on, so
     * for example 6 becomes 7 and 7 stays 7.
     */
    public final int $$changed;

    public AddProfileCardLambda(boolean isExpanded, FocusRequester focusRequester, Function0 onAddClick, Function0 onCancel, Function1 onNameChange, int changed) {
        this.$isExpanded = isExpanded;
        this.$focusRequester = focusRequester;
        this.$onAddClick = onAddClick;
        this.$onCancel = onCancel;
        this.$onNameChange = onNameChange;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The incoming changed argument is not used. Flags come from $$changed with its lowest
        // bit set before updateChangedFlags.
        ProfileSelectionScreenKt.AddProfileCard(this.$isExpanded, this.$focusRequester, this.$onAddClick, this.$onCancel, this.$onNameChange, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
