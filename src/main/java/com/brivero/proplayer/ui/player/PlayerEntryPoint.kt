/*
 * Declares a Hilt entry point installed in the singleton component, so code that Hilt does not
 * inject directly can fetch the panel API, preferences, content repository, error reporting and
 * cloud sync bindings from that component.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.api.PanelApi
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.service.ErrorReportService
import com.brivero.proplayer.data.sync.CloudSyncService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Hilt EntryPoint for accessing PanelApi, AppPreferences and other singletons.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface PlayerEntryPoint {
    fun panelApi(): PanelApi
    fun appPreferences(): AppPreferences
    fun contentRepository(): ContentRepository
    fun errorReportService(): ErrorReportService
    fun cloudSyncService(): CloudSyncService
}
