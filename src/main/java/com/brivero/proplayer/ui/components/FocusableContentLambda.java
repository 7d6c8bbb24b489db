/*
 * Holds the arguments of one focusable composable call and replays them each time Compose calls
 * invoke with a Composer and an integer. Each of the four constructors fixes kind and puts its
 * arguments into the shared Object fields in its own arrangement; invoke casts the fields back by
 * kind: 0 goes to FocusableNavButton, 1 to FocusableCategoryChip, 2 to
 * MultiScreenScreenKt.streamSlotRestart and any other value to
 * ContentRequestsScreenKt.searchResultRestart. Kinds 0 and 1 return Unit.INSTANCE, while kinds 2
 * and 3 return whatever their helper returns. Because the fields are final, every recomposition
 * replays exactly the captured arguments.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.data.model.LiveStream;
import com.brivero.proplayer.ui.multiscreen.MultiScreenScreenKt;
import com.brivero.proplayer.ui.requests.ContentRequestsScreenKt;
import com.brivero.proplayer.ui.requests.TmdbSearchResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Recompose callback for focusable items; {@code kind} selects which composable is redrawn. */
public final class FocusableContentLambda implements Function2 {
    public final int kind;
    /**
     * The icon Function2 for kind 0, the FocusRequester for kind 1, the LiveStream for kind 2 and
     * the TmdbSearchResult for kind 3; its real type depends on which constructor ran.
     */
    public final Object content;
    public final Function0 onClick;
    public final boolean selected;
    /**
     * A String label for kinds 0 and 1, a FocusRequester for kinds 2 and 3.
     */
    public final Object labelOrRequester;
    /**
     * A Modifier for kinds 0 and 1; a Function0 used as onRemove for kind 2 and as onRequest for
     * kind 3.
     */
    public final Object modifierOrAction;
    /**
     * Kept as captured; invoke sets bit 0 on a copy, so the stored mask is unchanged however often
     * the callback runs.
     */
    public final int changed;
    /**
     * Handed through untouched in every kind.
     */
    public final int defaults;

    /**
     * Fixes kind 2 for a stream slot; the FocusRequester goes into labelOrRequester and the remove
     * action into modifierOrAction.
     */
    public FocusableContentLambda(LiveStream content, Function0 onClick, boolean selected, FocusRequester labelOrRequester,
            Function0 modifierOrAction, int changed, int defaults) {
        this.kind = 2;
        this.content = content;
        this.onClick = onClick;
        this.selected = selected;
        this.labelOrRequester = labelOrRequester;
        this.modifierOrAction = modifierOrAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 and 1 use this local copy, while kinds 2 and 3 read the field again; both give
        // the same value because the field is final.
        int changed = this.changed;
        switch (this.kind) {
            case 0:
                {
                    Function2 icon = (Function2) this.content;
                    String label = (String) this.labelOrRequester;
                    Modifier modifier = (Modifier) this.modifierOrAction;
                    Composer p0 = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int i = FocusableComponentsKt.initialIndex;
                    // Every kind passes changed with bit 0 set, through updateChangedFlags; kinds
                    // 2 and 3 hand it to a restart helper instead of the composable.
                    int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    FocusableComponentsKt.FocusableNavButton(icon, label, this.selected, this.onClick, modifier, p0,
                            iUpdateChangedFlags, this.defaults);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    String label = (String) this.labelOrRequester;
                    Modifier modifier = (Modifier) this.modifierOrAction;
                    FocusRequester focusRequester = (FocusRequester) this.content;
                    Composer p02 = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int i = FocusableComponentsKt.initialIndex;
                    int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    FocusableComponentsKt.FocusableCategoryChip(label, this.selected, this.onClick, modifier,
                            focusRequester, p02, iUpdateChangedFlags, this.defaults);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    LiveStream stream = (LiveStream) this.content;
                    FocusRequester focusRequester = (FocusRequester) this.labelOrRequester;
                    Function0 onRemove = (Function0) this.modifierOrAction;
                    Composer p03 = (Composer) obj;
                    ((Integer) obj2).getClass();
                    // Here onClick is passed before selected, the reverse of the kind 3 call
                    // below.
                    return MultiScreenScreenKt.streamSlotRestart(stream, this.onClick, this.selected, focusRequester,
                            onRemove, p03, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                }
            default:
                {
                    TmdbSearchResult result = (TmdbSearchResult) this.content;
                    FocusRequester focusRequester = (FocusRequester) this.labelOrRequester;
                    Function0 onRequest = (Function0) this.modifierOrAction;
                    Composer p04 = (Composer) obj;
                    ((Integer) obj2).getClass();
                    // Here selected precedes onClick, matching the kind 3 constructor's parameter
                    // order.
                    return ContentRequestsScreenKt.searchResultRestart(result, this.selected, this.onClick,
                            focusRequester, onRequest, p04, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                }
        }
    }

    /**
     * Fixes kind 3 for a search result; the FocusRequester goes into labelOrRequester and the
     * request action into modifierOrAction.
     */
    public FocusableContentLambda(TmdbSearchResult content, boolean selected, Function0 onClick,
            FocusRequester labelOrRequester, Function0 modifierOrAction, int changed, int defaults) {
        this.kind = 3;
        this.content = content;
        this.selected = selected;
        this.onClick = onClick;
        this.labelOrRequester = labelOrRequester;
        this.modifierOrAction = modifierOrAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes kind 1; the FocusRequester arrives last but is stored in content, where the kind 1
     * branch reads it back.
     */
    public FocusableContentLambda(String labelOrRequester, boolean selected, Function0 onClick, Modifier modifierOrAction,
            FocusRequester content, int changed, int defaults) {
        this.kind = 1;
        this.labelOrRequester = labelOrRequester;
        this.selected = selected;
        this.onClick = onClick;
        this.modifierOrAction = modifierOrAction;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fixes kind 0; the icon composable is stored in content and the label in labelOrRequester.
     */
    public FocusableContentLambda(Function2 content, String labelOrRequester, boolean selected, Function0 onClick,
            Modifier modifierOrAction, int changed, int defaults) {
        this.kind = 0;
        this.content = content;
        this.labelOrRequester = labelOrRequester;
        this.selected = selected;
        this.onClick = onClick;
        this.modifierOrAction = modifierOrAction;
        this.changed = changed;
        this.defaults = defaults;
    }
}
