/*
 * Packs many one-argument callbacks into one class; the mode fixed at construction picks the
 * behaviour, and every mode acts on the single captured MutableState. Most modes cast the argument
 * to a Compose FocusState and pass it to a_2.q together with the literal "it" and the state. Modes
 * 9, 19 and 20 store a Boolean argument directly, and mode 18 stores a String. Mode 8 writes FALSE
 * only when it is given true. Mode 14 ignores its argument and calls
 * LiveTvPlayerScreenKt.setPlaying with false. Every branch returns Unit.INSTANCE, so the only
 * effect a caller sees is the state change.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import com.brivero.proplayer.ui.player.LiveTvPlayerScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FocusChangeHandler implements Function1 {
    /**
     * Selects the branch in invoke and must match the argument type the caller passes, or that
     * branch's cast throws ClassCastException. Values not listed as cases take the default branch,
     * which does the same as mode 0.
     */
    public final int mode;
    /**
     * Shared target of every mode. It holds Boolean values in modes 8, 9, 19 and 20 and a String
     * in mode 18.
     */
    public final MutableState state;

    public FocusChangeHandler(int n, MutableState mutableState) {
        this.mode = n;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            default: {
                // Modes without a case of their own end up here. A non-FocusState argument makes
                // the cast throw before anything is written.
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 28: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 27: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 26: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 25: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 24: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 23: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 22: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 21: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 20: {
                // The cast only checks the type, so a null argument passes and is stored as null.
                object = (Boolean) object;
                this.state.setValue(object);
                return Unit.INSTANCE;
            }
            case 19: {
                object = (Boolean) object;
                this.state.setValue(object);
                return Unit.INSTANCE;
            }
            case 18: {
                // Stores a String argument as it is; null is accepted by the cast and stored.
                object = (String) object;
                this.state.setValue(object);
                return Unit.INSTANCE;
            }
            case 17: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 16: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 15: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 14: {
                // The argument is never read, so any value, including null, works here, and the
                // state is written through setPlaying rather than setValue.
                LiveTvPlayerScreenKt.setPlaying(this.state, false);
                return Unit.INSTANCE;
            }
            case 13: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 12: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 11: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 10: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 9: {
                object = (Boolean) object;
                this.state.setValue(object);
                return Unit.INSTANCE;
            }
            case 8: {
                // The flag can only be lowered here: true resets it to FALSE, and false leaves it
                // unchanged. A null argument throws NullPointerException when it is unboxed.
                if ((Boolean) object) {
                    this.state.setValue(Boolean.FALSE);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 7: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 6: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 5: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 4: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 3: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 2: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 1: {
                com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        // Mode 0 has no body of its own and falls out of the switch to this shared FocusState
        // call.
        com.google.android.exoplayer2.source.ads.a_2.q((FocusState) object, "it", this.state);
        return Unit.INSTANCE;
    }
}
