/*
 * Wraps a FocusRequester as a Kotlin no-argument function whose invoke asks that requester for
 * focus and returns Unit.INSTANCE. The int selector given at construction decides only how a
 * failure is handled. Selectors 0 to 12 let an exception from requestFocus reach the caller, while
 * 13, anything above it and every negative value catch Exception and still return Unit.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Requests focus on the captured requester; from classId 13 on, failures are ignored. */
public final class FocusRequestCallback implements Function0 {
    public final int classId;
    public final FocusRequester $requester;

    public FocusRequestCallback(FocusRequester focusRequester, int i) {
        this.classId = i;
        this.$requester = focusRequester;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Cases 0 to 12 return straight from their own branch. Case 13 and default break out of
        // the switch and reach the shared return below.
        switch (this.classId) {
            case 0:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 1:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 2:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 3:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 4:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 5:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 6:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 7:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 8:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 9:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 10:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 11:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 12:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 13:
                // Catching Exception keeps a failed focus request from reaching the caller. An
                // Error is not caught and still propagates.
                try {
                    this.$requester.requestFocus();
                    break;
                } catch (Exception unused) {
                    break;
                }
            default:
                try {
                    this.$requester.requestFocus();
                    break;
                } catch (Exception unused2) {
                    break;
                }
        }
        // Reached only from the two catching branches, whether requestFocus succeeded or threw.
        return Unit.INSTANCE;
    }
}
