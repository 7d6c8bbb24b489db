/*
 * Lifecycle observer that acts only on ON_RESUME: it asks a view model to refresh, then puts focus
 * back on the area named by the active panel state. Variant 0 treats viewModel as a
 * MoviesViewModel and reads search visibility with MoviesRailsScreenKt.readBooleanState. Every
 * other value uses SeriesViewModel and SeriesRailsScreenKt.getBooleanState. All other lifecycle
 * events leave state and focus untouched. refreshData is called before focus moves, so it has
 * already run if the focus step throws.
 */
package com.brivero.proplayer.ui.movies;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import com.brivero.proplayer.ui.components.ActivePanel;
import com.brivero.proplayer.ui.series.SeriesRailsScreenKt;
import com.brivero.proplayer.ui.series.SeriesViewModel;

import kotlin.NoWhenBranchMatchedException;

public final class ResumeFocusObserver implements LifecycleEventObserver {
    // Selects which lambda body invoke runs.
    public final int variant;
    /**
     * Cast according to the variant in onStateChanged, so it must be a MoviesViewModel for variant
     * 0 and a SeriesViewModel otherwise.
     */
    public final ViewModel viewModel;
    public final FocusRequester panelFocusRequester;
    public final FocusRequester listFocusRequester;
    public final FocusRequester searchFocusRequester;
    public final FocusRequester contentFocusRequester;
    public final MutableState activePanelState;
    public final MutableState searchVisibleState;

    public ResumeFocusObserver(ViewModel viewModel, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, FocusRequester focusRequester4, MutableState mutableState, MutableState mutableState2, int i) {
        this.variant = i;
        this.viewModel = viewModel;
        this.panelFocusRequester = focusRequester;
        this.listFocusRequester = focusRequester2;
        this.searchFocusRequester = focusRequester3;
        this.contentFocusRequester = focusRequester4;
        this.activePanelState = mutableState;
        this.searchVisibleState = mutableState2;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (this.variant) {
            case 0:
                MoviesViewModel moviesViewModel = (MoviesViewModel) this.viewModel;
                if (event == Lifecycle.Event.ON_RESUME) {
                    moviesViewModel.refreshData();
                    // Maps the panel's ordinal to a focus target: 0 focuses the list requester, 1
                    // the panel requester, and 2 search or content. A null panel value throws
                    // NullPointerException when ordinal is called.
                    int ordinal = ((ActivePanel) this.activePanelState.getValue()).ordinal();
                    if (ordinal == 0) {
                        this.listFocusRequester.requestFocus();
                    } else if (ordinal == 1) {
                        this.panelFocusRequester.requestFocus();
                    } else if (ordinal == 2) {
                        // With search visible, focus goes to the search requester; otherwise it
                        // goes to the content requester.
                        if (MoviesRailsScreenKt.readBooleanState(this.searchVisibleState)) {
                            this.searchFocusRequester.requestFocus();
                        } else {
                            this.contentFocusRequester.requestFocus();
                        }
                    } else {
                        // An ActivePanel constant with ordinal 3 or more ends here and throws, so
                        // each such constant needs its own branch above.
                        throw new NoWhenBranchMatchedException();
                    }
                }
                break;
            default:
                // Series path, keeping the same order: refresh first, then focus.
                SeriesViewModel seriesViewModel = (SeriesViewModel) this.viewModel;
                if (event == Lifecycle.Event.ON_RESUME) {
                    seriesViewModel.refreshData();
                    int ordinal2 = ((ActivePanel) this.activePanelState.getValue()).ordinal();
                    if (ordinal2 == 0) {
                        this.listFocusRequester.requestFocus();
                    } else if (ordinal2 == 1) {
                        this.panelFocusRequester.requestFocus();
                    } else if (ordinal2 == 2) {
                        if (SeriesRailsScreenKt.getBooleanState(this.searchVisibleState)) {
                            this.searchFocusRequester.requestFocus();
                        } else {
                            this.contentFocusRequester.requestFocus();
                        }
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                break;
        }
    }
}
