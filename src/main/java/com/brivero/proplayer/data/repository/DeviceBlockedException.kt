/*
 * Exception carrying only a message, raised to signal a blocked device.
 */
package com.brivero.proplayer.data.repository

class DeviceBlockedException(message: String) : Exception(message)
