package com.brivero.proplayer.data.network

import android.content.Context
import com.brivero.proplayer.data.api.PanelApi
import com.brivero.proplayer.data.local.AppPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injected into PanelRepository for reporting this device's network status to the panel; built
 * through NetworkStatusReporter_Factory with the application context, the panel API and the
 * preferences.
 */
@Singleton
class NetworkStatusReporter @Inject constructor(
    @ApplicationContext private val context: Context,
    private val panelApi: PanelApi,
    private val appPreferences: AppPreferences
)
