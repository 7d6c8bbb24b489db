/*
 * Replays one call to a picker composable. The constructor captures its list, current category,
 * selection flag, callbacks, focus requester and flag word. When invoked with a Composer, it calls
 * EpgGuideScreenKt.categoryPicker if index is 0, or countryPicker for any other value, with those
 * same captured arguments. A recompose scope can then redraw the picker without its caller running
 * again.
 */
package com.brivero.proplayer.ui.epg;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.data.model.Category;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CategoryContent implements Function2 {
    public final int index;  // 0 = categoryPicker, otherwise countryPicker
    public final List categories;
    public final Category category;
    public final boolean selected;
    public final Function1 onSelect;
    public final FocusRequester focusRequester;
    public final Function0 onDismiss;
    public final int flags;

    /**
     * flags and index are adjacent int parameters, with index last. Swapping them at a call site
     * still compiles, but the flag word then picks the picker and the index is passed on as flags.
     */
    public CategoryContent(List categories,
                    Category category,
                    boolean selected,
                    Function1 onSelect,
                    FocusRequester focusRequester,
                    Function0 onDismiss,
                    int flags,
                    int index) {
        this.index = index;
        this.categories = categories;
        this.category = category;
        this.selected = selected;
        this.onSelect = onSelect;
        this.focusRequester = focusRequester;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    /**
     * The second argument is never read. A composer argument of any type other than Composer fails
     * the cast with ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.index) {
            case 0:
                Composer currentComposer = (Composer) composer;
                // The captured flags, marked as forced, are what reach the picker.
                EpgGuideScreenKt.categoryPicker(this.categories, this.category, this.selected, this.onSelect, this.focusRequester, this.onDismiss, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;

            default:
                Composer otherComposer = (Composer) composer;
                EpgGuideScreenKt.countryPicker(this.categories, this.category, this.selected, this.onSelect, this.focusRequester, this.onDismiss, otherComposer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
