/*
 * Stores the int, two strings, flag, two actions and modifier of one numbered media card call. It
 * replays that call with the Composer Compose supplies, so the card redraws unchanged after a
 * restart.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NumberedMediaCardLambda implements Function2 {

   /**
    * Forwarded as the call's first argument; nothing here checks its range.
    */
   public final int number;

   public final String firstText;

   public final String secondText;

   public final boolean flag;

   public final Function0 firstAction;

   public final Function0 secondAction;

   public final Modifier modifier;

   public final int changed;

   public final int defaultFlags;

   public NumberedMediaCardLambda(int number, String firstText, String secondText, boolean flag, Function0 firstAction, Function0 secondAction, Modifier modifier, int changed, int defaultFlags) {
      this.number = number;
      this.firstText = firstText;
      this.secondText = secondText;
      this.flag = flag;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.modifier = modifier;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      Composer composer = (Composer)obj;
      ((Integer)obj2).intValue();
      int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      MediaCardsKt.NumberedMediaCard(this.number, this.firstText, this.secondText, this.flag, this.firstAction, this.secondAction, this.modifier, composer, updateChangedFlags, this.defaultFlags);
      return Unit.INSTANCE;
   }
}
