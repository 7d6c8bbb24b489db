/*
 * Builds the lifecycle and resume callbacks of the movies and series rails from one function
 * class, with kind choosing the branch. Kind 0, and any kind other than 1, runs inside a
 * DisposableEffect. It registers a ResumeFocusObserver on the owner's lifecycle, passing it the
 * four focus requesters and both boolean states, and returns the object used when the effect is
 * disposed. Kind 1 is a Boolean callback that resets playback overlay state. The second
 * constructor reuses the untyped fields for other states, so each branch casts them back to what
 * its constructor stored.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

import com.brivero.proplayer.ui.series.ObserverDisposer
import com.brivero.proplayer.ui.series.SeriesViewModel

@Suppress("UNCHECKED_CAST")
class MoviesRailsEffectLambda : (Any?) -> Any? {
    /**
     * Fixed at 1 by the second constructor. With the first constructor, 0 selects the movies
     * branch and any value other than 1 selects the series branch.
     */
    val kind: Int
    /**
     * Typed Any because it holds either a LifecycleOwner or, with the second constructor, the
     * category string.
     */
    val owner: Any
    val model: Any
    val firstRequester: Any
    val secondRequester: Any
    val thirdRequester: Any
    val fourthRequester: Any
    val enabledState: MutableState<Boolean>
    val busyState: MutableState<Boolean>

    constructor(
        owner: LifecycleOwner,
        model: ViewModel,
        firstRequester: FocusRequester,
        secondRequester: FocusRequester,
        thirdRequester: FocusRequester,
        fourthRequester: FocusRequester,
        enabledState: MutableState<Boolean>,
        busyState: MutableState<Boolean>,
        kind: Int,
    ) {
        this.kind = kind
        this.owner = owner
        this.model = model
        this.firstRequester = firstRequester
        this.secondRequester = secondRequester
        this.thirdRequester = thirdRequester
        this.fourthRequester = fourthRequester
        this.enabledState = enabledState
        this.busyState = busyState
    }

    constructor(
        category: String,
        resumeHandled: MutableState<Boolean>,
        countdown: MutableIntState,
        autoplay: MutableState<Boolean>,
        controlsVisible: MutableState<Boolean>,
        autoHideController: MutableState<Boolean>,
        channelListVisible: MutableState<Boolean>,
        lastFocusedControllerSection: MutableState<Boolean>,
    ) {
        this.kind = 1
        this.owner = category
        // Fields are filled by role rather than by name: enabledState receives resumeHandled and
        // busyState receives autoplay, and the kind 1 branch relies on this mapping.
        this.enabledState = resumeHandled
        this.model = countdown
        this.busyState = autoplay
        this.firstRequester = controlsVisible
        this.secondRequester = autoHideController
        this.thirdRequester = channelListVisible
        this.fourthRequester = lastFocusedControllerSection
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val lifecycleOwner = owner as LifecycleOwner
                val viewModel = model as MoviesViewModel
                val heroFocusRequester = firstRequester as FocusRequester
                val moviesSurfaceFocusRequester = secondRequester as FocusRequester
                val categoriesFocusRequester = thirdRequester as FocusRequester
                val moviesRailFocusRequester = fourthRequester as FocusRequester
                val disposableEffectScope = p1 as DisposableEffectScope

                val observer = ResumeFocusObserver(
                    viewModel,
                    heroFocusRequester,
                    moviesSurfaceFocusRequester,
                    categoriesFocusRequester,
                    moviesRailFocusRequester,
                    enabledState,
                    busyState,
                    0
                )
                // Each run of the effect adds one observer, and the returned object is built from
                // the same owner and observer.
                lifecycleOwner.lifecycle.addObserver(observer)

                // DisposableEffect calls the returned object's dispose when the effect leaves
                // composition or its keys change.
                ResumeFocusObserverDisposable(lifecycleOwner, observer)
            }
            1 -> {
                val category = owner as String
                val countdown = model as MutableIntState
                val controlsVisible = firstRequester as MutableState<Boolean>
                val autoHideController = secondRequester as MutableState<Boolean>
                val channelListVisible = thirdRequester as MutableState<Boolean>
                val lastFocusedControllerSection = fourthRequester as MutableState<Boolean>

                val resumed = p1 as Boolean
                // Records the latest flag in resumeHandled whether it is true or false.
                enabledState.value = resumed
                // On true, the countdown returns to 0 and autoplay, controls, auto-hide and the
                // channel list are all switched off.
                if (resumed) {
                    countdown.intValue = 0
                    busyState.value = false
                    controlsVisible.value = false
                    autoHideController.value = false
                    channelListVisible.value = false
                } else if (category == "live" && !controlsVisible.value && !autoHideController.value &&
                    !busyState.value && countdown.intValue < 10
                ) {
                    // Reached only for the "live" category with controls hidden, auto-hide off,
                    // autoplay off and a countdown below 10. For example, a countdown of 9 sets
                    // the flag, while 10 leaves it unchanged.
                    lastFocusedControllerSection.value = true
                }

                Unit
            }
            else -> {
                val lifecycleOwner = owner as LifecycleOwner
                val viewModel = model as SeriesViewModel
                val heroFocusRequester = firstRequester as FocusRequester
                val seriesSurfaceFocusRequester = secondRequester as FocusRequester
                val categoriesFocusRequester = thirdRequester as FocusRequester
                val seriesRailFocusRequester = fourthRequester as FocusRequester
                val disposableEffectScope = p1 as DisposableEffectScope

                // Same registration as the movies branch, but with a SeriesViewModel and a final
                // argument of 1, and it returns an ObserverDisposer.
                val observer = ResumeFocusObserver(
                    viewModel,
                    heroFocusRequester,
                    seriesSurfaceFocusRequester,
                    categoriesFocusRequester,
                    seriesRailFocusRequester,
                    enabledState,
                    busyState,
                    1
                )
                lifecycleOwner.lifecycle.addObserver(observer)

                ObserverDisposer(lifecycleOwner, observer)
            }
        }
    }
}
