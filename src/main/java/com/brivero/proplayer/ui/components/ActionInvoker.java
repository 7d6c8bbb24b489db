/*
 * Wraps a zero-argument Kotlin function in another Function0 that calls the wrapped function once
 * and always returns Unit.INSTANCE, so the wrapped function's own result is dropped. The kind tag
 * is fixed at construction, but every branch of invoke, the default included, does the same thing,
 * so the tag does not change what a call does.
 */
package com.brivero.proplayer.ui.components;


import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Callback that forwards to the captured action. */
public final class ActionInvoker implements Function0 {
    /**
     * Set once by the constructor and never checked, so any int is accepted; values outside 0 to
     * 28 reach the default branch, which behaves the same as the numbered ones.
     */
    public final int kind;
    /**
     * Called on every invoke; nothing checks it for null, so a null action makes invoke throw
     * NullPointerException in whichever branch runs.
     */
    public final Function0 action;

    /**
     * Stores both arguments without validation; one instance can be invoked any number of times,
     * since neither field changes afterwards.
     */
    public ActionInvoker(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // The switch picks a branch by kind, yet each branch is the same two steps: run the
        // action, then return Unit.
        switch (this.kind) {
            case 0:
                // Whatever the action returns is discarded here; if the action throws, the
                // exception passes straight out of invoke and no Unit is returned.
                this.action.invoke();
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                return Unit.INSTANCE;
            case 3:
                this.action.invoke();
                return Unit.INSTANCE;
            case 4:
                this.action.invoke();
                return Unit.INSTANCE;
            case 5:
                this.action.invoke();
                return Unit.INSTANCE;
            case 6:
                this.action.invoke();
                return Unit.INSTANCE;
            case 7:
                this.action.invoke();
                return Unit.INSTANCE;
            case 8:
                this.action.invoke();
                return Unit.INSTANCE;
            case 9:
                this.action.invoke();
                return Unit.INSTANCE;
            case 10:
                this.action.invoke();
                return Unit.INSTANCE;
            case 11:
                this.action.invoke();
                return Unit.INSTANCE;
            case 12:
                this.action.invoke();
                return Unit.INSTANCE;
            case 13:
                this.action.invoke();
                return Unit.INSTANCE;
            case 14:
                this.action.invoke();
                return Unit.INSTANCE;
            case 15:
                this.action.invoke();
                return Unit.INSTANCE;
            case 16:
                this.action.invoke();
                return Unit.INSTANCE;
            case 17:
                this.action.invoke();
                return Unit.INSTANCE;
            case 18:
                this.action.invoke();
                return Unit.INSTANCE;
            case 19:
                this.action.invoke();
                return Unit.INSTANCE;
            case 20:
                this.action.invoke();
                return Unit.INSTANCE;
            case 21:
                this.action.invoke();
                return Unit.INSTANCE;
            case 22:
                this.action.invoke();
                return Unit.INSTANCE;
            case 23:
                this.action.invoke();
                return Unit.INSTANCE;
            case 24:
                this.action.invoke();
                return Unit.INSTANCE;
            case 25:
                this.action.invoke();
                return Unit.INSTANCE;
            case 26:
                this.action.invoke();
                return Unit.INSTANCE;
            case 27:
                this.action.invoke();
                return Unit.INSTANCE;
            case 28:
                this.action.invoke();
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                // Reached for any kind below 0 or above 28, for example -1 or 29, with the same
                // outcome as case 0.
                return Unit.INSTANCE;
        }
    }
}
