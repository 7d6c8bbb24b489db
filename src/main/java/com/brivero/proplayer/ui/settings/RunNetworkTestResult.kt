/*
 * Delegates to the view model's network test and returns its result unchanged.
 */
package com.brivero.proplayer.ui.settings

internal suspend fun runNetworkTestResult(model: SettingsViewModel) = model.performNetworkTest()
