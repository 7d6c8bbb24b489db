/*
 * Captures every argument of one MediaCardStyle1 call and repeats that call when Compose invokes
 * it with a Composer, so the card's restart scope redraws with the same inputs. The three strings,
 * the double, the two flags, the two actions and the modifier pass through in constructor order;
 * only the change mask is altered on the way.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MediaCardLambda implements Function2 {

   public final String firstText;

   public final String secondText;

   public final double number;

   public final String thirdText;

   public final boolean firstFlag;

   public final boolean secondFlag;

   public final Function0 firstAction;

   public final Function0 secondAction;

   public final Modifier modifier;

   /**
    * Caller's change mask; invoke ors in bit 0 and passes the result through updateChangedFlags,
    * while defaultFlags goes on unchanged.
    */
   public final int changed;

   public final int defaultFlags;

   public MediaCardLambda(String firstText, String secondText, double number, String thirdText, boolean firstFlag, boolean secondFlag, Function0 firstAction, Function0 secondAction, Modifier modifier, int changed, int defaultFlags) {
      this.firstText = firstText;
      this.secondText = secondText;
      this.number = number;
      this.thirdText = thirdText;
      this.firstFlag = firstFlag;
      this.secondFlag = secondFlag;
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
      MediaCardsKt.MediaCardStyle1(this.firstText, this.secondText, this.number, this.thirdText, this.firstFlag, this.secondFlag, this.firstAction, this.secondAction, this.modifier, composer, updateChangedFlags, this.defaultFlags);
      return Unit.INSTANCE;
   }
}
