/*
 * Delegates to the view model's download speed measurement and returns its value.
 */
package com.brivero.proplayer.ui.settings

internal suspend fun measureSpeedResult(model: SettingsViewModel): Double = model.measureDownloadSpeed()
