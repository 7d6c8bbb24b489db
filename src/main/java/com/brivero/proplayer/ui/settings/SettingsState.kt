package com.brivero.proplayer.ui.settings

import com.brivero.proplayer.data.diagnostics.DiagnosticReport
import com.brivero.proplayer.data.diagnostics.DiagnosticStatus
import com.brivero.proplayer.data.update.AppUpdate
import java.io.File

/**
 * ============================================================
 * ESTADO DE SETTINGS
 * ============================================================
 */
data class SettingsState(
    val username: String = "",
    val status: String = "",
    val expirationDate: String = "N/A",
    val isExpiringSoon: Boolean = false,
    val activeCons: String = "0",
    val maxConnections: String = "1",
    val createdAt: String = "",
    val isTrial: Boolean = false,
    val deviceId: String = "",
    val deviceKey: String = "",
    val isSpeedTestRunning: Boolean = false,
    val downloadSpeed: String? = null,
    val isTV: Boolean = true,
    val playerType: String = "exoplayer",
    val currentVersion: String = "1.0.0",
    val isCheckingUpdate: Boolean = false,
    val updateAvailable: AppUpdate? = null,
    val isDownloadingUpdate: Boolean = false,
    val downloadProgress: Int = 0,
    val downloadedApk: File? = null,
    val updateError: String? = null,
    val currentLanguage: String = "es",
    // Preferencias
    val cloudSyncEnabled: Boolean = true,
    val useCustomBackground: Boolean = false,
    val customBackgroundUri: String? = null,
    val videoDecoder: String = "mediacodec",
    // Opciones de control parental
    val parentalEnabled: Boolean = false,
    val lockedCategories: Set<String> = emptySet(),
    val profilesEnabled: Boolean = false,
    // Modo Proxy
    val proxyModeEnabled: Boolean = false,
    val proxyAvailable: Boolean = false,
    val proxyHost: String = "",
    val proxyModeDescription: String = "",
    val isLoadingProxy: Boolean = false,
    // Cache
    val cacheSize: String = "Calculando...",
    val isClearingCache: Boolean = false,
    // Diagnóstico avanzado
    val isRunningDiagnostics: Boolean = false,
    val diagnosticProgress: Int = 0,
    val diagnosticProgressText: String = "",
    val diagnosticLogs: List<String> = emptyList(),
    val diagnosticReport: DiagnosticReport? = null,
    val diagnosticStatus: DiagnosticStatus? = null,
    val diagnosticRecommendations: List<String> = emptyList(),
    val memoryInfo: MemoryInfo? = null,
    val storageInfo: StorageInfo? = null,
    val isSendingDiagnostic: Boolean = false,
    val diagnosticSendResult: String? = null,
    val supportTicket: String? = null,
    // Prueba de red
    val isTestingNetwork: Boolean = false,
    val networkResult: NetworkResult? = null
)
