/*
 * Stores the arguments for a CategorySection call (category, settings state, view model, visible
 * category list, indices and selection callback) and calls it again when Compose asks. The
 * constructor stores the given references directly, so CategorySection sees whatever the list and
 * state hold at replay time.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CategorySectionLambda implements Function2 {
    public final NewSettingsCategory category;
    public final SettingsState state;
    public final SettingsViewModel viewModel;
    public final List categories;
    public final int selectedIndex;
    public final int focusedIndex;
    public final int itemIndex;
    public final Function1 onSelect;
    public final Modifier modifier;
    public final int changed;
    /**
     * Forwarded unchanged after the composer and the rewritten change mask.
     */
    public final int defaults;

    public CategorySectionLambda(NewSettingsCategory category, SettingsState state, SettingsViewModel viewModel, List categories, int selectedIndex, int focusedIndex, int itemIndex, Function1 onSelect, Modifier modifier, int changed, int defaults) {
        this.category = category;
        this.state = state;
        this.viewModel = viewModel;
        this.categories = categories;
        this.selectedIndex = selectedIndex;
        this.focusedIndex = focusedIndex;
        this.itemIndex = itemIndex;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        // The incoming second argument is unused. Only the stored changed mask reaches
        // CategorySection, with bit 0 forced on by | 1 and then passed through updateChangedFlags,
        // so a replay cannot be skipped as unchanged.
        SettingsScreenNewKt.CategorySection(this.category, this.state, this.viewModel, this.categories, this.selectedIndex, this.focusedIndex, this.itemIndex, this.onSelect, this.modifier, (Composer)composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
