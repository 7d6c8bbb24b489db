/*
 * Polls a panel endpoint for this device's network status and turns each answer into two
 * observable flows: a quality value and a banner state for the UI. startMonitoring keeps the
 * caller's scope, registers a connectivity callback and starts a loop that waits 3 s and then
 * checks every 15 s. The callback re-checks 2 s after a network appears and reports no connection
 * as soon as one is lost. Every outcome goes through updateQuality, which compares the new warning
 * flag with two remembered flags to choose between a warning, a recovery banner that hides itself
 * after 3 s, or no banner. stopMonitoring cancels the loop, unregisters the callback and resets
 * both flows and both flags.
 */
package com.brivero.proplayer.data.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import com.brivero.proplayer.data.api.PanelApi
import com.brivero.proplayer.data.local.AppPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Monitors network quality by periodically asking the panel for this device's network status.
 *
 * Checks every 15 seconds.
 *
 * Also registers an Android ConnectivityManager callback so that connection gains
 * trigger a check without waiting for the next scheduled poll, and connection
 * losses are reported right away.
 */
@Singleton
class NetworkQualityMonitor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val panelApi: PanelApi,
    private val appPreferences: AppPreferences
) {
    companion object {
        private const val TAG = "NetworkQualityMonitor"
        private const val CHECK_INTERVAL_MS = 15_000L // 15 seconds
        private const val MSG_STABLE = "Red estable"
        private const val MSG_UNSTABLE = "Red inestable"
        private const val MSG_NO_CONNECTION = "Sin conexión"
        /**
         * How long the Recovered banner stays up before the coroutine launched in updateQuality
         * hides it.
         */
        private const val RECOVERY_DISPLAY_DURATION_MS = 3_000L
    }

    sealed class NetworkQuality {
        data object Unknown : NetworkQuality()
        data object Good : NetworkQuality()
        /**
         * score is the panel's quality_score, passed through unchanged.
         */
        data class Poor(val message: String, val score: Int = 0) : NetworkQuality()
        data object NoConnection : NetworkQuality()
    }

    sealed class BannerState {
        data object Hidden : BannerState()
        data class Warning(val message: String) : BannerState()
        data class Recovered(val message: String) : BannerState()
    }

    private val _networkQuality = MutableStateFlow<NetworkQuality>(NetworkQuality.Unknown)
    val networkQuality: StateFlow<NetworkQuality> = _networkQuality.asStateFlow()

    private val _bannerState = MutableStateFlow<BannerState>(BannerState.Hidden)
    val bannerState: StateFlow<BannerState> = _bannerState.asStateFlow()

    private var monitorJob: Job? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var monitorScope: CoroutineScope? = null
    /**
     * Becomes true when a Warning banner is shown and becomes false only when the Recovered banner
     * auto-hides or monitoring stops, so repeated bad results count as one warning episode.
     */
    private var previousShowWarning: Boolean = false
    /**
     * Set once the Recovered banner has been shown for the current episode, so further good
     * results within the 3 s window do not show it again.
     */
    private var recoveryMessageShown: Boolean = false

    /**
     * Check the network status with the panel backend.
     */
    suspend fun checkNetworkStatusFromPanel() {
        // The local check comes first, so no panel request is made while the device has no usable
        // network.
        if (!hasLocalConnection()) {
            updateQuality(NetworkQuality.NoConnection, showWarning = true, message = "Sin conexión a internet")
            return
        }

        val deviceId = appPreferences.getDeviceId()
        // With no device id the method returns without touching either flow, so they keep their
        // last values.
        if (deviceId.isEmpty()) return

        try {
            // The request runs on the IO dispatcher, so callers can use any scope, including the
            // UI's.
            val response = withContext(Dispatchers.IO) {
                panelApi.getNetworkStatus(deviceId = deviceId)
            }
            if (response.isSuccessful) {
                val status = response.body()
                // A body that is null or reports failure is treated as Good, because the local
                // check above already passed.
                if (status != null && status.success) {
                    val showWarning = status.show_warning
                    val score = status.quality_score

                    if (showWarning) {
                        // Poor network — show warning immediately (even on first check/login)
                        updateQuality(
                            NetworkQuality.Poor(MSG_UNSTABLE, score),
                            showWarning = true,
                            message = MSG_UNSTABLE
                        )
                    } else {
                        updateQuality(NetworkQuality.Good, showWarning = false, message = MSG_STABLE)
                    }
                } else {
                    // Panel answered without a usable status — assume good since we have local connection
                    updateQuality(NetworkQuality.Good, showWarning = false, message = null)
                }
            } else {
                // A non-successful HTTP response is only logged, so quality and banner stay
                // unchanged until the next check.
                Log.w(TAG, "Panel request failed: ${response.code()}")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching network status from panel", e)
            // Only report no connection when the local network is down as well
            if (!hasLocalConnection()) {
                updateQuality(NetworkQuality.NoConnection, showWarning = true, message = MSG_NO_CONNECTION)
            }
        }
    }

    private fun hasLocalConnection(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
        // This is the network's declared capability, not a confirmed reachable connection.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun registerNetworkCallback() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // The check runs in monitorScope rather than on the callback's thread, and nothing
                // runs if no scope has been set.
                monitorScope?.launch {
                    // Short delay, then fetch from panel
                    kotlinx.coroutines.delay(2000)
                    checkNetworkStatusFromPanel()
                }
            }

            override fun onLost(network: Network) {
                // Called directly from the callback thread; the @Synchronized on updateQuality
                // keeps this from interleaving with a check running in a coroutine.
                updateQuality(NetworkQuality.NoConnection, showWarning = true, message = "Sin conexión")
            }
        }

        // The callback is stored before registration is attempted, so unregisterNetworkCallback
        // still clears it when registration threw.
        networkCallback = callback
        try {
            connectivityManager.registerNetworkCallback(networkRequest, callback)
        } catch (e: Exception) {
            Log.e(TAG, "Error registering network callback", e)
        }
    }

    private fun unregisterNetworkCallback() {
        val callback = networkCallback ?: return
        try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(callback)
        } catch (e: Exception) {
            Log.e(TAG, "Error unregistering network callback", e)
        }
        // The field is cleared even when unregistering failed, so the next start registers a new
        // callback.
        networkCallback = null
    }

    /**
     * Example sequence good, poor, poor, good, good: the first good keeps Hidden; poor shows
     * Warning and sets previousShowWarning; the second poor hits the third branch and changes
     * nothing because the message is the same; good shows Recovered and schedules the hide; the
     * next good within 3 s matches no branch, so Recovered stays until the hide runs.
     */
    @Synchronized
    private fun updateQuality(newQuality: NetworkQuality, showWarning: Boolean, message: String?) {
        _networkQuality.value = newQuality

        if (showWarning && !previousShowWarning) {
            // Transition: good → poor/no-connection → show warning banner
            _bannerState.value = BannerState.Warning(message ?: MSG_UNSTABLE)
            previousShowWarning = true
            recoveryMessageShown = false
        } else if (!showWarning && previousShowWarning && !recoveryMessageShown) {
            // Transition: poor/no-connection → good → show recovered message
            _bannerState.value = BannerState.Recovered(MSG_STABLE)
            recoveryMessageShown = true

            // Auto-hide the recovered message after a short duration
            monitorScope?.launch {
                kotlinx.coroutines.delay(RECOVERY_DISPLAY_DURATION_MS)
                // Locks the same monitor that @Synchronized uses. The is-Recovered test stops the
                // hide from wiping a Warning that arrived during the 3 s; in that case
                // previousShowWarning stays true.
                synchronized(this@NetworkQualityMonitor) {
                    if (_bannerState.value is BannerState.Recovered) {
                        _bannerState.value = BannerState.Hidden
                        previousShowWarning = false
                    }
                }
            }
        } else if (showWarning && previousShowWarning) {
            // Still in warning state — update message if changed
            if (recoveryMessageShown) {
                // A bad result while Recovered is still showing brings the Warning back and opens
                // a new episode.
                _bannerState.value = BannerState.Warning(message ?: MSG_UNSTABLE)
                recoveryMessageShown = false
            }
            val currentWarning = _bannerState.value as? BannerState.Warning
            // Only a Warning that is still displayed gets its text changed, so a banner dismissed
            // by the user stays hidden until the network recovers.
            if (currentWarning != null && message != null && message != currentWarning.message) {
                _bannerState.value = BannerState.Warning(message)
            }
        } else if (!showWarning && !previousShowWarning) {
            // Still good — keep the banner hidden
            _bannerState.value = BannerState.Hidden
        }
    }

    /**
     * Dismiss the warning banner manually (returns to idle state).
     * Only hides warning banners — recovered ("Red estable") banners
     * are left to auto-dismiss after their display duration.
     */
    fun dismissWarningBanner() {
        // previousShowWarning is left true, so the next good result still shows the Recovered
        // banner.
        val currentState = _bannerState.value
        if (currentState is BannerState.Warning) {
            _bannerState.value = BannerState.Hidden
        }
    }

    /**
     * Force an immediate network quality check from the panel.
     */
    fun forceCheck() {
        // Does nothing before startMonitoring has set a scope.
        monitorScope?.launch {
            checkNetworkStatusFromPanel()
        }
    }

    fun startMonitoring(scope: CoroutineScope) {
        // Stopping first keeps a restart from leaving a second polling loop or a duplicate
        // callback.
        stopMonitoring()
        monitorScope = scope
        registerNetworkCallback()

        monitorJob = scope.launch {
            // Initial delay before the first check
            delay(3000)
            // Cancelling monitorJob ends the loop at the next delay or at this isActive check.
            while (isActive) {
                try {
                    checkNetworkStatusFromPanel()
                } catch (e: Exception) {
                    Log.e(TAG, "Error checking network status from panel", e)
                }
                delay(CHECK_INTERVAL_MS)
            }
        }
    }

    fun stopMonitoring() {
        monitorJob?.cancel()
        monitorJob = null
        unregisterNetworkCallback()
        // Resets state so that the next start begins from Unknown and Hidden, with no warning
        // episode in progress.
        _networkQuality.value = NetworkQuality.Unknown
        _bannerState.value = BannerState.Hidden
        previousShowWarning = false
        recoveryMessageShown = false
    }
}
