/*
 * Restart callback for the login action row. When Compose recomposes that scope it passes the
 * Composer as the first argument, and the captured text, loading flag and both action callbacks go
 * back to LoginScreenKt.actionRowContent. The second argument is ignored.
 */
package com.brivero.proplayer.ui.login;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LoginScreenDetailsContent implements Function2 {
  public final String $text;
  public final boolean $isLoading;
  public final Function0 $onAction;
  public final Function0 $onSecondaryAction;
  /**
   * Flag word from the first composition, kept so that every replay starts from the same bits.
   */
  public final int $changed;
  
  public LoginScreenDetailsContent(String $text, boolean $isLoading, Function0 $onAction, Function0 $onSecondaryAction, int $changed) {
    this.$text = $text;
    this.$isLoading = $isLoading;
    this.$onAction = $onAction;
    this.$onSecondaryAction = $onSecondaryAction;
    this.$changed = $changed;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    Composer composer = (Composer) p1;
    // The captured changed flags are passed on with the force bit set.
    LoginScreenKt.actionRowContent(this.$text, this.$isLoading, this.$onAction, this.$onSecondaryAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
    return Unit.INSTANCE;
  }
}
