/*
 * Holds the arguments of one of nine composable calls and replays that call when Compose invokes
 * it with a Composer, so a restarted scope redraws with the same inputs. variant picks the call.
 * first, second and third are untyped slots whose meaning depends on the variant, and each branch
 * casts them back. A slot of the wrong type therefore fails with ClassCastException only when
 * invoke runs, not at construction. changed and defaultFlags are the caller's masks, passed on to
 * whichever call runs.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.ViewModel;

import com.brivero.proplayer.data.model.EpgListing;
import com.brivero.proplayer.data.network.NetworkQualityMonitor;
import com.brivero.proplayer.ui.livetv.FullscreenPlayerKt;
import com.brivero.proplayer.ui.livetv.LiveTvScreenKt;
import com.brivero.proplayer.ui.movies.MoviesRailsScreenKt;
import com.brivero.proplayer.ui.movies.MoviesViewModel;
import com.brivero.proplayer.ui.multiscreen.MultiScreenScreenKt;
import com.brivero.proplayer.ui.multiscreen.MultiScreenViewModel;
import com.brivero.proplayer.ui.multiscreen.ScreenSlot;
import com.brivero.proplayer.ui.series.SeriesRailsScreenKt;
import com.brivero.proplayer.ui.series.SeriesViewModel;
import com.brivero.proplayer.ui.splash.SplashScreenKt;
import com.brivero.proplayer.ui.splash.SplashViewModel;
import com.brivero.proplayer.ui.sports.SportsGuideScreenV3Kt;
import com.brivero.proplayer.ui.sports.SportsGuideViewModelV2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComponentRouteLambda implements Function2 {

   // Selects which composable is re-invoked on recomposition.
   public final int variant;

   /**
    * For variants 4 and 6 and the default branch this slot holds the Function1, which those calls
    * take as their second argument.
    */
   public final Object first;

   /**
    * Usually the Modifier or ViewModel passed last; variant 7 keeps its Function1 here instead.
    */
   public final Object third;

   /**
    * Usually the call's second argument; in variants 4 and 6 and the default branch it holds the
    * Function0 that those calls take first.
    */
   public final Object second;

   /**
    * Caller's change mask; invoke ors in bit 0 and normalizes it before each call.
    */
   public final int changed;

   /**
    * Default-argument mask, forwarded unchanged in every branch.
    */
   public final int defaultFlags;

   /**
    * Fixes variant to 1, so invoke restarts the network-status scaffold; content lands in second,
    * where case 1 reads it back as the Function2.
    */
   public ComponentRouteLambda(NetworkQualityMonitor.BannerState bannerState, Modifier modifier, Function2 content, int changed, int defaultFlags) {
      this.variant = 1;
      this.first = bannerState;
      this.third = modifier;
      this.second = content;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   /**
    * General form; the caller must pass slot types that match the casts of the chosen variant,
    * since nothing is checked here.
    */
   public ComponentRouteLambda(Object first, Object second, Object third, int changed, int defaultFlags, int variant) {
      this.variant = variant;
      this.first = first;
      this.second = second;
      this.third = third;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   /**
    * Stores function1 in first and function0 in second, matching the reads of cases 4 and 6 and
    * the default branch, which pass them on as (function0, function1, viewModel).
    */
   public ComponentRouteLambda(Function0 function0, Function1 function1, ViewModel viewModel, int changed, int defaultFlags, int variant) {
      this.variant = variant;
      this.second = function0;
      this.first = function1;
      this.third = viewModel;
      this.changed = changed;
      this.defaultFlags = defaultFlags;
   }

   @Override
   public final Object invoke(Object obj, Object obj2) {
      // Any variant outside 0 to 7, for example 8, falls to the default branch and restarts the
      // sports guide screen.
      switch(this.variant) {
         case 0:
            String str2 = (String)this.first;
            Function0 function05 = (Function0)this.second;
            Modifier modifier3 = (Modifier)this.third;
            Composer composer9 = (Composer)obj;
            // The Integer argument is never read in any branch; the change mask comes only from
            // the captured changed field.
            MediaCardsKt.NetflixRowHeader(str2, function05, modifier3, composer9, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 1:
            NetworkQualityMonitor.BannerState bannerState = (NetworkQualityMonitor.BannerState)this.first;
            Function2 function2 = (Function2)this.second;
            Composer composer2 = (Composer)obj;
            NetworkStatusBannerKt.NetworkStatusScaffold(bannerState, (Modifier)this.third, function2, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 2:
            EpgListing epgListing = (EpgListing)this.first;
            EpgListing epgListing2 = (EpgListing)this.second;
            Composer composer3 = (Composer)obj;
            FullscreenPlayerKt.EpgInfoSection(epgListing, epgListing2, (Modifier)this.third, composer3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 3:
            String str = (String)this.first;
            List list = (List)this.second;
            Modifier modifier = (Modifier)this.third;
            Composer composer4 = (Composer)obj;
            LiveTvScreenKt.EpgScheduleView(str, list, modifier, composer4, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 4:
            Function0 function02 = (Function0)this.second;
            Function1 function12 = (Function1)this.first;
            MoviesViewModel moviesViewModel = (MoviesViewModel)this.third;
            Composer composer5 = (Composer)obj;
            MoviesRailsScreenKt.MoviesRailsScreen(function02, function12, moviesViewModel, composer5, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 5:
            ScreenSlot screenSlot = (ScreenSlot)this.first;
            MultiScreenViewModel multiScreenViewModel = (MultiScreenViewModel)this.second;
            Modifier modifier2 = (Modifier)this.third;
            Composer composer6 = (Composer)obj;
            MultiScreenScreenKt.renderPlayerSlotView(screenSlot, multiScreenViewModel, modifier2, composer6, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 6:
            Function0 function03 = (Function0)this.second;
            Function1 function13 = (Function1)this.first;
            SeriesViewModel seriesViewModel = (SeriesViewModel)this.third;
            Composer composer7 = (Composer)obj;
            SeriesRailsScreenKt.SeriesRailsScreen(function03, function13, seriesViewModel, composer7, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         case 7:
            SplashViewModel splashViewModel = (SplashViewModel)this.first;
            Function0 function04 = (Function0)this.second;
            Function1 function14 = (Function1)this.third;
            Composer composer8 = (Composer)obj;
            // Variant 7 is the only one that keeps a ViewModel in first, so it is built with the
            // general constructor rather than the ViewModel one.
            SplashScreenKt.SplashScreen(splashViewModel, function04, function14, composer8, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
         default:
            Function0 function0 = (Function0)this.second;
            Function1 function1 = (Function1)this.first;
            SportsGuideViewModelV2 sportsGuideViewModelV2 = (SportsGuideViewModelV2)this.third;
            Composer composer = (Composer)obj;
            SportsGuideScreenV3Kt.SportsGuideScreenV3(function0, function1, sportsGuideViewModelV2, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaultFlags);
            return Unit.INSTANCE;
      }
   }
}
