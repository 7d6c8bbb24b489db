/*
 * Wraps a one-argument callback as a no-argument action: invoking it calls action with the
 * captured argument, discards the callback's result and returns Unit.
 */
package com.brivero.proplayer.ui.components;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvokeWithArgLambda implements Function0 {

   // Selects the branch of invoke; both branches pass the argument to the action.
   public final int variant;

   public final Function1 action;

   public final Object argument;

   /**
    * Neither value is checked here; a null action fails only when invoke runs.
    */
   public InvokeWithArgLambda(int variant, Object argument, Function1 action) {
      this.variant = variant;
      this.action = action;
      this.argument = argument;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
         case 0:
            this.action.invoke(this.argument);
            return Unit.INSTANCE;
         default:
            this.action.invoke(this.argument);
            return Unit.INSTANCE;
      }
   }
}
