/*
 * Restarts one of two small composables with a single stored argument. Variant 0 redraws the badge
 * from MediaCardsKt with a Modifier; any other variant redraws the search screen's section header
 * with a String. The argument is cast per branch, so a wrong type throws ClassCastException only
 * when invoke runs.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.brivero.proplayer.ui.search.SearchScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NewBadgeLambda implements Function2 {

   // Selects which composable is re-invoked on recomposition.
   public final int variant;

   public final Object argument;

   public final int changed;

   public final int defaultFlags;

   /**
    * Parameter order differs from the field order: the two ints first, then variant, then the
    * argument.
    */
   public NewBadgeLambda(int changed, int defaultFlags, int variant, Object argument) {
      this.variant = variant;
      this.argument = argument;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      switch(this.variant) {
         case 0:
            Modifier modifier = (Modifier)this.argument;
            Composer composer = (Composer)obj;
            // Variant 0 forwards defaultFlags unchanged, while the header call takes no default
            // mask at all.
            MediaCardsKt.NewBadge(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         default:
            String str = (String)this.argument;
            Composer composer2 = (Composer)obj;
            // This variant keeps the header's count in changed and its changed mask in defaultFlags.
            SearchScreenKt.showSectionHeader(this.changed, str, composer2, RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags | 1));
            return Unit.INSTANCE;
      }
   }
}
