/*
 * Registers a lifecycle observer while the effect is in the composition and removes it when the
 * effect leaves. The observer is a ResumeLoadObserver built from the given state, view model and
 * index.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

class DisposableLifecycleEffect(
        private val lifecycleOwner: LifecycleOwner,
        private val seriesDetailState: SeriesDetailState,
        private val seriesViewModel: SeriesViewModel,
        private val index: Int
) : kotlin.jvm.functions.Function1<DisposableEffectScope, DisposableEffectResult> {

        override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
                val observer = ResumeLoadObserver(seriesDetailState, seriesViewModel, index)
                lifecycleOwner.lifecycle.addObserver(observer)
                // Removing the same observer instance in onDispose keeps it from outliving the
                // composable or piling up when the effect restarts.
                return scope.onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
}
