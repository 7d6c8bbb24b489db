/*
 * Gives Hilt one application-wide EmulatorReportService, built from the application Context, the
 * PanelApi from NetworkModule and AppPreferences.
 */
package com.brivero.proplayer.di

import android.content.Context
import com.brivero.proplayer.data.api.PanelApi
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.security.EmulatorReportService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Módulo Hilt para servicios de seguridad
 */
@Module
@InstallIn(SingletonComponent::class)
object SecurityModule {

    /**
     * Arguments are passed positionally, so any change to EmulatorReportService's constructor must
     * be mirrored here.
     */
    @Provides
    @Singleton
    fun provideEmulatorReportService(
        @ApplicationContext context: Context,
        panelApi: PanelApi,
        appPreferences: AppPreferences
    ): EmulatorReportService {
        return EmulatorReportService(context, panelApi, appPreferences)
    }
}
