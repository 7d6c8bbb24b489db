/*
 * Restart callback for the compact category item. When Compose calls it with a Composer, it
 * replays the captured arguments into LiveTvScreenKt.CategoryItemCompact. Only the first flag word
 * is adjusted before the call, and the second argument p2 is never read.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.model.Category;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CategoryItemCompactContent implements Function2 {
    public final Category $category;
    public final boolean $isSelected;
    public final boolean $isFocused;
    public final boolean $isFavorite;
    public final int $parentEntropy;
    public final Function0 $onClick;
    /**
     * Flag words from the original call. $changed is recomputed on each replay, while $changed1 is
     * passed through as it is.
     */
    public final int $changed;
    public final int $changed1;
    
    public CategoryItemCompactContent(Category $category, boolean $isSelected, boolean $isFocused, boolean $isFavorite, int $parentEntropy, Function0 $onClick, int $changed, int $changed1) {
        this.$category = $category;
        this.$isSelected = $isSelected;
        this.$isFocused = $isFocused;
        this.$isFavorite = $isFavorite;
        this.$parentEntropy = $parentEntropy;
        this.$onClick = $onClick;
        this.$changed = $changed;
        this.$changed1 = $changed1;
    }
    
    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        // Setting bit 0 forces the composable body to run again, so it is not skipped as
        // unchanged.
        int $dirty = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        LiveTvScreenKt.CategoryItemCompact(this.$category, this.$isSelected, this.$isFocused, this.$isFavorite, this.$parentEntropy, this.$onClick, $composer, $dirty, this.$changed1);
        return Unit.INSTANCE;
    }
}
