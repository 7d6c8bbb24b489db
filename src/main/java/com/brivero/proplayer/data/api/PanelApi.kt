package com.brivero.proplayer.data.api

import com.brivero.proplayer.data.security.SecureConfig
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit API interface for the panel
 */
interface PanelApi {

    /**
     * Every path here is relative with no leading slash, so Retrofit resolves it against BASE_URL.
     * "." therefore posts to the base directory itself, and the base URL has to end in "/" for
     * that to work. The four "." endpoints share that single URL and are told apart only by their
     * "action" value, so passing a different action sends the call to a different handler.
     * Parameters that are null, such as sport or the series and episode fields, are left out of
     * the query or form entirely, so getSportsEvents() with no sport returns events for every
     * sport. BASE_URL is a getter, so each read goes back to SecureConfig, but a Retrofit instance
     * keeps the base URL it was built with.
     */
    companion object {
        // Loaded from SecureConfig
        val BASE_URL: String
            get() = SecureConfig.panelUrl

        /**
         * Each endpoint uses this as the default for its X-API-Key header. Because it is a getter,
         * it is read again on every call that leaves out apiKey, so changing what it returns
         * changes the header sent on all such calls. Callers that pass apiKey themselves bypass
         * it.
         */
        val API_KEY: String
            get() = ""
    }

    // ============ DNS API (api.php) ============

    /**
     * Fetch DNS services from api.php
     */
    @GET("api.php?action=services")
    suspend fun getServices(): Response<ServicesResponse>

    /**
     * Fetch DNS URLs from api.php (no filter)
     */
    @GET("api.php")
    suspend fun resolveDns(): Response<DnsLookupResponse>

    /**
     * Fetch DNS URLs from api.php by service index
     */
    @GET("api.php?action=resolve")
    suspend fun resolveDnsByIndex(@Query("service_id") serviceId: Int): Response<DnsLookupResponse>

    // ============ DEVICE ENDPOINTS ============

    /**
     * Register device
     */
    @POST("register")
    suspend fun registerDevice(
        @Body request: RegisterDeviceRequest,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<PanelResponse>

    /**
     * Device heartbeat
     */
    @POST("heartbeat")
    suspend fun sendHeartbeat(
        @Body request: HeartbeatRequest,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<PanelResponse>

    /**
     * Dynamic configuration
     */
    @POST("config")
    suspend fun getConfig(
        @Body request: ConfigRequest,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<ConfigResponse>

    /**
     * Check for app updates
     */
    @POST("check-update")
    suspend fun checkUpdate(
        @Body request: CheckUpdateRequest,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<UpdateResponse>

    // ============ TOKEN ENDPOINTS ============

    /**
     * Simple username/password login
     */
    @POST("login")
    suspend fun simpleLogin(
        @Body request: SimpleLoginRequest,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<PanelResponse>

    /**
     * Login with token
     */
    @POST("token_login")
    suspend fun tokenLogin(
        @Body request: TokenLoginRequest,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<TokenLoginResponse>

    /**
     * Validate token
     */
    @POST("token_validate")
    suspend fun validateToken(
        @Body request: TokenValidateRequest,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<TokenValidateResponse>

    /**
     * Logout from token session
     */
    @POST("token_logout")
    suspend fun tokenLogout(
        @Body request: TokenLogoutRequest,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<PanelResponse>

    // ============ SPORTS EVENTS (sports.php) ============

    /**
     * Get sports events, optionally filtered by sport
     */
    @GET("sports.php")
    suspend fun getSportsEvents(
        @Query("action") action: String = "events",
        @Query("sport") sport: String? = null,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<SportsPanelResponse>

    // ============ NETWORK REPORT (report_network.php) ============

    /**
     * Report network status
     */
    @POST("report_network.php")
    suspend fun reportNetworkStatus(
        @Body request: NetworkStatusRequest,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<NetworkStatusResponse>

    // ============ CAPTURE REPORT ============

    /**
     * Report screen capture detection to panel
     */
    @FormUrlEncoded
    @POST(".")
    suspend fun reportCapture(
        @Field("action") action: String = "report_capture",
        @Field("device_id") deviceId: String,
        @Field("username") username: String,
        @Field("device_info") deviceInfo: String,
        @Field("content_type") contentType: String,
        @Field("content_id") contentId: String,
        @Field("content_name") contentName: String,
        @Field("capture_type") captureType: String,
        @Field("series_name") seriesName: String? = null,
        @Field("season_number") seasonNumber: Int? = null,
        @Field("episode_number") episodeNumber: Int? = null,
        @Field("recording_duration") recordingDuration: Int? = null,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<CaptureReportResponse>

    // ============ EMULATOR REPORT ============

    /**
     * Report emulator detection to panel
     */
    @FormUrlEncoded
    @POST(".")
    suspend fun reportEmulator(
        @Field("action") action: String = "report_emulator",
        @Field("device_id") deviceId: String,
        @Field("username") username: String,
        @Field("device_info") deviceInfo: String,
        @Field("emulator_type") emulatorType: String,
        @Field("confidence") confidence: Int,
        @Field("detection_reasons") detectionReasons: String,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<EmulatorReportResponse>

    // ============ NETWORK STATUS ============

    /**
     * Get current network monitoring status
     * GET /?action=get_network_status&device_id=<device_id>
     */
    @GET(".")
    suspend fun getNetworkStatus(
        @Query("action") action: String = "get_network_status",
        @Query("device_id") deviceId: String,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<NetworkQualityResponse>

    // ============ EMULATOR STATUS - REMOTE CHECK ============

    /**
     * Check remote emulator status for a device
     * GET /?action=check_emulator_status&device_id=<device_id>
     */
    @GET(".")
    suspend fun checkEmulatorStatus(
        @Query("action") action: String = "check_emulator_status",
        @Query("device_id") deviceId: String,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<EmulatorStatusResponse>

    // ============ PROXY CONFIG ============

    /**
     * Fetch proxy configuration from panel
     * GET /?action=proxy_config&device_id=<device_id>
     */
    @GET(".")
    suspend fun getProxyConfig(
        @Query("action") action: String = "proxy_config",
        @Query("device_id") deviceId: String,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<ProxyConfigResponse>

    // ============ DIAGNOSTIC REPORT (report_diagnostic.php) ============

    /**
     * Submit diagnostic report
     */
    @POST("report_diagnostic.php")
    suspend fun submitDiagnosticReport(
        @Body request: DiagnosticReportRequest,
        @Header("X-API-Key") apiKey: String = API_KEY
    ): Response<DiagnosticReportResponse>
}
