/*
 * Acts on an ON_RESUME lifecycle event only while fullscreenFlag holds true. It sets resumeFlag,
 * asks the view model to recover from fullscreen, and sets pendingFlag if the guide state then has
 * a selected channel. Finally it clears fullscreenFlag, so later resumes do nothing until that
 * flag is set true again.
 */
package com.brivero.proplayer.ui.epg;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

// On resume after fullscreen, restores the guide's player state
public final class FullscreenResumeObserver implements LifecycleEventObserver {
    public final EpgGuideViewModel viewModel;
    public final MutableState fullscreenFlag;
    public final MutableState resumeFlag;
    public final State stateHolder;
    public final MutableState pendingFlag;

    public FullscreenResumeObserver(EpgGuideViewModel viewModel,
                             MutableState fullscreenFlag,
                             MutableState resumeFlag,
                             State stateHolder,
                             MutableState pendingFlag) {
        this.viewModel = viewModel;
        this.fullscreenFlag = fullscreenFlag;
        this.resumeFlag = resumeFlag;
        this.stateHolder = stateHolder;
        this.pendingFlag = pendingFlag;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // fullscreenFlag must hold a Boolean; a null value throws NullPointerException on
        // unboxing.
        if (event == Lifecycle.Event.ON_RESUME && ((Boolean) this.fullscreenFlag.getValue()).booleanValue()) {
            this.resumeFlag.setValue(Boolean.TRUE);
            this.viewModel.recoverFromFullscreen();
            // The selected channel is read after recoverFromFullscreen returns, and stateHolder
            // must hold an EpgGuideState or the cast fails.
            if (((EpgGuideState) this.stateHolder.getValue()).getSelectedChannel() != null) {
                this.pendingFlag.setValue(Boolean.TRUE);
            }
            this.fullscreenFlag.setValue(Boolean.FALSE);
        }
    }
}
