/*
 * Click handler that forwards to the login callback only when the captured loading flag is false.
 * The flag is fixed at construction, so a handler built while loading stays inert.
 */
package com.brivero.proplayer.ui.login;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NotLoadingCallback implements Function0 {
  public final Function0 $onLogin;
  public final boolean $isLoading;

  public NotLoadingCallback(boolean $isLoading, Function0 $onLogin) {
    this.$isLoading = $isLoading;
    this.$onLogin = $onLogin;
  }

  @Override
  public final Object invoke() {
    if (!this.$isLoading) {
      this.$onLogin.invoke();
    }
    return Unit.INSTANCE;
  }
}
