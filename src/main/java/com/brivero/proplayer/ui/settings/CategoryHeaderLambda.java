/*
 * Holds the arguments of one CategoryCardContent call so Compose can run that call again with a
 * fresh composer, passing the stored category, selection, focus and click callback on unchanged.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CategoryHeaderLambda implements Function2 {
    public final NewSettingsCategory category;
    public final boolean isSelected;
    public final Function0 onClick;
    public final int changed;
    public final boolean isFocused;

    public CategoryHeaderLambda(NewSettingsCategory category, boolean isSelected, boolean isFocused, Function0 onClick, int changed) {
        this.category = category;
        this.isSelected = isSelected;
        this.isFocused = isFocused;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        // The second argument is ignored. The stored changed mask gets bit 0 set by | 1 before
        // updateChangedFlags, which under Compose's changed-flag convention forces the call to run
        // again instead of being skipped.
        SettingsScreenNewKt.CategoryCardContent(this.category, this.isSelected, this.isFocused, this.onClick, (Composer)composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
