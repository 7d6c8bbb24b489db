/*
 * Applies one fixed write to a captured MutableState, chosen by index. Most indexes set false or
 * true; 7, 8, 19 and 20 flip a Boolean, and 15 sets false only when the value is true. Index 18
 * stores an empty String, 21 hands the state to MoviesRailsScreenKt.setHolderBoolean with false,
 * and 22 stores ActivePanel.SEARCH. The kind of value the state must hold therefore depends on
 * index.
 */
package com.brivero.proplayer.ui.epg;

import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.ui.components.ActivePanel;
import com.brivero.proplayer.ui.movies.MoviesRailsScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Shared state-updating lambda; index selects the call site
public final class UiStateAction implements Function0 {
    /**
     * Index and state must match. The flip cases and case 15 unbox a Boolean and throw
     * ClassCastException for another type, or NullPointerException for null, while 18 and 22 write
     * non-Boolean values.
     */
    public final int index;
    public final MutableState state;

    public UiStateAction(int index, MutableState state) {
        this.index = index;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Unit is fetched once and returned from every case, since Function0 requires an Object
        // result.
        Object unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        switch (this.index) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 1:
                mutableState.setValue(Boolean.TRUE);
                return unit;

            case 2:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 3:
                mutableState.setValue(Boolean.TRUE);
                return unit;

            case 4:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 5:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 6:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 7:
                // The new value is the negation of what the state holds.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;

            case 8:
                // Same flip as case 7: true becomes false and false becomes true.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;

            case 9:
                mutableState.setValue(Boolean.TRUE);
                return unit;

            case 10:
                mutableState.setValue(Boolean.TRUE);
                return unit;

            case 11:
                mutableState.setValue(Boolean.TRUE);
                return unit;

            case 12:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 13:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 14:
                mutableState.setValue(Boolean.TRUE);
                return unit;

            case 15:
                // Writes only when the value is true; a false value is left without a write.
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.FALSE);
                }
                return unit;

            case 16:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 17:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 18:
                // Stores a String, not a Boolean, so this index fits only a state of String type.
                mutableState.setValue("");
                return unit;

            case 19:
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;

            case 20:
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;

            case 21:
                // Goes through MoviesRailsScreenKt.setHolderBoolean with false rather than a
                // direct setValue.
                MoviesRailsScreenKt.setHolderBoolean(mutableState, false);
                return unit;

            case 22:
                // Stores an ActivePanel value, so this index pairs with a state that holds the
                // active panel.
                mutableState.setValue(ActivePanel.SEARCH);
                return unit;

            case 23:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 24:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 25:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 26:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 27:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            case 28:
                mutableState.setValue(Boolean.FALSE);
                return unit;

            // Any index outside 0 to 28, negatives included, sets false.
            default:
                mutableState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
