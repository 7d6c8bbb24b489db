/*
 * Keeps the five strings, the double, two actions and the modifier of one hero-section call and
 * re-issues it through MediaCardsKt when Compose invokes it with a Composer. This lets the section
 * redraw with identical inputs after a restart. The runtime's Integer is unboxed and discarded,
 * and defaultFlags is forwarded untouched.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NetflixHeroSectionLambda implements Function2 {

   public final String firstText;

   public final String secondText;

   /**
    * Sits between secondText and thirdText in both the constructor and the call, so argument order
    * must stay aligned in both places.
    */
   public final double number;

   public final String thirdText;

   public final String fourthText;

   public final String fifthText;

   public final Function0 firstAction;

   public final Function0 secondAction;

   public final Modifier modifier;

   public final int changed;

   public final int defaultFlags;

   public NetflixHeroSectionLambda(String firstText, String secondText, double number, String thirdText, String fourthText, String fifthText, Function0 firstAction, Function0 secondAction, Modifier modifier, int changed, int defaultFlags) {
      this.firstText = firstText;
      this.secondText = secondText;
      this.number = number;
      this.thirdText = thirdText;
      this.fourthText = fourthText;
      this.fifthText = fifthText;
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
      // A single mask covers every parameter here, unlike the style-2 card, and bit 0 is forced on
      // before normalizing.
      int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      MediaCardsKt.NetflixHeroSection(this.firstText, this.secondText, this.number, this.thirdText, this.fourthText, this.fifthText, this.firstAction, this.secondAction, this.modifier, composer, updateChangedFlags, this.defaultFlags);
      return Unit.INSTANCE;
   }
}
