/*
 * Ties a SurfaceView's lifecycle to IjkPlayerManager. The holder is given to the player on
 * creation and cleared on destruction, while size changes are only logged.
 */
package com.brivero.proplayer.ui.player

import android.view.SurfaceHolder
import com.brivero.proplayer.util.SecureLog

internal class VideoSurfaceCallback(private val manager: IjkPlayerManager) : SurfaceHolder.Callback {
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        SecureLog.d("IjkVideoSurface", "Surface changed: ${width}x$height")
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        SecureLog.d("IjkVideoSurface", "Surface created, attaching to IJKPlayer")
        manager.setDisplay(holder)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        SecureLog.d("IjkVideoSurface", "Surface destroyed, detaching from IJKPlayer")
        // The surface becomes invalid once this returns, so the player is detached here first.
        manager.setSurface(null)
    }
}
