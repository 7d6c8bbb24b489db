/*
 * Keeps in-memory lists of panel notifications for this device and hides the ones the user has
 * dismissed. checkNotifications posts the device ID to the panel, drops any ID already in the
 * dismissed set, and publishes the result through two StateFlows: the full list and the single
 * notification to show next. dismissNotification and clearPendingNotification change those same
 * flows later, so observers only ever read them. Dismissed IDs live in a lazily loaded mutable set
 * that is written back to private SharedPreferences after each change.
 */
package com.brivero.proplayer.data.service

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.security.SecureConfig
import com.brivero.proplayer.data.security.SecureLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class NotificationService @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreferences: AppPreferences
) {
    companion object {
        private const val TAG = "NotificationService"
        private const val PREFS_NAME = "notification_prefs"
        private const val LAST_CHECK_KEY = "notification_last_check"
        private const val DISMISSED_IDS_KEY = "notification_dismissed_ids"
        /**
         * Milliseconds, so 10000 is ten seconds, used for both the connect and the read timeout of
         * every request here.
         */
        private const val REQUEST_TIMEOUT = 10000

        /**
         * The lazy values below, also reached from Java through NotificationServiceInvoker.
         */
        @JvmStatic
        fun notificationPrefsInitializer(service: NotificationService): SharedPreferences =
            service.notificationPrefs

        @JvmStatic
        fun lazyValueInitializer(service: NotificationService): MutableSet<String> =
            service.dismissedIds
    }

    @Keep
    enum class NotificationType(val value: String) {
        CONTENT_FIXED("content_fixed"),
        CRASH_RESOLVED("crash_resolved"),
        UPDATE_AVAILABLE("update_available"),
        ANNOUNCEMENT("announcement"),
        WARNING("warning"),
        MAINTENANCE("maintenance"),
        UNKNOWN("unknown");

        companion object {
            /**
             * Matching is exact and case-sensitive, so "warning" gives WARNING, while "WARNING",
             * "" or any code not listed gives UNKNOWN instead of throwing.
             */
            fun fromString(value: String): NotificationType {
                return entries.find { it.value == value } ?: UNKNOWN
            }
        }
    }

    @Keep
    data class PanelNotification(
        @SerializedName("id") val id: String,
        @SerializedName("type") val type: NotificationType,
        @SerializedName("title") val title: String,
        @SerializedName("message") val message: String,
        @SerializedName("reference_type") val referenceType: String? = null,
        @SerializedName("reference_id") val referenceId: String? = null,
        @SerializedName("created_at") val createdAt: String? = null,
        @SerializedName("source") val source: String = "device",
        @SerializedName("show_once") val showOnce: Boolean = false
    )

    /**
     * Opened on first use, so building the singleton does no disk work.
     */
    private val notificationPrefs by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Loaded once and then held in memory. toMutableSet makes a private copy, so the set
     * SharedPreferences returns is never changed directly. A missing key gives an empty set.
     */
    private val dismissedIds by lazy {
        notificationPrefs.getStringSet(DISMISSED_IDS_KEY, emptySet())?.toMutableSet() ?: mutableSetOf()
    }

    /**
     * Holds the notifications from the last successful check minus any dismissed since;
     * getUnreadCount and hasUnreadNotifications read it.
     */
    private val _notifications = MutableStateFlow<List<PanelNotification>>(emptyList())
    val notifications: StateFlow<List<PanelNotification>> = _notifications.asStateFlow()

    /**
     * The single notification to show next; it is null when nothing is waiting.
     */
    private val _pendingNotification = MutableStateFlow<PanelNotification?>(null)
    val pendingNotification: StateFlow<PanelNotification?> = _pendingNotification.asStateFlow()

    /**
     * Stores a snapshot with toSet rather than the live set; apply writes in the background and
     * does not report errors.
     */
    private fun saveDismissedIds() {
        notificationPrefs.edit().putStringSet(DISMISSED_IDS_KEY, dismissedIds.toSet()).apply()
    }

    /**
     * A missing panel URL, a missing device ID, a non-200 reply or "success": false all give an
     * empty success, not a failure. Only thrown exceptions, such as network or JSON errors, become
     * Result.failure.
     */
    suspend fun checkNotifications(): Result<List<PanelNotification>> = withContext(Dispatchers.IO) {
        try {
            val panelUrl = SecureConfig.panelUrl
            if (panelUrl.isEmpty()) {
                return@withContext Result.success(emptyList())
            }

            val deviceId = appPreferences.getDeviceId()
            if (deviceId.isEmpty()) {
                return@withContext Result.success(emptyList())
            }

            val url = "${panelUrl}index.php?action=check_notifications"

            val requestBody = JSONObject().apply {
                put("mac_address", deviceId)
            }

            // The timestamp is in seconds, for example 12345678 ms becomes 12345, and the same
            // value is both signed and sent in the header.
            val timestamp = System.currentTimeMillis() / 1000
            val bodyString = requestBody.toString()
            // The signature covers the exact body bytes sent below, so the body string is built
            // once and reused rather than serialized again.
            val signature = SecureConfig.signRequest(bodyString, timestamp)

            val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                setRequestProperty("Content-Type", "application/json")
                setRequestProperty("X-API-Key", SecureConfig.apiKey)
                setRequestProperty("X-Request-Timestamp", timestamp.toString())
                setRequestProperty("X-Request-Signature", signature)
                connectTimeout = REQUEST_TIMEOUT
                readTimeout = REQUEST_TIMEOUT
                doOutput = true
            }

            connection.outputStream.use { it.write(bodyString.toByteArray(Charsets.UTF_8)) }

            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP Error: $responseCode")
                connection.disconnect()
                return@withContext Result.success(emptyList())
            }

            val response = connection.inputStream.bufferedReader().use { it.readText() }

            val jsonResponse = JSONObject(response)

            // When this flag is missing it counts as false, so the reply is treated as empty.
            if (jsonResponse.optBoolean("success", false)) {
                val notificationsArray = jsonResponse.optJSONArray("notifications") ?: JSONArray()
                val notificationsList = mutableListOf<PanelNotification>()

                for (i in 0 until notificationsArray.length()) {
                    val obj = notificationsArray.getJSONObject(i)
                    // A missing id becomes "", so several such entries share one ID and one
                    // dismissal hides them all.
                    val id = obj.optString("id", "")

                    // Filtering here keeps notifications dismissed in earlier sessions hidden,
                    // because the set is loaded from preferences.
                    if (id in dismissedIds) {
                        continue
                    }

                    val notification = PanelNotification(
                        id = id,
                        type = NotificationType.fromString(obj.optString("type", "")),
                        title = obj.optString("title", ""),
                        message = obj.optString("message", ""),
                        referenceType = obj.optString("reference_type", null),
                        referenceId = obj.optString("reference_id", null),
                        createdAt = obj.optString("created_at", null),
                        source = obj.optString("source", "device"),
                        showOnce = obj.optBoolean("show_once", false)
                    )
                    notificationsList.add(notification)
                }

                // Replaces the whole list, so an empty reply clears notifications left from a
                // previous check.
                _notifications.value = notificationsList

                val serverTime = jsonResponse.optString("server_time", "")
                if (serverTime.isNotEmpty()) {
                    notificationPrefs.edit().putString(LAST_CHECK_KEY, serverTime).apply()
                }

                // An empty reply leaves any existing pending notification as it is rather than
                // setting it to null.
                if (notificationsList.isNotEmpty()) {
                    _pendingNotification.value = notificationsList.first()
                }

                Result.success(notificationsList)
            } else {
                connection.disconnect()
                Result.success(emptyList())
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error checking notifications", e)
            Result.failure(e)
        }
    }

    /**
     * Advances to the first other item in the list without removing the current one. With [a, b,
     * c] and a pending, b becomes pending; with only [a], pending becomes null.
     */
    fun clearPendingNotification() {
        val current = _pendingNotification.value
        _pendingNotification.value = null
        if (current != null) {
            val remaining = _notifications.value.filter { it.id != current.id }
            if (remaining.isNotEmpty()) {
                _pendingNotification.value = remaining.first()
            }
        }
    }

    /**
     * The local steps run before any network call, so the UI updates even when offline.
     */
    suspend fun dismissNotification(notification: PanelNotification): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            // Adding an ID already present changes nothing, and the set is saved again anyway.
            dismissedIds.add(notification.id)
            saveDismissedIds()

            _notifications.value = _notifications.value.filter { it.id != notification.id }

            // The pending notification changes only if it is the one being dismissed; it moves to
            // the first remaining item, or null when none remain.
            if (_pendingNotification.value?.id == notification.id) {
                _pendingNotification.value = _notifications.value.firstOrNull()
            }

            SecureLogger.d(TAG, "Notification ${notification.id} dismissed locally")

            // Without a panel URL or a device ID the server is skipped and the dismissal still
            // returns true.
            val panelUrl = SecureConfig.panelUrl
            if (panelUrl.isEmpty()) {
                return@withContext Result.success(true)
            }

            val deviceId = appPreferences.getDeviceId()
            if (deviceId.isEmpty()) {
                return@withContext Result.success(true)
            }

            // The server call is best effort; the local dismissal stands even if it fails
            try {
                val url = "${panelUrl}notifications.php?action=dismiss"

                val requestBody = JSONObject().apply {
                    put("device_id", deviceId)
                    put("notification_id", notification.id)
                }

                val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    setRequestProperty("Content-Type", "application/json")
                    connectTimeout = REQUEST_TIMEOUT
                    readTimeout = REQUEST_TIMEOUT
                    doOutput = true
                }

                connection.outputStream.use { it.write(requestBody.toString().toByteArray(Charsets.UTF_8)) }

                // Reading responseCode sends the request; the code is only logged, so any HTTP
                // status counts as done.
                val responseCode = connection.responseCode
                SecureLogger.d(TAG, "API dismiss response: $responseCode")
                connection.disconnect()
            } catch (e: Exception) {
                SecureLogger.w(TAG, "API dismiss failed (local still valid): ${e.message}")
            }

            // True means the local dismissal was saved, whether or not the server accepted it.
            Result.success(true)
        } catch (e: Exception) {
            SecureLogger.e(TAG, "Error dismissing notification", e)
            Result.failure(e)
        }
    }

    /**
     * Returns a fixed icon string for each type; CRASH_RESOLVED and MAINTENANCE share the same
     * string.
     */
    fun getNotificationIcon(type: NotificationType): String {
        return when (type) {
            NotificationType.CONTENT_FIXED -> "\u2705"
            NotificationType.CRASH_RESOLVED -> "\uD83D\uDD27"
            NotificationType.UPDATE_AVAILABLE -> "\uD83D\uDD04"
            NotificationType.ANNOUNCEMENT -> "\uD83D\uDCE2"
            NotificationType.WARNING -> "\u26A0\uFE0F"
            NotificationType.MAINTENANCE -> "\uD83D\uDD27"
            NotificationType.UNKNOWN -> "\u2139\uFE0F"
        }
    }

    /**
     * Counts the notifications still in the list, that is everything not dismissed since it was
     * fetched; clearing the pending one does not lower it.
     */
    fun getUnreadCount(): Int = _notifications.value.size

    fun hasUnreadNotifications(): Boolean = _notifications.value.isNotEmpty()
}
