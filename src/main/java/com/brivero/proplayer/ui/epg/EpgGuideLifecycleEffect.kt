/*
 * Registers a FullscreenResumeObserver, built from the view model and the four UI states, on the
 * given lifecycle owner when the disposable effect starts. It returns a LifecycleDisposable that
 * holds the same owner and observer instance.
 */
package com.brivero.proplayer.ui.epg

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.brivero.proplayer.data.model.LiveStream

class EpgGuideLifecycleEffect(
    val lifecycleOwner: LifecycleOwner,
    val viewModel: EpgGuideViewModel,
    val selectedState: MutableState<Boolean>,
    val visibleState: MutableState<Boolean>,
    val progressState: State<EpgGuideState>,
    val pendingState: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A new observer is created on every invoke, so each run of the effect adds its own
        // observer.
        val lifecycleObserver = FullscreenResumeObserver(
            viewModel,
            selectedState,
            visibleState,
            progressState,
            pendingState
        )

        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        return LifecycleDisposable(lifecycleOwner, lifecycleObserver)
    }
}
