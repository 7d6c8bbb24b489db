/*
 * Callback that writes the integer it receives into a MutableIntState.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntStateSetter implements Function1 {
  public final MutableIntState $state;
  public final int $switching_field;
  
  public IntStateSetter(MutableIntState $state, int $switching_field) {
    this.$switching_field = $switching_field;
    this.$state = $state;
  }
  
  @Override
  public final Object invoke(Object it) {
    // The argument is unboxed from Integer. A null argument throws NullPointerException and any
    // other type throws ClassCastException, in both cases before the state is touched.
    int value = (Integer) it;
    // both variants store the new value in the state
    switch ($switching_field) {
      case 0:
        this.$state.setIntValue(value);
        return Unit.INSTANCE;
      default:
        this.$state.setIntValue(value);
        return Unit.INSTANCE;
    }
  }
}
