/*
 * Restart callback that replays the loading status composable with the captured loading flag and
 * message each time Compose recomposes that scope.
 */
package com.brivero.proplayer.ui.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoginScreenInvoker implements Function2 {
  public final boolean $isLoading;
  public final String $message;
  public final int $$changed;
  public final int $$default;

  public LoginScreenInvoker(String $message, int $$changed, int $$default, boolean $isLoading) {
    this.$isLoading = $isLoading;
    this.$message = $message;
    this.$$changed = $$changed;
    this.$$default = $$default;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    Composer composer = (Composer) p1;
    // Only the changed word is adjusted; $$default passes through unchanged, so parameters that
    // took defaults on the first call take them again.
    LoginScreenKt.loadingStatusContent(this.$isLoading, this.$message, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
    return Unit.INSTANCE;
  }
}
