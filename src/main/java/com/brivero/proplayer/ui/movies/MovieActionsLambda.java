/*
 * One callback type shared by four screens, with $variant choosing the body. Variant 0 launches
 * PlayerActivity for a movie. The other variants replay a track selection dialog, a profile
 * options dialog or a sports events list as Compose restart callbacks. The five Object fields are
 * reused slots whose meaning depends on the variant, so each constructor must fill them in the
 * layout its branch casts back, or invoke throws ClassCastException.
 */
package com.brivero.proplayer.ui.movies;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.model.Movie;
import com.brivero.proplayer.data.model.MovieData;
import com.brivero.proplayer.data.model.MovieInfo;
import com.brivero.proplayer.data.model.UserProfile;
import com.brivero.proplayer.data.scraper.models.SportCategory;
import com.brivero.proplayer.ui.player.PlayerActivity;
import com.brivero.proplayer.ui.player.PlayerCommonKt;
import com.brivero.proplayer.ui.settings.SettingsScreenNewKt;
import com.brivero.proplayer.ui.sports.SportsGuideScreenV3Kt;
import com.brivero.proplayer.ui.sports.SportsGuideUiState;
import com.brivero.proplayer.ui.sports.SportsGuideViewModelV2;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MovieActionsLambda implements Function2 {
  // selects the body: 0 launches the player, 1 shows the track dialog, 2 the settings profile, others the sports guide
  public final int $variant;
  /**
   * Generic slots reinterpreted per variant; each branch below shows the types it expects in them.
   */
  public final Object $detailState;
  public final Object $viewModel;
  public final Object $movie;
  public final int $changed;
  public final Object $context;
  public final Object $name;
  
  /**
   * Player-launch form. It fixes the variant at 0 and stores the detail state, view model, movie,
   * context and title in their matching slots.
   */
  public MovieActionsLambda(MovieDetailState $detailState, MoviesViewModel $viewModel, Movie $movie, int $changed, Context $context, String $name) {
    this.$variant = 0;
    this.$detailState = $detailState;
    this.$viewModel = $viewModel;
    this.$movie = $movie;
    this.$changed = $changed;
    this.$context = $context;
    this.$name = $name;
  }
  
  @Override
  public final Object invoke(Object p1, Object p2) {
    switch ($variant) {
      case 0: {
        MovieDetailState detailState = (MovieDetailState) this.$detailState;
        MoviesViewModel viewModel = (MoviesViewModel) this.$viewModel;
        Movie movie = (Movie) this.$movie;
        Context context = (Context) this.$context;
        String name = (String) this.$name;
        // The player branch receives a resume position and a restart flag. Both are unboxed, so a
        // null argument throws.
        long position = (Long) p1;
        boolean forceRestart = (Boolean) p2;
        String streamUrl;
        // The stream URL comes from loaded movie info first, then from the movie, and is otherwise
        // empty. A null URL from the movie becomes empty so that the length check below rejects
        // it.
        if (detailState.getMovieInfo() != null) {
          streamUrl = viewModel.getStreamUrlFromInfo();
        } else if (movie != null) {
          streamUrl = viewModel.getStreamUrl(movie);
          if (streamUrl == null) {
            streamUrl = "";
          }
        } else {
          streamUrl = "";
        }
        MovieInfo info = detailState.getMovieInfo();
        MovieData movieData;
        String contentId;
        // The movie goes into the watch history, keyed by its stream id (from loaded movie data,
        // else the movie's own), and that key is the content id. For example, 1234 becomes "1234".
        if (info == null || (movieData = info.getMovieData()) == null
            || (contentId = viewModel.addToHistoryFromInfo()).isEmpty()) {
          if (movie != null) {
            viewModel.addToHistory(movie);
            contentId = Integer.valueOf(movie.getStreamId()).toString();
          } else {
            contentId = String.valueOf(this.$changed);
          }
        }
        // An empty URL launches nothing, but the history step above has already run by this point.
        if (streamUrl.length() > 0) {
          Intent intent = new Intent(context, PlayerActivity.class);
          intent.putExtra("stream_url", streamUrl);
          intent.putExtra("stream_title", name);
          intent.putExtra("stream_type", "movie");
          intent.putExtra("content_id", contentId);
          // The caller's position and restart flag are passed through unchanged as extras.
          intent.putExtra("resume_position", position);
          intent.putExtra("force_restart", forceRestart);
          context.startActivity(intent);
        }
        return Unit.INSTANCE;
      }
      case 1: {
        // Variant 1 uses the track-dialog constructor's layout: title in $name, tracks in
        // $detailState, selected track in $viewModel, selection callback in $movie and dismiss
        // callback in $context.
        String title = (String) this.$name;
        List tracks = (List) this.$detailState;
        String selectedTrack = (String) this.$viewModel;
        Function1 onTrackSelected = (Function1) this.$movie;
        Function0 onDismiss = (Function0) this.$context;
        Composer composer = (Composer) p1;
        PlayerCommonKt.TrackSelectionDialog(title, tracks, selectedTrack, onTrackSelected, onDismiss, composer,
            RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
      }
      case 2: {
        // Variant 2 uses the general constructor's layout: the profile in the first slot, then the
        // four actions in the second, callback, otherCallback and last slots.
        UserProfile profile = (UserProfile) this.$detailState;
        Function0 firstAction = (Function0) this.$viewModel;
        Function0 secondAction = (Function0) this.$movie;
        Function0 thirdAction = (Function0) this.$context;
        Function0 fourthAction = (Function0) this.$name;
        Composer composer = (Composer) p1;
        SettingsScreenNewKt.ProfileOptionsDialog(profile, firstAction, secondAction, thirdAction, fourthAction, composer,
            RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
      }
      default: {
        // Default layout: UI state, sport category, back callback, select callback, and the sports
        // view model in the last slot.
        SportsGuideUiState uiState = (SportsGuideUiState) this.$detailState;
        SportCategory category = (SportCategory) this.$viewModel;
        Function0 onBack = (Function0) this.$movie;
        Function1 onSelect = (Function1) this.$context;
        SportsGuideViewModelV2 sportsViewModel = (SportsGuideViewModelV2) this.$name;
        Composer composer = (Composer) p1;
        SportsGuideScreenV3Kt.EventsListScreen(uiState, category, onBack, onSelect, sportsViewModel, composer,
            RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
      }
    }
  }

  /**
   * General form, in which the caller supplies the variant. The arguments fill the slots in order,
   * from first into $detailState through last into $name.
   */
  public MovieActionsLambda(Object first, Object second, Function0 callback, Function otherCallback, Object last, int changed, int variant) {
    this.$variant = variant;
    this.$detailState = first;
    this.$viewModel = second;
    this.$movie = callback;
    this.$context = otherCallback;
    this.$name = last;
    this.$changed = changed;
  }

  /**
   * Track-dialog form, which fixes the variant at 1.
   */
  public MovieActionsLambda(String title, List tracks, String selectedTrack, Function1 onTrackSelected, Function0 onDismiss, int changed) {
    this.$variant = 1;
    this.$name = title;
    this.$detailState = tracks;
    this.$viewModel = selectedTrack;
    this.$movie = onTrackSelected;
    this.$context = onDismiss;
    this.$changed = changed;
  }
}
