/*
 * Bundles the device identity and app version, which are required, with optional locale, network
 * and display details that default to null; is_tv defaults to false.
 */
package com.brivero.proplayer.data.api

data class RegisterDeviceRequest(
    val device_id: String,
    val device_key: String,
    val device_name: String,
    val device_model: String,
    val app_version: String,
    val local_ip: String? = null,
    val android_version: String? = null,
    val sdk_version: Int? = null,
    val language: String? = null,
    val country: String? = null,
    val timezone: String? = null,
    val screen_resolution: String? = null,
    val is_tv: Boolean = false,
    val username: String? = null,
)
