/*
 * Stores the list, eight one-argument callbacks, a long value and a modifier of one billboard call
 * from MediaCardsKt. It repeats that call when Compose passes it a Composer and an Integer. The
 * Integer is unboxed and ignored; the first change mask gets bit 0 set, and both masks go through
 * updateChangedFlags before the call. The two branches of invoke are identical, so any variant
 * value reaches the same composable with the same arguments.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NetflixBillboardLambda implements Function2 {

   // Selects the branch of invoke; both branches restart the same composable.
   public final int variant;

   /**
    * Passed straight through on every restart; invoke neither copies nor reads it.
    */
   public final List items;

   /**
    * The eight callbacks keep constructor order, firstCallback through eighthCallback, and are
    * handed on in that same order.
    */
   public final Function1 firstCallback;

   public final Function1 secondCallback;

   public final Function1 thirdCallback;

   public final Function1 fourthCallback;

   public final Function1 fifthCallback;

   public final Function1 sixthCallback;

   public final Function1 seventhCallback;

   public final Function1 eighthCallback;

   /**
    * Forwarded unchanged between the callbacks and the modifier; nothing here reads it.
    */
   public final long longValue;

   public final Modifier modifier;

   public final int changed;

   /**
    * Second change mask, normalized without bit 0 because only the first mask carries the forced
    * flag.
    */
   public final int changed1;

   public final int defaultFlags;

   /**
    * variant comes last, after the three masks; since all four are int, swapping any two at a call
    * site would still compile.
    */
   public NetflixBillboardLambda(List items, Function1 firstCallback, Function1 secondCallback, Function1 thirdCallback, Function1 fourthCallback, Function1 fifthCallback, Function1 sixthCallback, Function1 seventhCallback, Function1 eighthCallback, long longValue, Modifier modifier, int changed, int changed1, int defaultFlags, int variant) {
      this.variant = variant;
      this.items = items;
      this.firstCallback = firstCallback;
      this.secondCallback = secondCallback;
      this.thirdCallback = thirdCallback;
      this.fourthCallback = fourthCallback;
      this.fifthCallback = fifthCallback;
      this.sixthCallback = sixthCallback;
      this.seventhCallback = seventhCallback;
      this.eighthCallback = eighthCallback;
      this.longValue = longValue;
      this.modifier = modifier;
      this.changed = changed;
      this.changed1 = changed1;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      switch(this.variant) {
         case 0:
            Composer composer = (Composer)obj;
            ((Integer)obj2).intValue();
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
            MediaCardsKt.NetflixBillboard(this.items, this.firstCallback, this.secondCallback, this.thirdCallback, this.fourthCallback, this.fifthCallback, this.sixthCallback, this.seventhCallback, this.eighthCallback, this.longValue, this.modifier, composer, updateChangedFlags, updateChangedFlags2, this.defaultFlags);
            return Unit.INSTANCE;
         default:
            Composer composer2 = (Composer)obj;
            ((Integer)obj2).intValue();
            int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
            MediaCardsKt.NetflixBillboard(this.items, this.firstCallback, this.secondCallback, this.thirdCallback, this.fourthCallback, this.fifthCallback, this.sixthCallback, this.seventhCallback, this.eighthCallback, this.longValue, this.modifier, composer2, updateChangedFlags3, updateChangedFlags4, this.defaultFlags);
            return Unit.INSTANCE;
      }
   }
}
