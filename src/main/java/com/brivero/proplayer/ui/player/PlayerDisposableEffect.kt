/*
 * Effect body that checks its argument is a DisposableEffectScope and returns
 * MoviePlayerReleaseOnDispose for variant 0, otherwise SeriesPlayerStopDispose, each given both
 * manager values.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.DisposableEffectScope

class PlayerDisposableEffect(val manager: IjkPlayerManager, val flag: IjkPlayerManager, val variant: Int) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        p1 as DisposableEffectScope

        return when (variant) {
            0 -> MoviePlayerReleaseOnDispose(manager, flag)
            else -> SeriesPlayerStopDispose(manager, flag)
        }
    }

}
