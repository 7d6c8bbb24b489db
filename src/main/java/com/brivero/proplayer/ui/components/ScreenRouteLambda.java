/*
 * Holds two arguments of one of six composable calls and replays that call with the Composer
 * Compose passes in, so a restarted screen or card redraws with the same inputs. variant chooses
 * the call: the see-all card, the network banner, the EPG guide, login, multi-screen or profile
 * selection. first and second are untyped and cast per branch, so a mismatched type surfaces as
 * ClassCastException at invoke time. defaultFlags is forwarded unchanged in every branch.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.brivero.proplayer.data.network.NetworkQualityMonitor;
import com.brivero.proplayer.ui.epg.EpgGuideScreenKt;
import com.brivero.proplayer.ui.epg.EpgGuideViewModel;
import com.brivero.proplayer.ui.login.LoginScreenKt;
import com.brivero.proplayer.ui.login.LoginViewModel;
import com.brivero.proplayer.ui.multiscreen.MultiScreenScreenKt;
import com.brivero.proplayer.ui.multiscreen.MultiScreenViewModel;
import com.brivero.proplayer.ui.profiles.ProfileSelectionScreenKt;
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenRouteLambda implements Function2 {

   // Selects which composable is re-invoked on recomposition.
   public final int variant;

   /**
    * Holds the Modifier or ViewModel in most variants; it is declared before first, but the
    * general constructor takes it last.
    */
   public final Object second;

   /**
    * Usually the callback or banner state that each call takes before the second slot; only the
    * profile screen takes it after the ViewModel.
    */
   public final Object first;

   public final int changed;

   public final int defaultFlags;

   /**
    * Fixes variant to 5, which no case label matches, so invoke takes the default branch and calls
    * the profile selection screen with the view model first.
    */
   public ScreenRouteLambda(ProfileSelectionViewModel viewModel, Function0 callback, int changed, int defaultFlags) {
      this.variant = 5;
      this.second = viewModel;
      this.first = callback;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   /**
    * The caller must pair variant with slots of matching types; for example, variant 3 needs a
    * Function1 in first and a LoginViewModel in second.
    */
   public ScreenRouteLambda(Object first, int changed, int defaultFlags, int variant, Object second) {
      this.variant = variant;
      this.first = first;
      this.second = second;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // Variants 0 to 4 each have a case; 5 and any other value reach the default branch.
      switch(this.variant) {
         case 0:
            Function0 function0 = (Function0)this.first;
            Modifier modifier = (Modifier)this.second;
            Composer composer = (Composer)obj;
            // The runtime's Integer is ignored. this.changed | 1 sets bit 0,
            // which Compose reads as a forced recomposition, before updateChangedFlags adjusts the
            // rest.
            MediaCardsKt.SeeAllCard(function0, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 1:
            NetworkQualityMonitor.BannerState bannerState = (NetworkQualityMonitor.BannerState)this.first;
            Modifier modifier2 = (Modifier)this.second;
            Composer composer2 = (Composer)obj;
            NetworkStatusBannerKt.NetworkStatusBanner(bannerState, modifier2, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 2:
            Function0 function02 = (Function0)this.first;
            EpgGuideViewModel epgGuideViewModel = (EpgGuideViewModel)this.second;
            Composer composer3 = (Composer)obj;
            EpgGuideScreenKt.EpgGuideScreen(function02, epgGuideViewModel, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 3:
            Function1 function1 = (Function1)this.first;
            LoginViewModel loginViewModel = (LoginViewModel)this.second;
            Composer composer4 = (Composer)obj;
            LoginScreenKt.LoginScreen(function1, loginViewModel, composer4, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 4:
            Function0 function03 = (Function0)this.first;
            MultiScreenViewModel multiScreenViewModel = (MultiScreenViewModel)this.second;
            Composer composer5 = (Composer)obj;
            MultiScreenScreenKt.MultiScreenScreen(function03, multiScreenViewModel, composer5, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         default:
            // The slots are read in reverse order here because ProfileSelectionScreen takes the
            // view model before the callback.
            ProfileSelectionViewModel profileSelectionViewModel = (ProfileSelectionViewModel)this.second;
            Function0 function04 = (Function0)this.first;
            Composer composer6 = (Composer)obj;
            ProfileSelectionScreenKt.ProfileSelectionScreen(profileSelectionViewModel, function04, composer6, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
      }
   }
}
