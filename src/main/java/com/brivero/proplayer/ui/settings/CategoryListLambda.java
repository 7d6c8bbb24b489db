/*
 * Captures every argument of a CategoryList call, including the list scroll state, content slot
 * and modifier, so the call can be run again against a new composer. Invoke passes the arguments
 * in constructor order, with the composer and the rewritten changed mask inserted before defaults.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CategoryListLambda implements Function2 {
    public final NewSettingsCategory category;
    public final int selectedIndex;
    public final int focusedIndex;
    public final LazyListState listState;
    public final Function0 onClick;
    public final Function2 content;
    public final Modifier modifier;
    public final int changed;
    public final boolean enabled;
    public final String title;
    /**
     * Forwarded as is on every replay; only changed is rewritten.
     */
    public final int defaults;

    public CategoryListLambda(NewSettingsCategory category, int selectedIndex, int focusedIndex, LazyListState listState, Function0 onClick, boolean enabled, String title, Function2 content, Modifier modifier, int changed, int defaults) {
        this.category = category;
        this.selectedIndex = selectedIndex;
        this.focusedIndex = focusedIndex;
        this.listState = listState;
        this.onClick = onClick;
        this.enabled = enabled;
        this.title = title;
        this.content = content;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object flagsArg) {
        // flagsArg is not read. changed | 1 sets the lowest bit before updateChangedFlags, so the
        // replayed call is forced to run.
        SettingsScreenNewKt.CategoryList(this.category, this.selectedIndex, this.focusedIndex, this.listState, this.onClick, this.enabled, this.title, this.content, this.modifier, (Composer)composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
