/*
 * Removes the resume focus observer from the owner's lifecycle when the Compose effect is
 * disposed.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class ResumeFocusObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: ResumeFocusObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
