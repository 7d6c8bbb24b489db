/*
 * Keeps the app's settings, session data, watch history, resume positions, favorites and parental
 * locks in one private SharedPreferences file, behind typed getters and setters over fixed keys.
 * Watch history is stored as JSON lists: one combined list plus one list each for live, movie and
 * series. Every history, favorites and position key gets the current profile id as a suffix when
 * profiles are enabled and that id is positive. Writers such as addToWatchHistory,
 * savePlaybackPosition and mergeCloudHistory change the combined list and then rewrite the
 * matching per-type list. On construction, stored history and positions are rebuilt when the
 * recorded app version is missing or older.
 */
package com.brivero.proplayer.data.local

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.brivero.proplayer.data.security.SecureLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.lang.reflect.Type
import java.security.MessageDigest
import java.util.Calendar
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance serves the whole dependency graph, so every caller reads and writes the same
 * preferences file through these methods. Most writes use apply(), which updates memory at once
 * and saves to disk in the background.
 */
@Singleton
class AppPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Every key in the companion object lives in this one private file, and so do the
     * profile-suffixed variants of the history, favorites and position keys.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * A parameterized type token is needed because List<WatchHistoryItem> loses its element type
     * at runtime. Without it Gson could not build WatchHistoryItem objects from the stored JSON.
     */
    private val watchHistoryListType: Type = TypeToken.getParameterized(List::class.java, WatchHistoryItem::class.java).type
    /**
     * Built with java.lang.Long so that Gson reads each map value as a Long. It is used for the
     * resume-position map, which is keyed by content id.
     */
    private val playbackPositionsType: Type = TypeToken.getParameterized(Map::class.java, String::class.java, java.lang.Long::class.java).type

    companion object {
        /** One history entry as the JSON that the history lists are stored in. */
        @JvmStatic
        fun serializeWatchHistoryItem(item: WatchHistoryItem): String = Gson().toJson(item)

        /**
         * This is the same string as KEY_DEVICE_MAC. getDeviceId reads through the deprecated
         * name, so both constants address the one stored slot.
         */
        private const val KEY_DEVICE_ID = "device_mac"
        @Deprecated("Use KEY_DEVICE_ID instead")
        private const val KEY_DEVICE_MAC = "device_mac"
        private const val KEY_DEVICE_KEY = "device_key"
        private const val KEY_DEVICE_TYPE = "device_type"
        /**
         * setDeviceType sets this to true and resetDeviceTypeConfiguration sets it to false.
         * deviceType alone cannot tell a TV the user chose from the TV default.
         */
        private const val KEY_DEVICE_TYPE_CONFIGURED = "device_type_configured"
        private const val KEY_LANGUAGE = "app_language"
        private const val KEY_REMEMBER_SESSION = "remember_session"
        private const val KEY_USERNAME = "saved_username"
        private const val KEY_PASSWORD = "saved_password"
        private const val KEY_DNS_USERNAME = "panel_dns_username"
        private const val KEY_DNS_PASSWORD = "panel_dns_password"
        private const val KEY_SESSION_ACTIVE = "session_active"
        private const val KEY_VIDEO_DECODER = "video_decoder"
        private const val KEY_PLAYER_TYPE = "player_type"
        private const val KEY_WATCH_HISTORY = "watch_history"
        private const val KEY_WATCH_HISTORY_LIVE = "watch_history_live"
        private const val KEY_WATCH_HISTORY_MOVIES = "watch_history_movies"
        private const val KEY_WATCH_HISTORY_SERIES = "watch_history_series"
        private const val KEY_PLAYBACK_POSITIONS = "playback_positions"
        private const val KEY_FAVORITES_MOVIES = "favorites_movies"
        private const val KEY_FAVORITES_SERIES = "favorites_series"
        private const val KEY_FAVORITES_LIVE = "favorites_live"
        private const val KEY_PARENTAL_PIN = "parental_pin"
        private const val KEY_PARENTAL_ENABLED = "parental_enabled"
        private const val KEY_LOCKED_CATEGORIES = "locked_categories"
        private const val KEY_DNS_SERVER = "panel_dns_server"
        private const val KEY_PROFILES_ENABLED = "profiles_enabled"
        private const val KEY_CURRENT_PROFILE_ID = "current_profile_id"
        private const val KEY_CURRENT_PROFILE_NAME = "current_profile_name"
        private const val KEY_CURRENT_PROFILE_IS_KID = "current_profile_is_kid"
        private const val KEY_TOKEN_EXPIRES_AT = "token_expires_at"
        private const val KEY_SESSION_TOKEN = "session_token"
        private const val KEY_DEVICE_REGISTERED = "device_registered"
        private const val KEY_CLOUD_SYNC_ENABLED = "cloud_sync_enabled"
        private const val KEY_LAST_CLOUD_SYNC = "last_cloud_sync"
        private const val KEY_LAST_PANEL_SYNC = "last_panel_sync"
        private const val KEY_LAST_LOGIN_TIME = "last_login_time"

        private const val KEY_CUSTOM_BACKGROUND_URI = "custom_background_uri"
        private const val KEY_USE_CUSTOM_BACKGROUND = "use_custom_background"
        private const val KEY_DATA_VERSION = "data_schema_version"
        /**
         * Holds the version code that migrateDataIfNeeded recorded last. A stored 0 means no
         * version has been recorded yet.
         */
        private const val KEY_LAST_APP_VERSION = "last_app_version_code"
        private const val KEY_LAST_CONTENT_SYNC = "last_content_sync"

        const val DEVICE_TYPE_TV = "tv"
        const val DEVICE_TYPE_MOBILE = "mobile"

        const val PLAYER_TYPE_EXOPLAYER = "exoplayer"

        const val DECODER_HARDWARE = "mediacodec"
        const val DECODER_HYBRID = "mediacodec-copy"
        const val DECODER_SOFTWARE = "no"

        /**
         * The cap is applied separately to the combined history and to each per-type list after
         * every insert or merge.
         */
        private const val MAX_HISTORY_ITEMS = 50
        /**
         * Both intervals equal 24 * 60 * 60 * 1000 = 86,400,000 ms. isContentSyncNeeded and
         * isAutoRefreshNeeded compare the time since the last content sync against them.
         */
        private const val SYNC_INTERVAL_MS = 24 * 60 * 60 * 1000L
        private const val AUTO_REFRESH_INTERVAL_MS = 24 * 60 * 60 * 1000L
    }

    /**
     * Read from the installed package. On API 28+ the long version code is narrowed to Int, and
     * any lookup failure falls back to 1. This property must stay above the init block: Kotlin
     * runs property initializers and init blocks in source order, and migrateDataIfNeeded reads
     * this value.
     */
    private val currentDataVersion: Int = try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toInt()
        } else {
            @Suppress("DEPRECATION")
            packageInfo.versionCode
        }
    } catch (e: Exception) {
        1
    }

    init {
        // Runs once per instance, so the history repair finishes before any caller can read
        // history through this object.
        migrateDataIfNeeded()
    }

    // Validates stored history on first run and after every app update
    private fun migrateDataIfNeeded() {
        // A missing record reads as 0 and triggers validation, and so does an older recorded
        // version. An equal or newer recorded version skips it. The current code is written in
        // every case, so after a downgrade the lower version is stored and the next upgrade
        // validates again.
        val lastVersion = prefs.getInt(KEY_LAST_APP_VERSION, 0)
        if (lastVersion == 0) {
            SecureLogger.d("AppPreferences", "First version tracking, validating data...")
            validateAndCleanHistoryData()
        } else if (lastVersion < currentDataVersion) {
            SecureLogger.d("AppPreferences", "App updated from v$lastVersion to v$currentDataVersion, migrating data...")
            validateAndCleanHistoryData()
        }
        prefs.edit().putInt(KEY_LAST_APP_VERSION, currentDataVersion).apply()
    }

    private fun generateDeviceId(): String {
        // ANDROID_ID plus a fixed suffix is hashed, so the same device gets the same id again
        // after its data is cleared. Only when ANDROID_ID is null does a random UUID make the id
        // unrepeatable.
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: UUID.randomUUID().toString()

        val hash = md5(androidId + "NF_PRO_PLAYER").take(12)
        // The first 12 hex characters are split into three groups of four and uppercased, giving
        // the form XXXX-XXXX-XXXX.
        return hash.chunked(4).joinToString("-").uppercase()
    }

    private fun generateDeviceKey(): String {
        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: UUID.randomUUID().toString()

        // The current time is part of the input, so each call produces a different key. deviceKey
        // therefore stores the key on first use and returns the stored value afterwards.
        val input = androidId + System.currentTimeMillis().toString() + "RGS_KEY"
        return md5(input).take(16).uppercase()
    }

    private fun md5(input: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(input.toByteArray())
        // Each of the 16 digest bytes becomes two lowercase hex digits, giving a 32-character
        // string that the callers truncate.
        return digest.joinToString("") { "%02x".format(it) }
    }

    fun getDeviceId(): String {
        // The id is created on the first call and saved with apply(). Every later call returns the
        // stored value for as long as the preferences data exists.
        var id = prefs.getString(KEY_DEVICE_MAC, null)
        if (id == null) {
            id = generateDeviceId()
            prefs.edit().putString(KEY_DEVICE_MAC, id).apply()
        }
        return id
    }

    @Deprecated("Use getDeviceId() instead")
    val deviceMac: String get() = getDeviceId()

    val deviceKey: String
        get() {
            // Follows the same pattern as getDeviceId. Because generateDeviceKey mixes in the
            // clock, removing this key produces a different value on the next read.
            var key = prefs.getString(KEY_DEVICE_KEY, null)
            if (key == null) {
                key = generateDeviceKey()
                prefs.edit().putString(KEY_DEVICE_KEY, key).apply()
            }
            return key
        }

    /**
     * General accessors for keys the typed properties do not cover. They read the same file, so a
     * caller can reach any stored key by its raw name.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = prefs.getBoolean(key, defaultValue)
    fun getString(key: String, defaultValue: String? = null): String? = prefs.getString(key, defaultValue)

    @Deprecated("Use getDeviceId() instead", ReplaceWith("getDeviceId()"))
    fun getMac() = getDeviceId()

    /**
     * These getters read the preferences on each access instead of caching, so a value written
     * with apply() shows up through them immediately.
     */
    val savedUsername: String get() = prefs.getString(KEY_USERNAME, "") ?: ""
    val savedPassword: String get() = prefs.getString(KEY_PASSWORD, "") ?: ""
    val sessionToken: String? get() = prefs.getString(KEY_SESSION_TOKEN, null)
    val tokenExpiresAt: String? get() = prefs.getString(KEY_TOKEN_EXPIRES_AT, null)
    val isDeviceRegistered: Boolean get() = prefs.getBoolean(KEY_DEVICE_REGISTERED, false)
    val isDeviceTypeConfigured: Boolean get() = prefs.getBoolean(KEY_DEVICE_TYPE_CONFIGURED, false)
    /**
     * Falls back to DEVICE_TYPE_TV when no type is stored, so isTV stays true until setDeviceType
     * selects mobile.
     */
    val deviceType: String get() = prefs.getString(KEY_DEVICE_TYPE, DEVICE_TYPE_TV) ?: DEVICE_TYPE_TV
    val language: String get() = prefs.getString(KEY_LANGUAGE, "es") ?: "es"
    val savedDnsServer: String? get() = prefs.getString(KEY_DNS_SERVER, null)
    val dnsUsername: String get() = prefs.getString(KEY_DNS_USERNAME, "") ?: ""
    val dnsPassword: String get() = prefs.getString(KEY_DNS_PASSWORD, "") ?: ""
    val areProfilesEnabled: Boolean get() = prefs.getBoolean(KEY_PROFILES_ENABLED, false)
    /**
     * 0 means no profile is selected. getProfileKey adds a suffix only for ids above 0.
     */
    val currentProfileId: Int get() = prefs.getInt(KEY_CURRENT_PROFILE_ID, 0)
    val currentProfileName: String get() = prefs.getString(KEY_CURRENT_PROFILE_NAME, "Principal") ?: "Principal"
    val currentProfileIsKid: Boolean get() = prefs.getBoolean(KEY_CURRENT_PROFILE_IS_KID, false)
    /**
     * Cloud sync counts as enabled when it has never been set.
     */
    val isCloudSyncEnabled: Boolean get() = prefs.getBoolean(KEY_CLOUD_SYNC_ENABLED, true)
    val lastCloudSync: Long get() = prefs.getLong(KEY_LAST_CLOUD_SYNC, 0L)
    val lastPanelSync: Long get() = prefs.getLong(KEY_LAST_PANEL_SYNC, 0L)
    val lastLoginTime: Long get() = prefs.getLong(KEY_LAST_LOGIN_TIME, 0L)

    fun saveCredentials(username: String, password: String) {
        prefs.edit()
            .putString(KEY_USERNAME, username)
            .putString(KEY_PASSWORD, password)
            .apply()
    }

    /**
     * Removes the saved login and the current profile id. The session flag and the token stay in
     * place; destroySession is the call that clears the token.
     */
    fun clearCredentials() {
        prefs.edit()
            .remove(KEY_USERNAME)
            .remove(KEY_PASSWORD)
            .remove(KEY_CURRENT_PROFILE_ID)
            .apply()
    }

    /**
     * Null arguments are stored as empty strings, the same value the dnsUsername and dnsPassword
     * getters return when nothing is stored.
     */
    fun saveDnsCredentials(username: String?, password: String?) {
        prefs.edit()
            .putString(KEY_DNS_USERNAME, username ?: "")
            .putString(KEY_DNS_PASSWORD, password ?: "")
            .apply()
    }

    fun saveDnsServer(server: String) {
        prefs.edit().putString(KEY_DNS_SERVER, server).apply()
    }

    /**
     * expiresAt must use the YYYY-MM-DD HH:MM:SS form that hasValidToken parses. Any other form
     * makes the token count as invalid.
     */
    fun saveSessionToken(token: String, expiresAt: String) {
        prefs.edit()
            .putString(KEY_SESSION_TOKEN, token)
            .putString(KEY_TOKEN_EXPIRES_AT, expiresAt)
            .apply()
    }

    fun clearToken() {
        prefs.edit()
            .remove(KEY_SESSION_TOKEN)
            .remove(KEY_TOKEN_EXPIRES_AT)
            .apply()
    }

    fun setDeviceRegistered(registered: Boolean) {
        prefs.edit().putBoolean(KEY_DEVICE_REGISTERED, registered).apply()
    }

    fun setCloudSyncEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_CLOUD_SYNC_ENABLED, enabled).apply()
    }

    fun updateLastCloudSync() {
        prefs.edit().putLong(KEY_LAST_CLOUD_SYNC, System.currentTimeMillis()).apply()
    }

    fun updateLastPanelSync() {
        prefs.edit().putLong(KEY_LAST_PANEL_SYNC, System.currentTimeMillis()).apply()
    }

    fun setCurrentProfileId(value: Int) {
        prefs.edit().putInt(KEY_CURRENT_PROFILE_ID, value).apply()
    }

    fun setCurrentProfileName(value: String) {
        prefs.edit().putString(KEY_CURRENT_PROFILE_NAME, value).apply()
    }

    fun setCurrentProfileIsKid(value: Boolean) {
        prefs.edit().putBoolean(KEY_CURRENT_PROFILE_IS_KID, value).apply()
    }

    fun setAreProfilesEnabled(value: Boolean) {
        prefs.edit().putBoolean(KEY_PROFILES_ENABLED, value).apply()
    }

    /**
     * Writes the type and the configured flag in one edit, so the two always change together.
     */
    fun setDeviceType(deviceType: String) {
        prefs.edit()
            .putString(KEY_DEVICE_TYPE, deviceType)
            .putBoolean(KEY_DEVICE_TYPE_CONFIGURED, true)
            .apply()
    }

    /**
     * With the type removed, deviceType falls back to the TV default.
     */
    fun resetDeviceTypeConfiguration() {
        prefs.edit()
            .remove(KEY_DEVICE_TYPE)
            .putBoolean(KEY_DEVICE_TYPE_CONFIGURED, false)
            .apply()
    }

    val isTV: Boolean get() = deviceType == DEVICE_TYPE_TV
    val isMobile: Boolean get() = deviceType == DEVICE_TYPE_MOBILE

    fun setLanguage(language: String) {
        // commit() writes synchronously and blocks until the file is saved, unlike the apply() the
        // other setters use.
        prefs.edit().putString(KEY_LANGUAGE, language).commit()
    }

    /**
     * Activating the session stamps lastLoginTime with the current time. Deactivating it resets
     * lastLoginTime to 0.
     */
    fun setSessionActive(active: Boolean) {
        prefs.edit()
            .putBoolean(KEY_SESSION_ACTIVE, active)
            .putLong(KEY_LAST_LOGIN_TIME, if (active) System.currentTimeMillis() else 0L)
            .apply()
    }

    fun setRememberSession(remember: Boolean) {
        prefs.edit().putBoolean(KEY_REMEMBER_SESSION, remember).apply()
    }

    val isSessionActive: Boolean get() = prefs.getBoolean(KEY_SESSION_ACTIVE, false)
    /**
     * Defaults to true, so the session is remembered until setRememberSession(false) is called.
     */
    fun shouldRememberSession(): Boolean = prefs.getBoolean(KEY_REMEMBER_SESSION, true)

    fun hasValidSession(): Boolean {
        // All four conditions must hold: remember-session is on, the session is flagged active,
        // and both the saved username and password are non-empty.
        return shouldRememberSession() && isSessionActive && savedUsername.isNotEmpty() && savedPassword.isNotEmpty()
    }

    fun hasValidToken(): Boolean {
        val token = sessionToken
        val expiresAt = tokenExpiresAt
        if (token.isNullOrEmpty() || expiresAt.isNullOrEmpty()) return false

        return try {
            // The expiry is split on a single space into a date part and a time part, then on '-'
            // and ':' respectively. Any count other than two, three and three parts makes the
            // token invalid.
            val parts = expiresAt.split(" ")
            if (parts.size != 2) return false
            val dateParts = parts[0].split("-")
            val timeParts = parts[1].split(":")
            if (dateParts.size != 3 || timeParts.size != 3) return false
            // Calendar months are zero-based, which is why one is subtracted. The time is read in
            // the device's default time zone, and set() leaves the millisecond field at the
            // current instant's value.
            val calendar = Calendar.getInstance().apply {
                set(dateParts[0].toInt(), dateParts[1].toInt() - 1, dateParts[2].toInt(),
                    timeParts[0].toInt(), timeParts[1].toInt(), timeParts[2].toInt())
            }
            // The token is valid only while the current time is strictly before the expiry. A
            // non-numeric part throws, which is caught and returns false.
            System.currentTimeMillis() < calendar.timeInMillis
        } catch (e: Exception) {
            false
        }
    }

    fun hasValidSessionV2(): Boolean {
        // An unexpired token is enough on its own. Without one, the method falls back to the same
        // four checks as hasValidSession.
        if (hasValidToken()) return true
        return shouldRememberSession() && isSessionActive && savedUsername.isNotEmpty() && savedPassword.isNotEmpty()
    }

    /**
     * Clears the login and the token and zeroes the login time in one edit. The remember-session
     * choice and the current profile id are kept.
     */
    fun destroySession() {
        prefs.edit()
            .putBoolean(KEY_SESSION_ACTIVE, false)
            .remove(KEY_USERNAME)
            .remove(KEY_PASSWORD)
            .remove(KEY_SESSION_TOKEN)
            .remove(KEY_TOKEN_EXPIRES_AT)
            .putLong(KEY_LAST_LOGIN_TIME, 0L)
            .apply()
    }

    fun setVideoDecoder(decoder: String) {
        prefs.edit().putString(KEY_VIDEO_DECODER, decoder).apply()
    }

    /**
     * Hardware decoding is the default when no decoder is stored.
     */
    fun getVideoDecoder(): String = prefs.getString(KEY_VIDEO_DECODER, DECODER_HARDWARE) ?: DECODER_HARDWARE

    val playerType: String get() = PLAYER_TYPE_EXOPLAYER

    fun setPlayerType(playerType: String) {
        prefs.edit().putString(KEY_PLAYER_TYPE, PLAYER_TYPE_EXOPLAYER).commit()
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    fun putString(key: String, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    /**
     * For example, with profiles on and profile 3 selected, 'watch_history' becomes
     * 'watch_history_3'. With profiles off or id 0 the base key is used unchanged. Locked
     * categories, the parental PIN and the settings keys never pass through here, so all profiles
     * share them.
     */
    private fun getProfileKey(baseKey: String): String {
        return if (areProfilesEnabled && currentProfileId > 0) "${baseKey}_$currentProfileId" else baseKey
    }

    fun getWatchHistoryByType(contentType: String): List<WatchHistoryItem> {
        // Any other content type reads the combined list.
        val key = when (contentType) {
            "live" -> KEY_WATCH_HISTORY_LIVE
            "movie" -> KEY_WATCH_HISTORY_MOVIES
            "series" -> KEY_WATCH_HISTORY_SERIES
            else -> KEY_WATCH_HISTORY
        }
        val profileKey = getProfileKey(key)
        val json = prefs.getString(profileKey, null) ?: return emptyList()
        return try {
            // Gson fills the objects straight from JSON, and each item then passes through
            // sanitize(). An item whose sanitize call throws is dropped instead of failing the
            // whole list.
            val items: List<WatchHistoryItem> = gson.fromJson(json, watchHistoryListType)
            items.mapNotNull { item ->
                try {
                    val sanitizedItem = item.sanitize()
                    
                    // In the series list only, an entry with season 0 and episode 0 is left out of
                    // the result. It stays in storage, because this read never rewrites the key.
                    if (contentType == "series" && sanitizedItem.seasonNumber == 0 && sanitizedItem.episodeNumber == 0) {
                        SecureLogger.w("AppPreferences", "Filtering corrupted series item: ${sanitizedItem.name} (s0e0)")
                        null
                    } else {
                        sanitizedItem
                    }
                } catch (e: Exception) {
                    null
                }
            }
        } catch (e: Exception) {
            // If the list as a whole cannot be parsed, recoverHistoryData rebuilds it field by
            // field from the same key.
            SecureLogger.w("AppPreferences", "Failed to parse $contentType history, attempting recovery...")
            recoverHistoryData(profileKey)
        }
    }

    fun getWatchHistory(): List<WatchHistoryItem> {
        // Reads the combined key the same way getWatchHistoryByType reads a type key, but applies
        // no season/episode filter.
        val profileKey = getProfileKey(KEY_WATCH_HISTORY)
        val json = prefs.getString(profileKey, null) ?: return emptyList()
        return try {
            val items: List<WatchHistoryItem> = gson.fromJson(json, watchHistoryListType)
            items.mapNotNull { item ->
                try {
                    item.sanitize()
                } catch (e: Exception) {
                    null
                }
            }
        } catch (e: Exception) {
            SecureLogger.w("AppPreferences", "Failed to parse watch history, attempting recovery...")
            recoverHistoryData(profileKey)
        }
    }

    /**
     * Looks up the first key and falls back to the alternate name when the first is missing or
     * JSON null. A value that cannot be read as an Int returns the default.
     */
    private fun getIntCompat(json: JsonObject, key: String, altKey: String, default: Int): Int {
        return try {
            var el = json.get(key)
            if (el == null || el.isJsonNull) el = json.get(altKey)
            if (el == null || el.isJsonNull) default else el.asInt
        } catch (e: Exception) {
            default
        }
    }

    /**
     * String counterpart of getIntCompat. An element that cannot be read as a string yields the
     * default.
     */
    private fun getStringCompat(json: JsonObject, key: String, altKey: String, default: String): String {
        return try {
            var el = json.get(key)
            if (el == null || el.isJsonNull) el = json.get(altKey)
            if (el == null || el.isJsonNull) default else el.asString
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Single-name readers for fields that have no alternate spelling. Every read failure becomes
     * the default, so one bad field never rejects a whole entry.
     */
    private fun getStringOrDefault(json: JsonObject, key: String, default: String): String {
        return try {
            val el = json.get(key)
            if (el == null || el.isJsonNull) default else el.asString
        } catch (e: Exception) {
            default
        }
    }

    private fun getIntOrDefault(json: JsonObject, key: String, default: Int): Int {
        return try {
            val el = json.get(key)
            if (el == null || el.isJsonNull) default else el.asInt
        } catch (e: Exception) {
            default
        }
    }

    private fun getLongOrDefault(json: JsonObject, key: String, default: Long): Long {
        return try {
            val el = json.get(key)
            if (el == null || el.isJsonNull) default else el.asLong
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Used when Gson cannot parse a stored list. The raw text is walked as a JSON array and each
     * object is rebuilt from its snake_case fields. Entries with no id, or that are not objects,
     * are skipped.
     */
    private fun recoverHistoryData(profileKey: String): List<WatchHistoryItem> {
        val json = prefs.getString(profileKey, null) ?: return emptyList()
        val recovered = mutableListOf<WatchHistoryItem>()

        val root: JsonArray
        try {
            // Text that is not a JSON array cannot be salvaged, so the key is removed.
            root = JsonParser().parse(json).asJsonArray
        } catch (e: Exception) {
            SecureLogger.e("AppPreferences", "Cannot recover $profileKey, clearing corrupted data", e)
            prefs.edit().remove(profileKey).apply()
            return emptyList()
        }

        for (i in 0 until root.size()) {
            try {
                val obj = root[i].asJsonObject
                val id = getStringOrDefault(obj, "id", "")
                if (id.isEmpty()) continue

                // Missing fields fall back to defaults. A missing timestamp becomes the current
                // time, which makes that entry look freshly watched.
                val item = WatchHistoryItem(
                    id = id,
                    type = getStringOrDefault(obj, "type", "movie"),
                    name = getStringOrDefault(obj, "name", "Unknown"),
                    poster = getStringOrDefault(obj, "poster", ""),
                    streamUrl = getStringOrDefault(obj, "stream_url", ""),
                    extension = getStringOrDefault(obj, "extension", "mp4"),
                    position = getLongOrDefault(obj, "position", 0),
                    duration = getLongOrDefault(obj, "duration", 0),
                    timestamp = getLongOrDefault(obj, "timestamp", System.currentTimeMillis()),
                    seasonNumber = getIntOrDefault(obj, "season_number", 0),
                    episodeNumber = getIntOrDefault(obj, "episode_number", 0),
                    episodeTitle = getStringOrDefault(obj, "episode_title", "")
                )
                recovered.add(item)
            } catch (e: Exception) {
            }
        }

        try {
            // An empty result is returned without touching storage, so the unreadable text stays
            // under the key.
            if (recovered.isNotEmpty()) {
                prefs.edit().putString(profileKey, gson.toJson(recovered)).apply()
                SecureLogger.d("AppPreferences", "Recovered ${recovered.size} items from $profileKey")
            }
            return recovered
        } catch (e: Exception) {
            SecureLogger.e("AppPreferences", "Cannot recover $profileKey, clearing corrupted data", e)
            prefs.edit().remove(profileKey).apply()
            return emptyList()
        }
    }

    /**
     * Repairs the four base history keys and the base position map. When profiles are enabled and
     * the current id is positive, it also repairs that one profile's four history keys. Other
     * profiles' keys and any profile-suffixed position maps are not visited.
     */
    private fun validateAndCleanHistoryData() {
        try {
            migrateHistoryKey(KEY_WATCH_HISTORY)
            migrateHistoryKey(KEY_WATCH_HISTORY_LIVE)
            migrateHistoryKey(KEY_WATCH_HISTORY_MOVIES)
            migrateHistoryKey(KEY_WATCH_HISTORY_SERIES)

            migratePlaybackPositions()

            if (prefs.getBoolean(KEY_PROFILES_ENABLED, false)) {
                val profileId = prefs.getInt(KEY_CURRENT_PROFILE_ID, 0)
                if (profileId > 0) {
                    migrateHistoryKey("${KEY_WATCH_HISTORY}_$profileId")
                    migrateHistoryKey("${KEY_WATCH_HISTORY_LIVE}_$profileId")
                    migrateHistoryKey("${KEY_WATCH_HISTORY_MOVIES}_$profileId")
                    migrateHistoryKey("${KEY_WATCH_HISTORY_SERIES}_$profileId")
                }
            }

            SecureLogger.d("AppPreferences", "Data migration completed successfully")
        } catch (e: Exception) {
            SecureLogger.e("AppPreferences", "Error during data migration", e)
        }
    }

    /**
     * Rebuilds a stored list through the field readers rather than Gson. It accepts either the
     * snake_case or the camelCase name for stream URL, season, episode and episode title, then
     * rewrites the list with gson.toJson.
     */
    private fun migrateHistoryKey(key: String) {
        val json = prefs.getString(key, null) ?: return
        try {
            val root = JsonParser().parse(json).asJsonArray
            val migratedItems = mutableListOf<WatchHistoryItem>()

            for (i in 0 until root.size()) {
                try {
                    val obj = root[i].asJsonObject

                    val id = getStringOrDefault(obj, "id", "")
                    if (id.isEmpty()) continue

                    val item = WatchHistoryItem(
                        id = id,
                        type = getStringOrDefault(obj, "type", "movie"),
                        name = getStringOrDefault(obj, "name", "Unknown"),
                        poster = getStringOrDefault(obj, "poster", ""),
                        streamUrl = getStringCompat(obj, "stream_url", "streamUrl", ""),
                        extension = getStringOrDefault(obj, "extension", "mp4"),
                        position = getLongOrDefault(obj, "position", 0),
                        duration = getLongOrDefault(obj, "duration", 0),
                        timestamp = getLongOrDefault(obj, "timestamp", System.currentTimeMillis()),
                        seasonNumber = getIntCompat(obj, "season_number", "seasonNumber", 0),
                        episodeNumber = getIntCompat(obj, "episode_number", "episodeNumber", 0),
                        episodeTitle = getStringCompat(obj, "episode_title", "episodeTitle", "")
                    )

                    // Series entries with season 0 and episode 0 are dropped here too, the same
                    // rule addToWatchHistory and mergeCloudHistory apply.
                    if (item.type == "series" && item.seasonNumber == 0 && item.episodeNumber == 0) {
                        SecureLogger.w("AppPreferences", "Skipping corrupted series item (s0e0): ${item.name}")
                        continue
                    }

                    migratedItems.add(item)
                } catch (itemError: Exception) {
                    SecureLogger.w("AppPreferences", "Skipping corrupted history item: ${itemError.message}")
                }
            }

            // If no entry survives, the key is removed instead of storing an empty list. Later
            // reads then return an empty list through the null path.
            if (migratedItems.isNotEmpty()) {
                prefs.edit().putString(key, gson.toJson(migratedItems)).apply()
                SecureLogger.d("AppPreferences", "Migrated $key: ${migratedItems.size} items")
            } else {
                prefs.edit().remove(key).apply()
                SecureLogger.w("AppPreferences", "Removed corrupted data for $key")
            }
        } catch (e: Exception) {
            // Text that is not a JSON array is discarded outright.
            SecureLogger.e("AppPreferences", "Failed to parse $key, removing corrupted data", e)
            prefs.edit().remove(key).apply()
        }
    }

    /**
     * Keeps only entries whose value reads as a positive long. For example,
     * {"a":12000,"b":0,"c":"x"} becomes {"a":12000}. The map is rewritten even when nothing was
     * dropped, and only the base key is handled.
     */
    private fun migratePlaybackPositions() {
        val json = prefs.getString(KEY_PLAYBACK_POSITIONS, null) ?: return
        try {
            val root = JsonParser().parse(json).asJsonObject
            val migratedMap = mutableMapOf<String, Long>()

            for ((key, value) in root.entrySet()) {
                try {
                    val position = value.asLong
                    if (position > 0) {
                        migratedMap[key] = position
                    }
                } catch (e: Exception) {
                    // Ignorar entradas corruptas
                }
            }

            prefs.edit().putString(KEY_PLAYBACK_POSITIONS, gson.toJson(migratedMap)).apply()
            SecureLogger.d("AppPreferences", "Migrated playback positions: ${migratedMap.size} items")
        } catch (e: Exception) {
            SecureLogger.e("AppPreferences", "Failed to migrate playback positions", e)
            prefs.edit().remove(KEY_PLAYBACK_POSITIONS).apply()
        }
    }

    fun addToWatchHistory(item: WatchHistoryItem) {
        // The item is rejected before any write, so neither list ever receives a series entry with
        // season 0 and episode 0.
        if (item.type == "series" && item.seasonNumber == 0 && item.episodeNumber == 0) {
            SecureLogger.w("AppPreferences", "Ignoring corrupted series item (s0e0) in usage: ${item.name}")
            return
        }

        val history = getWatchHistory().toMutableList()
        // Any entry with the same id is removed first, so the item moves to the front instead of
        // appearing twice.
        history.removeAll { it.id == item.id }

        // Only the latest episode of a series is kept in the history
        if (item.type == "series") {
            try {
                // The series part is the id text before the first '_'. For example, '42_3_7' gives
                // '42', and every stored series entry whose prefix is also '42' is removed. An id
                // without '_' returns itself unchanged, so those entries collapse by matching name
                // instead.
                val seriesId = item.id.substringBefore("_")
                if (seriesId.isNotEmpty() && seriesId != item.id) {
                    history.removeAll { it.type == "series" && it.id.substringBefore("_") == seriesId }
                    SecureLogger.d("AppPreferences", "Collapsed series history for seriesId: $seriesId")
                } else {
                    history.removeAll { it.type == "series" && it.name == item.name }
                    SecureLogger.d("AppPreferences", "Collapsed series history by name: ${item.name}")
                }
            } catch (e: Exception) {
                
                history.removeAll { it.type == "series" && it.name == item.name }
            }
        }

        // The item goes to position 0 with a fresh timestamp, and the list is cut to its first 50
        // entries.
        history.add(0, item.copy(timestamp = System.currentTimeMillis()))
        val limitedHistory = history.take(MAX_HISTORY_ITEMS)
        prefs.edit().putString(getProfileKey(KEY_WATCH_HISTORY), gson.toJson(limitedHistory)).apply()

        // An unknown type returns here, after the combined list is written but before any per-type
        // list is touched.
        val typeKey = when (item.type) {
            "live" -> KEY_WATCH_HISTORY_LIVE
            "movie" -> KEY_WATCH_HISTORY_MOVIES
            "series" -> KEY_WATCH_HISTORY_SERIES
            else -> return
        }

        // The per-type list gets the same dedupe, series collapse, insert and 50-entry cap,
        // applied independently of the combined list.
        val typeHistory = getWatchHistoryByType(item.type).toMutableList()
        typeHistory.removeAll { it.id == item.id }

        if (item.type == "series") {
            try {
                val seriesId = item.id.substringBefore("_")
                if (seriesId.isNotEmpty() && seriesId != item.id) {
                    typeHistory.removeAll { it.type == "series" && it.id.substringBefore("_") == seriesId }
                } else {
                    typeHistory.removeAll { it.type == "series" && it.name == item.name }
                }
            } catch (e: Exception) {
                typeHistory.removeAll { it.type == "series" && it.name == item.name }
            }
        }

        typeHistory.add(0, item.copy(timestamp = System.currentTimeMillis()))
        val limitedTypeHistory = typeHistory.take(MAX_HISTORY_ITEMS)
        prefs.edit().putString(getProfileKey(typeKey), gson.toJson(limitedTypeHistory)).apply()
    }

    fun removeFromWatchHistory(itemId: String) {
        // Drops the id from the combined list, from each per-type list and from the position map.
        // Each key is rewritten only when something was actually removed from it.
        val profileKey = getProfileKey(KEY_WATCH_HISTORY)
        val json = prefs.getString(profileKey, null)
        if (json != null) {
            val history: MutableList<WatchHistoryItem> = gson.fromJson(json, watchHistoryListType)
            if (history.removeAll { it.id == itemId }) {
                prefs.edit().putString(profileKey, gson.toJson(history)).apply()
            }
        }

        for (baseKey in listOf(KEY_WATCH_HISTORY_LIVE, KEY_WATCH_HISTORY_MOVIES, KEY_WATCH_HISTORY_SERIES)) {
            val typeKey = getProfileKey(baseKey)
            val typeJson = prefs.getString(typeKey, null) ?: continue
            val typeHistory: MutableList<WatchHistoryItem> = gson.fromJson(typeJson, watchHistoryListType)
            if (typeHistory.removeAll { it.id == itemId }) {
                prefs.edit().putString(typeKey, gson.toJson(typeHistory)).apply()
            }
        }

        val positionsKey = getProfileKey(KEY_PLAYBACK_POSITIONS)
        val positionsJson = prefs.getString(positionsKey, null)
        if (positionsJson != null) {
            val positions: MutableMap<String, Long> = gson.fromJson(positionsJson, playbackPositionsType)
            if (positions.containsKey(itemId)) {
                positions.remove(itemId)
                prefs.edit().putString(positionsKey, gson.toJson(positions)).apply()
            }
        }
    }

    fun savePlaybackPosition(contentId: String, position: Long, duration: Long) {
        SecureLogger.d("AppPreferences", "savePlaybackPosition: contentId=$contentId, position=$position, duration=$duration")
        val positions = getPlaybackPositions().toMutableMap()

        // Positions of 5000 ms or less are never stored. With a duration of 100000, a position of
        // 60000 is stored, 96000 clears the entry as finished (it reaches 95% of 100000, which is
        // 95000), and 3000 leaves the map as it was. A duration of 0 means unknown, so any
        // position over 5000 is stored.
        if (position > 5000 && (duration == 0L || position < duration * 0.95)) {
            positions[contentId] = position
            SecureLogger.d("AppPreferences", "Position saved for $contentId")
        } else if (duration > 0 && position >= duration * 0.95) {
            positions.remove(contentId)
            SecureLogger.d("AppPreferences", "Position cleared (completed) for $contentId")
        } else {
            SecureLogger.d("AppPreferences", "Position NOT saved: position=$position (need >5000), duration=$duration")
        }

        // The map is rewritten on every call, including when nothing in it changed.
        prefs.edit().putString(getProfileKey(KEY_PLAYBACK_POSITIONS), gson.toJson(positions)).apply()

        // The matching history entry, if any, gets the raw position and duration even when the map
        // did not store them. Its timestamp is refreshed, but it does not move within the list.
        val history = getWatchHistory().toMutableList()
        val index = history.indexOfFirst { it.id == contentId }
        if (index >= 0) {
            val item = history[index].copy(position = position, duration = duration, timestamp = System.currentTimeMillis())
            history[index] = item
            prefs.edit().putString(getProfileKey(KEY_WATCH_HISTORY), gson.toJson(history)).apply()

            // An entry of unknown type returns here, after only the combined list was updated.
            val typeKey = when (item.type) {
                "live" -> KEY_WATCH_HISTORY_LIVE
                "movie" -> KEY_WATCH_HISTORY_MOVIES
                "series" -> KEY_WATCH_HISTORY_SERIES
                else -> return
            }

            val typeHistory = getWatchHistoryByType(item.type).toMutableList()
            val typeIndex = typeHistory.indexOfFirst { it.id == contentId }
            if (typeIndex >= 0) {
                typeHistory[typeIndex] = item
                prefs.edit().putString(getProfileKey(typeKey), gson.toJson(typeHistory)).apply()
            }
        }
    }

    private fun getPlaybackPositions(): Map<String, Long> {
        // Unparseable JSON reads as an empty map. The next savePlaybackPosition or
        // clearPlaybackPosition then overwrites the stored text with that empty base.
        val json = prefs.getString(getProfileKey(KEY_PLAYBACK_POSITIONS), null) ?: return emptyMap()
        return try {
            gson.fromJson(json, playbackPositionsType)
        } catch (e: Exception) {
            emptyMap()
        }
    }

    fun getPlaybackPosition(contentId: String): Long {
        val position = getPlaybackPositions()[contentId] ?: 0L
        SecureLogger.d("AppPreferences", "getPlaybackPosition: contentId=$contentId, position=$position")
        return position
    }

    fun getResumableItems(): List<WatchHistoryItem> {
        val positions = getPlaybackPositions()
        // Only entries with a stored position above 10000 ms count, a stricter bar than the 5000
        // ms needed to store one. For example, an item saved at 8000 ms has a position but is not
        // resumable.
        return getWatchHistory().filter { item ->
            positions.containsKey(item.id) && (positions[item.id] ?: 0L) > 10000L
        }
    }

    fun clearPlaybackPosition(contentId: String) {
        val positions = getPlaybackPositions().toMutableMap()
        positions.remove(contentId)
        prefs.edit().putString(getProfileKey(KEY_PLAYBACK_POSITIONS), gson.toJson(positions)).apply()
    }

    fun clearWatchHistoryByType(contentType: String) {
        // Only the per-type list is cleared; its entries stay in the combined list. An unknown
        // type does nothing.
        val key = when (contentType) {
            "live" -> KEY_WATCH_HISTORY_LIVE
            "movie" -> KEY_WATCH_HISTORY_MOVIES
            "series" -> KEY_WATCH_HISTORY_SERIES
            else -> return
        }
        prefs.edit().remove(getProfileKey(key)).apply()
    }

    fun clearWatchHistory() {
        // Removes the combined and per-type lists for the current profile, but leaves the
        // resume-position map alone.
        prefs.edit()
            .remove(getProfileKey(KEY_WATCH_HISTORY))
            .remove(getProfileKey(KEY_WATCH_HISTORY_LIVE))
            .remove(getProfileKey(KEY_WATCH_HISTORY_MOVIES))
            .remove(getProfileKey(KEY_WATCH_HISTORY_SERIES))
            .apply()
    }

    fun getFavorites(contentType: String): Set<String> {
        // A content type outside movie, series and live has no favorites key and yields an empty
        // set.
        val key = when (contentType) {
            "movie" -> KEY_FAVORITES_MOVIES
            "series" -> KEY_FAVORITES_SERIES
            "live" -> KEY_FAVORITES_LIVE
            else -> return emptySet()
        }
        return prefs.getStringSet(getProfileKey(key), emptySet()) ?: emptySet()
    }

    fun isFavorite(contentType: String, id: String): Boolean {
        return getFavorites(contentType).contains(id)
    }

    fun addToFavorites(contentType: String, id: String) {
        val key = when (contentType) {
            "movie" -> KEY_FAVORITES_MOVIES
            "series" -> KEY_FAVORITES_SERIES
            "live" -> KEY_FAVORITES_LIVE
            else -> return
        }
        // The change is made on a mutable copy, and the whole set is written back under the
        // current profile's key.
        val favorites = getFavorites(contentType).toMutableSet()
        favorites.add(id)
        prefs.edit().putStringSet(getProfileKey(key), favorites).apply()
    }

    fun removeFromFavorites(contentType: String, id: String) {
        val key = when (contentType) {
            "movie" -> KEY_FAVORITES_MOVIES
            "series" -> KEY_FAVORITES_SERIES
            "live" -> KEY_FAVORITES_LIVE
            else -> return
        }
        val favorites = getFavorites(contentType).toMutableSet()
        favorites.remove(id)
        prefs.edit().putStringSet(getProfileKey(key), favorites).apply()
    }

    fun toggleFavorite(contentType: String, id: String): Boolean {
        return if (isFavorite(contentType, id)) {
            removeFromFavorites(contentType, id)
            false
        } else {
            addToFavorites(contentType, id)
            true
        }
    }

    /**
     * Returns a built-in default when no PIN is stored.
     */
    fun getParentalPin(): String = prefs.getString(KEY_PARENTAL_PIN, "0000") ?: "0000"
    fun isParentalEnabled(): Boolean = prefs.getBoolean(KEY_PARENTAL_ENABLED, false)

    fun setParentalPin(pin: String) {
        prefs.edit().putString(KEY_PARENTAL_PIN, pin).apply()
    }

    fun setParentalEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_PARENTAL_ENABLED, enabled).apply()
    }

    /**
     * Plain string equality against the stored or default PIN.
     */
    fun checkParentalPin(pin: String): Boolean = pin == getParentalPin()

    fun getLockedCategories(): Set<String> {
        return prefs.getStringSet(KEY_LOCKED_CATEGORIES, emptySet()) ?: emptySet()
    }

    fun isCategoryLocked(categoryId: String): Boolean {
        // Turning parental control off unlocks every category without clearing the stored set, so
        // turning it back on restores the same locks.
        if (!isParentalEnabled()) return false
        return getLockedCategories().contains(categoryId)
    }

    fun addLockedCategory(categoryId: String) {
        val locked = getLockedCategories().toMutableSet()
        locked.add(categoryId)
        prefs.edit().putStringSet(KEY_LOCKED_CATEGORIES, locked).apply()
    }

    fun removeLockedCategory(categoryId: String) {
        val locked = getLockedCategories().toMutableSet()
        locked.remove(categoryId)
        prefs.edit().putStringSet(KEY_LOCKED_CATEGORIES, locked).apply()
    }

    fun toggleCategoryLock(categoryId: String): Boolean {
        // Returns the new state, true meaning the category is now locked. Unlike isCategoryLocked,
        // this ignores whether parental control is enabled.
        return if (getLockedCategories().contains(categoryId)) {
            removeLockedCategory(categoryId)
            false
        } else {
            addLockedCategory(categoryId)
            true
        }
    }

    /**
     * Stored under a raw key string that only this getter, its setter and
     * resetExpirationWarningFlag use.
     */
    val expirationWarningLastShown: Long
        get() = prefs.getLong("expiration_warning_last_shown", 0L)

    fun setExpirationWarningLastShown(timestamp: Long) {
        prefs.edit().putLong("expiration_warning_last_shown", timestamp).apply()
    }

    fun resetExpirationWarningFlag() {
        prefs.edit().remove("expiration_warning_last_shown").apply()
    }

    fun saveLastContentSyncTime() {
        prefs.edit().putLong(KEY_LAST_CONTENT_SYNC, System.currentTimeMillis()).apply()
    }

    fun getLastContentSyncTime(): Long = prefs.getLong(KEY_LAST_CONTENT_SYNC, 0L)

    fun isContentSyncNeeded(): Boolean {
        val lastSync = getLastContentSyncTime()
        // A device that has never synced counts as needing a sync.
        if (lastSync == 0L) return true
        return System.currentTimeMillis() - lastSync >= SYNC_INTERVAL_MS
    }

    fun hasEverSynced(): Boolean = getLastContentSyncTime() > 0L

    val isAutoRefreshNeeded: Boolean
        get() {
            val lastSync = getLastContentSyncTime()
            // Unlike isContentSyncNeeded, a device that has never synced is not due for an auto
            // refresh. A last sync 25 hours ago makes both checks true; one 23 hours ago makes
            // both false.
            if (lastSync == 0L) return false
            return System.currentTimeMillis() - lastSync >= AUTO_REFRESH_INTERVAL_MS
        }

    val customBackgroundUri: String?
        get() = prefs.getString(KEY_CUSTOM_BACKGROUND_URI, null)

    fun setCustomBackgroundUri(uri: String?) {
        // Passing null removes the stored URI, because SharedPreferences treats putString with
        // null as a removal.
        prefs.edit().putString(KEY_CUSTOM_BACKGROUND_URI, uri).apply()
    }

    fun useCustomBackground(): Boolean = prefs.getBoolean(KEY_USE_CUSTOM_BACKGROUND, false)

    fun setUseCustomBackground(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_USE_CUSTOM_BACKGROUND, enabled).apply()
    }

    fun cleanCorruptedSeriesHistory() {
        // Nothing is written unless an entry was removed. When one was, the series list is rebuilt
        // from the series entries of the cleaned combined list, so series entries that existed
        // only in the per-type list are dropped.
        val history = getWatchHistory().toMutableList()
        val originalSize = history.size
        
        history.removeAll { it.type == "series" && it.seasonNumber == 0 && it.episodeNumber == 0 }
        
        if (history.size != originalSize) {
            val removedCount = originalSize - history.size
            SecureLogger.d("AppPreferences", "Cleaned $removedCount corrupted series items from local history")
            prefs.edit().putString(getProfileKey(KEY_WATCH_HISTORY), gson.toJson(history)).apply()
            
            val seriesHistory = history.filter { it.type == "series" }
            prefs.edit().putString(getProfileKey(KEY_WATCH_HISTORY_SERIES), gson.toJson(seriesHistory)).apply()
        }
    }

    fun mergeCloudHistory(cloudItems: List<WatchHistoryItem>) {
        
        // Cloud entries with season 0 and episode 0 are discarded before the merge. If none
        // remain, only the local cleanup runs.
        val validCloudItems = cloudItems.filter { item ->
            if (item.type == "series" && item.seasonNumber == 0 && item.episodeNumber == 0) {
                SecureLogger.w("AppPreferences", "Skipping corrupted cloud series item: ${item.name} (s0e0)")
                false
            } else {
                true
            }
        }
        
        if (validCloudItems.isEmpty()) {
            cleanCorruptedSeriesHistory()
            return
        }

        val localHistory = getWatchHistory().toMutableList()
        val localPositions = getPlaybackPositions().toMutableMap()
        var changed = false

        // Cloud items replace local ones unless the local copy is newer
        for (cloudItem in validCloudItems) {
            // Entries are matched by id. The cloud copy replaces the local one when its timestamp
            // is equal or newer, so ties go to the cloud. New ids are appended, and the final
            // order comes from the sort by timestamp. A positive cloud position also overwrites
            // the local resume position.
            val localIndex = localHistory.indexOfFirst { it.id == cloudItem.id }
            if (localIndex >= 0) {
                val localItem = localHistory[localIndex]
                if (cloudItem.timestamp < localItem.timestamp) continue
                localHistory[localIndex] = cloudItem
                changed = true
                if (cloudItem.position > 0) {
                    localPositions[cloudItem.id] = cloudItem.position
                }
            } else {
                localHistory.add(cloudItem)
                changed = true
                if (cloudItem.position > 0) {
                    localPositions[cloudItem.id] = cloudItem.position
                }
            }
        }

        // Group series episodes by series id (or name) and keep only the most recent one
        val seriesCollapsedHistory = localHistory.filter { it.type == "series" }
        // Episodes are grouped by the id prefix before '_', or by name for ids without '_', the
        // same rule addToWatchHistory uses.
        val seriesGrouped = seriesCollapsedHistory.groupBy { item ->
            try {
                val seriesId = item.id.substringBefore("_")
                if (seriesId.isNotEmpty() && seriesId != item.id) seriesId else item.name
            } catch (e: Exception) {
                item.name
            }
        }

        val typsToRemove = mutableSetOf<String>()
        for ((_, episodes) in seriesGrouped) {
            if (episodes.size > 1) {
                
                // In each group with more than one entry, every entry other than the newest is
                // marked by id. For example, '42_1_2' at 100 and '42_1_3' at 200 leave only
                // '42_1_3'. Because marking is by id, removal drops every entry that shares a
                // marked id.
                val mostRecent = episodes.maxByOrNull { it.timestamp }
                mostRecent?.let { latest ->
                    episodes.forEach { episode ->
                        if (episode.id != latest.id || episode.timestamp < latest.timestamp) {
                            typsToRemove.add(episode.id)
                            changed = true
                        }
                    }
                }
            }
        }

        if (changed && typsToRemove.isNotEmpty()) {
            SecureLogger.d("AppPreferences", "Collapsing ${typsToRemove.size} old series episodes from history")
            localHistory.removeAll { it.id in typsToRemove }
        }

        val initialSize = localHistory.size
        // Local series entries with season 0 and episode 0 are removed as well, and that removal
        // alone counts as a change.
        localHistory.removeAll { it.type == "series" && it.seasonNumber == 0 && it.episodeNumber == 0 }
        if (localHistory.size != initialSize) {
            val removedCount = initialSize - localHistory.size
            SecureLogger.d("AppPreferences", "Cleaned $removedCount corrupted local series items")
            changed = true
        }

        if (changed) {
            
            // Sorted newest first and cut to 50 entries. Each per-type list is then rebuilt from
            // this one, so after a merge the type lists mirror the combined list. Position entries
            // for items cut from the list are kept.
            localHistory.sortByDescending { it.timestamp }
            val limitedHistory = localHistory.take(MAX_HISTORY_ITEMS)
            prefs.edit().putString(getProfileKey(KEY_WATCH_HISTORY), gson.toJson(limitedHistory)).apply()
            // The position map, including cloud positions added above, is written under the
            // current profile's key.
            prefs.edit().putString(getProfileKey(KEY_PLAYBACK_POSITIONS), gson.toJson(localPositions)).apply()

            val liveHistory = limitedHistory.filter { it.type == "live" }
            val moviesHistory = limitedHistory.filter { it.type == "movie" }
            val seriesHistoryFinal = limitedHistory.filter { it.type == "series" }

            prefs.edit().putString(getProfileKey(KEY_WATCH_HISTORY_LIVE), gson.toJson(liveHistory)).apply()
            prefs.edit().putString(getProfileKey(KEY_WATCH_HISTORY_MOVIES), gson.toJson(moviesHistory)).apply()
            prefs.edit().putString(getProfileKey(KEY_WATCH_HISTORY_SERIES), gson.toJson(seriesHistoryFinal)).apply()
        }
    }
}
