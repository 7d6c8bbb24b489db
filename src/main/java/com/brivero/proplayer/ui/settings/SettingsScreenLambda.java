/*
 * Calls one of three section composables again, StateOptionSection, StateChoiceSection or
 * StatePickerSection, passing each the same settings state, selected and focused indices and
 * selection callback. The variant fixed at construction chooses which one runs, so an instance
 * always redraws the same section.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsScreenLambda implements Function2 {
    public final int variant;
    public final SettingsState state;
    public final int selectedIndex;
    public final int focusedIndex;
    public final Function1 onSelect;
    public final int changed;

    /**
     * variant comes last, after changed. Both are plain ints, so swapping them would select a
     * different section and pass the wrong change mask.
     */
    public SettingsScreenLambda(SettingsState state, int selectedIndex, int focusedIndex, Function1 onSelect, int changed, int variant) {
        this.variant = variant;
        this.state = state;
        this.selectedIndex = selectedIndex;
        this.focusedIndex = focusedIndex;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        // Variant 0 maps to the option section, 1 to the choice section, and any other value,
        // including negatives, to the picker section. Every branch sets bit 0 of changed and
        // ignores flagsArg.
        switch (this.variant) {
            case 0: {
                Composer composer = (Composer)composerArg;
                SettingsScreenNewKt.StateOptionSection(this.state, this.selectedIndex, this.focusedIndex, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)composerArg;
                SettingsScreenNewKt.StateChoiceSection(this.state, this.selectedIndex, this.focusedIndex, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)composerArg;
                SettingsScreenNewKt.StatePickerSection(this.state, this.selectedIndex, this.focusedIndex, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
