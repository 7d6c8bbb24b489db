/*
 * Removes the given observer from the owner's lifecycle when the effect is disposed.
 */
package com.brivero.proplayer.ui.epg

internal class LifecycleDisposable(private val owner: androidx.lifecycle.LifecycleOwner, private val observer: FullscreenResumeObserver) : androidx.compose.runtime.DisposableEffectResult { override fun dispose() = owner.lifecycle.removeObserver(observer) }
