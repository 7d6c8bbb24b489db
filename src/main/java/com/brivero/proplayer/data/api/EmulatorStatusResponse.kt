package com.brivero.proplayer.data.api

/**
 * Status update response
 */
data class EmulatorStatusResponse(
    val success: Boolean,
    val action: String? = null,
    val message: String? = null,
    val emulator_type: String? = null
)
