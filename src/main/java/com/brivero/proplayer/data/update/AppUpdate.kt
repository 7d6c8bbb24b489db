/*
 * Holds one update's metadata; every field defaults to empty, zero or false.
 */
package com.brivero.proplayer.data.update

data class AppUpdate(
    val versionName: String = "",
    val versionCode: Int = 0,
    val changelog: String = "",
    val downloadUrl: String = "",
    val forceUpdate: Boolean = false,
    val fileSize: Long = 0L
)
