/*
 * Lifecycle observer that restores the live TV screen after the app returns from fullscreen
 * playback. On a resume, if the shared wasInFullscreen flag is set, it shows the controls, asks
 * the view model to recover and marks loading. It also reopens the player when a stream is still
 * selected. Clearing the flag at the end limits this to one restore per fullscreen trip, so later
 * resumes do nothing until the flag is set again.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.brivero.proplayer.data.model.LiveStream;

public final class FullscreenResumeObserver implements LifecycleEventObserver {
    public final LiveTvViewModel $viewModel;
    public final MutableState<Boolean> $wasInFullscreen;
    public final MutableState<Boolean> $showControls;
    public final MutableState<Boolean> $isLoading;
    public final MutableState<LiveStream> $selectedStream;
    public final MutableState<Boolean> $showPlayer;
    
    public FullscreenResumeObserver(LiveTvViewModel $viewModel, MutableState<Boolean> $wasInFullscreen, MutableState<Boolean> $showControls, MutableState<Boolean> $isLoading, MutableState<LiveStream> $selectedStream, MutableState<Boolean> $showPlayer) {
        super();
        this.$viewModel = $viewModel;
        this.$wasInFullscreen = $wasInFullscreen;
        this.$showControls = $showControls;
        this.$isLoading = $isLoading;
        this.$selectedStream = $selectedStream;
        this.$showPlayer = $showPlayer;
    }
    
    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Other lifecycle events, and resumes that follow no fullscreen trip, leave every state
        // untouched.
        if (event == Lifecycle.Event.ON_RESUME && $wasInFullscreen.getValue()) {
            $showControls.setValue(true);
            $viewModel.recoverFromFullscreen();
            $isLoading.setValue(true);
            // With no selected stream, only the controls and loading flags change; showPlayer
            // keeps its previous value.
            if ($selectedStream.getValue() != null) {
                $showPlayer.setValue(true);
            }
            $wasInFullscreen.setValue(false);
        }
    }
}
