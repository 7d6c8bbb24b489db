/*
 * Stores the arguments of a SettingsRow call and calls it again on demand with the composer
 * Compose supplies.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsRowLambda implements Function2 {
    public final SettingsState state;
    public final String label;
    public final int selectedIndex;
    public final Function1 onSelect;
    public final int focusedIndex;
    public final boolean enabled;
    public final int changed;

    /**
     * The parameter order here, with enabled before the two indices, matches the SettingsRow call,
     * not the order in which the fields are declared.
     */
    public SettingsRowLambda(SettingsState state, String label, boolean enabled, int selectedIndex, int focusedIndex, Function1 onSelect, int changed) {
        this.state = state;
        this.label = label;
        this.enabled = enabled;
        this.selectedIndex = selectedIndex;
        this.focusedIndex = focusedIndex;
        this.onSelect = onSelect;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        // changed | 1 forces bit 0 on before updateChangedFlags so the replay is not skipped. The
        // second argument of the Function2 is ignored.
        SettingsScreenNewKt.SettingsRow(this.state, this.label, this.enabled, this.selectedIndex, this.focusedIndex, this.onSelect, (Composer)composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
