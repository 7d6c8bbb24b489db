/*
 * Bundles three zero-argument actions into one class, and the constructor used fixes the mode.
 * Modes 0 and 1 hide a dialog and read the Movie held in the selected state. If a movie is set,
 * they start PlayerActivity with its stream URL, name, type "movie", id and a start position as
 * extras. Mode 1 resumes from a watch-history position. Mode 0 first clears the movie's saved
 * progress and a local state map, then starts at zero with force_restart. Mode 2 closes one layer
 * of the requests screen per call in a fixed priority and runs its fallback only when nothing is
 * open.
 */
package com.brivero.proplayer.ui.movies;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.lifecycle.ViewModel;

import com.brivero.proplayer.data.local.WatchHistoryItem;
import com.brivero.proplayer.data.model.Movie;
import com.brivero.proplayer.ui.player.PlayerActivity;
import com.brivero.proplayer.ui.requests.ContentRequestsState;
import com.brivero.proplayer.ui.requests.ContentRequestsViewModel;
import com.brivero.proplayer.ui.requests.TmdbSearchResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MoviePlaybackAction implements Function0 {
    /**
     * 0 restarts, 1 resumes and 2 drives the requests screen. The value is set by the constructor
     * used, never passed in.
     */
    public final int mode;
    /**
     * A Boolean visibility flag in modes 0 and 1. In mode 2 it holds the TmdbSearchResult checked
     * first in invoke.
     */
    public final MutableState dialogVisible;
    /**
     * A Movie in modes 0 and 1. In mode 2 it holds a Boolean flag that is cleared together with
     * the search.
     */
    public final MutableState selectedMovie;
    /**
     * A SnapshotStateMap in mode 0, a WatchHistoryItem that may be null in mode 1, and the
     * fallback Function0 in mode 2.
     */
    public final Object payload;
    /**
     * MoviesViewModel in modes 0 and 1 and ContentRequestsViewModel in mode 2; each branch casts
     * it back to the type it needs.
     */
    public final ViewModel viewModel;
    // Context for the playback modes, the requests screen state for mode 2
    public final Object contextOrState;

    public MoviePlaybackAction(MutableState mutableState, MutableState mutableState2, WatchHistoryItem watchHistoryItem, MoviesViewModel moviesViewModel, Context context) {
        this.mode = 1;
        this.dialogVisible = mutableState;
        this.selectedMovie = mutableState2;
        this.payload = watchHistoryItem;
        this.viewModel = moviesViewModel;
        this.contextOrState = context;
    }

    public MoviePlaybackAction(MutableState mutableState, MutableState mutableState2, MoviesViewModel moviesViewModel, SnapshotStateMap snapshotStateMap, Context context) {
        this.mode = 0;
        this.dialogVisible = mutableState;
        this.selectedMovie = mutableState2;
        this.viewModel = moviesViewModel;
        this.payload = snapshotStateMap;
        this.contextOrState = context;
    }

    public MoviePlaybackAction(ContentRequestsViewModel contentRequestsViewModel, Function0 function0, MutableState mutableState, State state, MutableState mutableState2) {
        this.mode = 2;
        this.viewModel = contentRequestsViewModel;
        this.payload = function0;
        this.dialogVisible = mutableState;
        this.contextOrState = state;
        this.selectedMovie = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            default: {
                // Only mode 2 reaches this branch. Each call handles the first open layer and
                // returns: a selected result goes first, then the shown local matches, then the
                // search flag. For example, with a result selected and local matches shown, the
                // first call clears the result and a second call hides the matches.
                MutableState mutableState = this.dialogVisible;
                if ((TmdbSearchResult) mutableState.getValue() != null) {
                    mutableState.setValue(null);
                    return Unit.INSTANCE;
                }
                if (((ContentRequestsState) ((State) this.contextOrState).getValue()).getShowLocalMatches()) {
                    ((ContentRequestsViewModel) this.viewModel).hideLocalMatches();
                    return Unit.INSTANCE;
                }
                MutableState mutableState2 = this.selectedMovie;
                if ((Boolean) mutableState2.getValue()) {
                    mutableState2.setValue(false);
                    ((ContentRequestsViewModel) this.viewModel).clearSearch();
                    return Unit.INSTANCE;
                }
                ((Function0) this.payload).invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                WatchHistoryItem watchHistoryItem = (WatchHistoryItem) this.payload;
                MoviesViewModel moviesViewModel = (MoviesViewModel) this.viewModel;
                Context context = (Context) this.contextOrState;
                // The flag is lowered before the null check, so the dialog closes even when no
                // movie is selected and nothing is launched.
                MoviesRailsScreenKt.writeBooleanState(this.dialogVisible, false);
                Movie movie = (Movie) this.selectedMovie.getValue();
                if (movie != null) {
                    // With no history item, playback starts at position 0.
                    long l = watchHistoryItem != null ? watchHistoryItem.getPosition() : 0L;
                    String string = moviesViewModel.getStreamUrl(movie);
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("stream_url", string);
                    intent.putExtra("stream_title", movie.getName());
                    intent.putExtra("stream_type", "movie");
                    // content_id is the numeric stream id as text, so 42 becomes "42".
                    intent.putExtra("content_id", String.valueOf(movie.getStreamId()));
                    intent.putExtra("resume_position", l);
                    context.startActivity(intent);
                }
                return Unit.INSTANCE;
            }
            case 0: 
        }
        MoviesViewModel moviesViewModel = (MoviesViewModel) this.viewModel;
        SnapshotStateMap snapshotStateMap = (SnapshotStateMap) this.payload;
        Context context = (Context) this.contextOrState;
        MoviesRailsScreenKt.writeBooleanState(this.dialogVisible, false);
        Movie movie = (Movie) this.selectedMovie.getValue();
        if (movie != null) {
            String string = String.valueOf(movie.getStreamId());
            // Progress is cleared under the same id string that content_id carries, and the map is
            // emptied, before the player is started.
            moviesViewModel.clearProgress(string);
            snapshotStateMap.clear();
            string = moviesViewModel.getStreamUrl(movie);
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("stream_url", string);
            intent.putExtra("stream_title", movie.getName());
            intent.putExtra("stream_type", "movie");
            intent.putExtra("content_id", String.valueOf(movie.getStreamId()));
            // Unlike mode 1, the position is fixed at 0 and force_restart is added.
            intent.putExtra("resume_position", 0L);
            intent.putExtra("force_restart", true);
            context.startActivity(intent);
        }
        return Unit.INSTANCE;
    }
}
