/*
 * Wraps a FocusRequester as a Kotlin no-argument function, so a caller can hold a focus move as a
 * callback and run it later. The constructor stores the requester and an int selector. invoke
 * switches on that selector, and every branch, default included, calls requestFocus on the stored
 * requester and returns Unit.INSTANCE. No field changes after construction, and nothing records
 * whether focus actually moved.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Requests focus on the captured requester; every classId does the same. */
public final class ActionInvoker implements Function0 {
    /**
     * Only picks a switch branch. Any int, negative or above 28, lands in default, which behaves
     * like the numbered cases, so no value is rejected.
     */
    public final int classId;
    /**
     * The requester that invoke asks for focus. It is not null-checked, so a null here makes every
     * invoke throw NullPointerException.
     */
    public final FocusRequester $requester;

    /**
     * Takes the requester first and the selector second, the reverse of the field order. Nothing
     * is validated, so construction itself cannot fail.
     */
    public ActionInvoker(FocusRequester focusRequester, int i) {
        this.classId = i;
        this.$requester = focusRequester;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Unlike FocusRequestCallback, no branch here catches exceptions, so anything thrown by
        // requestFocus reaches the caller of invoke unchanged.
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
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 14:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 15:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 16:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 17:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 18:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 19:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 20:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 21:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 22:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 23:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 24:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 25:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 26:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 27:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            case 28:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
            default:
                this.$requester.requestFocus();
                return Unit.INSTANCE;
        }
    }
}
