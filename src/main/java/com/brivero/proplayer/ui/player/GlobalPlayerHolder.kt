/*
 * Holds one process-wide ExoPlayerManager reference, null until something assigns it.
 */
package com.brivero.proplayer.ui.player

object GlobalPlayerHolder {
    var currentPlayer: ExoPlayerManager? = null
}
