/*
 * Captures all arguments of one MediaCardStyle2 call, including the boxed Float and the extra
 * string, and re-runs it when Compose invokes it with a Composer. Unlike the style-1 card it
 * carries two change masks, because the call takes more parameters than one mask covers. It never
 * touches the Integer the runtime passes, not even to unbox it.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MediaCardStyle2Lambda implements Function2 {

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
    * Boxed, so it may be null; forwarded as is.
    */
   public final Float extraNumber;

   public final String extraText;

   public final int changed;

   /**
    * Change mask for the parameters past those the first mask covers.
    */
   public final int changed1;

   public final int defaultFlags;

   public MediaCardStyle2Lambda(String firstText, String secondText, double number, String thirdText, boolean firstFlag, boolean secondFlag, Function0 firstAction, Function0 secondAction, Modifier modifier, Float extraNumber, String extraText, int changed, int changed1, int defaultFlags) {
      this.firstText = firstText;
      this.secondText = secondText;
      this.number = number;
      this.thirdText = thirdText;
      this.firstFlag = firstFlag;
      this.secondFlag = secondFlag;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.modifier = modifier;
      this.extraNumber = extraNumber;
      this.extraText = extraText;
      this.changed = changed;
      this.changed1 = changed1;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      Composer composer = (Composer)obj;
      int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      // Bit 0 is set only in the first mask, so changed1 is normalized without it.
      int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
      MediaCardsKt.MediaCardStyle2(this.firstText, this.secondText, this.number, this.thirdText, this.firstFlag, this.secondFlag, this.firstAction, this.secondAction, this.modifier, this.extraNumber, this.extraText, composer, updateChangedFlags, updateChangedFlags2, this.defaultFlags);
      return Unit.INSTANCE;
   }
}
