/*
 * Compose effect cleanup that removes the stored lifecycle observer from its owner when the effect
 * leaves composition, so the observer stops receiving events.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class FullscreenResumeDisposable(
    private val owner:    LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
