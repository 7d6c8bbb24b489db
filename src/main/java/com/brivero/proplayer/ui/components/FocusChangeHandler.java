/*
 * Adapts a one-argument Kotlin callback for focus changes: invoke casts its argument to
 * FocusState, passes it together with a label string and the captured MutableState to a_2.q, then
 * returns Unit.INSTANCE. The kind tag chosen at construction only selects the label: kinds 3, 4, 5
 * and 17 pass "focusState", and every other kind, the default included, passes "it". Apart from
 * that label, all branches make the same call with the same captured holder. The class keeps no
 * state beyond its two final fields, so one instance can be invoked repeatedly and every call
 * reaches a_2.q with the same holder.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import com.google.android.exoplayer2.source.ads.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Focus-change callback that stores the new focus state in the captured state holder. */
public final class FocusChangeHandler implements Function1 {
    /**
     * Its only effect is which label string reaches a_2.q; any int is accepted, and values outside
     * 0 to 28 fall to the default branch with label "it".
     */
    public final int kind;
    /**
     * Handed unchanged to a_2.q on every call; this class never reads or writes the holder itself.
     */
    public final MutableState focused;

    /**
     * Stores both arguments without validation; the same holder may be shared with other handlers,
     * since it is kept by reference.
     */
    public FocusChangeHandler(int kind, MutableState focused) {
        this.kind = kind;
        this.focused = focused;
    }

    @Override
    public final Object invoke(Object obj) {
        // In every branch the cast comes first: an argument of another type raises
        // ClassCastException before a_2.q is reached, while null passes the cast and is handed on
        // as null.
        switch (this.kind) {
            case 0:
                FocusState it = (FocusState) obj;
                // The label is the second argument and the captured holder the third; this order
                // is the same in every branch, only the label text varies.
                a_2.q(it, "it", this.focused);
                return Unit.INSTANCE;
            case 1:
                FocusState it2 = (FocusState) obj;
                a_2.q(it2, "it", this.focused);
                return Unit.INSTANCE;
            case 2:
                FocusState it3 = (FocusState) obj;
                a_2.q(it3, "it", this.focused);
                return Unit.INSTANCE;
            case 3:
                FocusState focusState = (FocusState) obj;
                // One of the four kinds, 3, 4, 5 and 17, that pass the label "focusState" instead
                // of "it".
                a_2.q(focusState, "focusState", this.focused);
                return Unit.INSTANCE;
            case 4:
                FocusState focusState2 = (FocusState) obj;
                a_2.q(focusState2, "focusState", this.focused);
                return Unit.INSTANCE;
            case 5:
                FocusState focusState3 = (FocusState) obj;
                a_2.q(focusState3, "focusState", this.focused);
                return Unit.INSTANCE;
            case 6:
                FocusState it4 = (FocusState) obj;
                a_2.q(it4, "it", this.focused);
                return Unit.INSTANCE;
            case 7:
                FocusState it5 = (FocusState) obj;
                a_2.q(it5, "it", this.focused);
                return Unit.INSTANCE;
            case 8:
                FocusState it6 = (FocusState) obj;
                a_2.q(it6, "it", this.focused);
                return Unit.INSTANCE;
            case 9:
                FocusState it7 = (FocusState) obj;
                a_2.q(it7, "it", this.focused);
                return Unit.INSTANCE;
            case 10:
                FocusState it8 = (FocusState) obj;
                a_2.q(it8, "it", this.focused);
                return Unit.INSTANCE;
            case 11:
                FocusState it9 = (FocusState) obj;
                a_2.q(it9, "it", this.focused);
                return Unit.INSTANCE;
            case 12:
                FocusState it10 = (FocusState) obj;
                a_2.q(it10, "it", this.focused);
                return Unit.INSTANCE;
            case 13:
                FocusState it11 = (FocusState) obj;
                a_2.q(it11, "it", this.focused);
                return Unit.INSTANCE;
            case 14:
                FocusState it12 = (FocusState) obj;
                a_2.q(it12, "it", this.focused);
                return Unit.INSTANCE;
            case 15:
                FocusState it13 = (FocusState) obj;
                a_2.q(it13, "it", this.focused);
                return Unit.INSTANCE;
            case 16:
                FocusState it14 = (FocusState) obj;
                a_2.q(it14, "it", this.focused);
                return Unit.INSTANCE;
            case 17:
                FocusState focusState4 = (FocusState) obj;
                // Kind 17 is the only kind above 5 that uses the "focusState" label.
                a_2.q(focusState4, "focusState", this.focused);
                return Unit.INSTANCE;
            case 18:
                // From kind 18 on every numbered case uses "it" again, matching the default.
                FocusState it15 = (FocusState) obj;
                a_2.q(it15, "it", this.focused);
                return Unit.INSTANCE;
            case 19:
                FocusState it16 = (FocusState) obj;
                a_2.q(it16, "it", this.focused);
                return Unit.INSTANCE;
            case 20:
                FocusState it17 = (FocusState) obj;
                a_2.q(it17, "it", this.focused);
                return Unit.INSTANCE;
            case 21:
                FocusState it18 = (FocusState) obj;
                a_2.q(it18, "it", this.focused);
                return Unit.INSTANCE;
            case 22:
                FocusState it19 = (FocusState) obj;
                a_2.q(it19, "it", this.focused);
                return Unit.INSTANCE;
            case 23:
                FocusState it20 = (FocusState) obj;
                a_2.q(it20, "it", this.focused);
                return Unit.INSTANCE;
            case 24:
                FocusState it21 = (FocusState) obj;
                a_2.q(it21, "it", this.focused);
                return Unit.INSTANCE;
            case 25:
                FocusState it22 = (FocusState) obj;
                a_2.q(it22, "it", this.focused);
                return Unit.INSTANCE;
            case 26:
                FocusState it23 = (FocusState) obj;
                a_2.q(it23, "it", this.focused);
                return Unit.INSTANCE;
            case 27:
                FocusState it24 = (FocusState) obj;
                a_2.q(it24, "it", this.focused);
                return Unit.INSTANCE;
            case 28:
                FocusState it25 = (FocusState) obj;
                a_2.q(it25, "it", this.focused);
                return Unit.INSTANCE;
            default:
                FocusState it26 = (FocusState) obj;
                // Reached for kinds outside 0 to 28, for example -1 or 29, and behaves like kind
                // 0.
                a_2.q(it26, "it", this.focused);
                return Unit.INSTANCE;
        }
    }
}
