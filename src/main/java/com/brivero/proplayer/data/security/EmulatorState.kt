/*
 * A closed set of emulator-check outcomes; Warning and Blocked may carry an optional message,
 * while the other three carry no data.
 */
package com.brivero.proplayer.data.security

sealed class EmulatorState {
    object RealDevice : EmulatorState()
    object Allowed : EmulatorState()
    data class Warning(val message: String? = null) : EmulatorState()
    data class Blocked(val message: String? = null) : EmulatorState()
    object NotChecked : EmulatorState()
}
