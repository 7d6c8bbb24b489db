/*
 * Calls one of two settings sections again against a new composer, passing both the same state,
 * view model, selected and focused indices and selection callback. Variant 0 picks
 * SettingsContentSection and any other value picks SettingsDetailSection, so a given instance
 * always re-renders the same section.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsContentLambda implements Function2 {
    public final int variant;
    public final SettingsState state;
    public final SettingsViewModel viewModel;
    public final int selectedIndex;
    public final int focusedIndex;
    public final Function1 onSelect;
    public final int changed;

    /**
     * variant is the last constructor parameter, directly after changed, even though it is
     * declared as the first field.
     */
    public SettingsContentLambda(SettingsState state, SettingsViewModel viewModel, int selectedIndex, int focusedIndex, Function1 onSelect, int changed, int variant) {
        this.variant = variant;
        this.state = state;
        this.viewModel = viewModel;
        this.selectedIndex = selectedIndex;
        this.focusedIndex = focusedIndex;
        this.onSelect = onSelect;
        // This is the caller's raw mask. On every replay invoke ORs in 1 before
        // updateChangedFlags, which forces the section to recompose instead of skipping it.
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Neither branch reads the second Function2 argument.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer)composerArg;
                SettingsScreenNewKt.SettingsContentSection(this.state, this.viewModel, this.selectedIndex, this.focusedIndex, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)composerArg;
                SettingsScreenNewKt.SettingsDetailSection(this.state, this.viewModel, this.selectedIndex, this.focusedIndex, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
