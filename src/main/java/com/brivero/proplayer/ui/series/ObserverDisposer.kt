/*
 * Serves as the cleanup result of a disposable effect: when the effect leaves composition, it
 * removes the focus observer from the owner's lifecycle.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

import com.brivero.proplayer.ui.movies.ResumeFocusObserver

internal class ObserverDisposer(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: ResumeFocusObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
