package com.brivero.proplayer.ui.player

/**
 * Video resize modes of the player screens, in the order the controls cycle through them. The
 * order matters: PlayerScreenLambda maps the ordinal to the PlayerView's resize mode.
 */
enum class ScreenResizeMode(val label: String) {
    FIT("Ajustar"),
    FILL("Rellenar"),
    ZOOM("Zoom"),
    STRETCH("Estirar"),
    PERCENT_90("90%");

    /** The next mode; the last one wraps round to the first. */
    fun next(): ScreenResizeMode = values()[(ordinal + 1) % values().size]
}
