/*
 * Wraps SplashViewModel.checkSession as a zero-argument Kotlin function. Both branches of the
 * switch make the same call, so id 0 and every other id behave alike, and invoke then returns
 * Unit.
 */
package com.brivero.proplayer.ui.splash;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SplashSessionCheck implements Function0 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int id;
    public final SplashViewModel receiver;

    public SplashSessionCheck(SplashViewModel receiver, int arity) {
        this.id = arity;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                this.receiver.checkSession();
                return Unit.INSTANCE;
            default:
                this.receiver.checkSession();
                return Unit.INSTANCE;
        }
    }
}
