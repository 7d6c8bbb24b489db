package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Maneja los eventos de teclado para el botón de retroceder.
 */
class SeekBackKeyHandler(
    private val ijkPlayerManager: IjkPlayerManager,
    private val lastSeekTimeMs: MutableLongState,
    private val positionMs: MutableLongState,
) : (KeyEvent) -> Boolean {
    /**
     * Only Enter and D-pad center on KeyDown seek back. Every other key or event type is left
     * unconsumed for other handlers.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Solo procesar eventos de presión de tecla (KeyDown)
        return when (keyEvent.type) {
            // The seek timestamp is recorded before the seek call.
            KeyEventType.KeyDown -> {
                when (keyEvent.key) {
                    Key.Enter, Key.DirectionCenter -> {
                        // Actualizar el tiempo del último salto
                        lastSeekTimeMs.longValue = System.currentTimeMillis()
                        // Calcular la nueva posición (hacia atrás 10 segundos)
                        val newPositionSecs =
                            maxOf(
                                0.0, // No permitir valores negativos
                                (positionMs.longValue - 10000) / 1000.0, // Convertir ms a segundos
                            )

                        // Realizar la búsqueda en segundos
                        ijkPlayerManager.seek(newPositionSecs)

                        // The target is 10 s earlier, converted to seconds and clamped at zero.
                        // For example, 65000 ms gives 55.0 and 7000 ms gives 0.0 rather than -3.0.
                        true // Consumir el evento
                    }
                    else -> false // No consumir otros eventos
                }
            }
            else -> false // No consumir eventos que no sean de tipo KeyDown
        }
    }
}
