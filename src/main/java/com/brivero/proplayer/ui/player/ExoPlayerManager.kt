/*
 * Drives one ExoPlayer for live and on-demand URLs. It builds a MediaSource per URL, sorts
 * playback errors, keeps live streams going through a reconnect loop and reports state to UI
 * callbacks. The companion's playUrl starts playback: it either resumes a URL that is already
 * loaded, or resets every counter, flag and timer, installs a source from createMediaSource and
 * starts bufferHealthRunnable. That runnable and onPlayerError send stalls and failures into
 * scheduleReconnect (counted backoff, then passive mode) or forceReconnect (soft steps for live,
 * then a full replay), and the first rendered frame zeroes the reconnect state. initializePlayer,
 * run from init, must come before createMediaSource because it sets dataSourceFactory.
 */
package com.brivero.proplayer.ui.player

import android.content.Context
import android.media.MediaCodecList
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.ext.cronet.CronetDataSource
import com.google.android.exoplayer2.ext.cronet.CronetUtil
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.video.VideoSize
import com.google.common.collect.ImmutableList
import com.brivero.proplayer.data.proxy.ProxyManager
import com.brivero.proplayer.ui.navigation.HlsTrackerFactory
import okhttp3.Dns
import okhttp3.OkHttpClient
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * ExoPlayerManager
 *
 * Manages ExoPlayer instance with:
 * - MediaSource selection (HLS/DASH/Progressive/SmoothStreaming)
 * - Auto-reconnect for live streams (soft and brutal reconnects, passive mode)
 * - Codec resolution detection
 * - Track selection
 * - Buffer health monitoring
 * - Silent error handling
 *
 * Networking: OkHttp with the ProxyManager DNS/proxy when a proxy mode is active,
 * otherwise Cronet, otherwise OkHttp with TLS fragmentation, otherwise DefaultHttpDataSource.
 */
class ExoPlayerManager(private val context: Context) {

    companion object {
        private val handlerToken = Any()

        /**
         * Schedules a reconnect of the current stream.
         * After [maxReconnectAttempts] the manager enters passive mode and keeps retrying.
         */
        @JvmStatic
        fun scheduleReconnect(player: ExoPlayerManager) {
            // With no current URL there is nothing to reconnect to. release() nulls
            // currentStreamUrl, so calls made after a release do nothing.
            val url = player.currentStreamUrl ?: return

            // En modo pasivo: reintentar tras 1s
            if (player.passiveMode) {
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Passive mode: attempting reconnect...")
                // Passive mode skips the counter and the backoff: each call posts one replay after
                // a fixed 1s. If that replay finds the player idle or ended, playUrl takes its
                // full rebuild path, which sets passiveMode back to false and zeroes
                // reconnectAttempts.
                player.handler.postDelayed({ playUrl(player, url) }, 1000L)
                return
            }

            // Si llegamos al límite → NO rendirse, entrar a modo pasivo
            if (player.reconnectAttempts >= player.maxReconnectAttempts) {
                // The limit is checked before the increment. With maxReconnectAttempts at 50,
                // calls 1 to 50 raise the counter from 1 to 50, and the 51st call is the one that
                // switches to passive mode.
                com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Max reconnect attempts reached (${player.maxReconnectAttempts}) - entering PASSIVE MODE")
                player.passiveMode = true
                player.errorMessageListener?.invoke("Señal perdida. Reconectando automáticamente cuando vuelva...")

                // checkHealth posts no reconnect. It only restarts the buffer health runnable when
                // lastDataTime is stale: older than 6s for live, or loading and older than 15s for
                // VOD. Any later retry therefore comes from that runnable or from the error
                // listener.
                player.checkHealth()
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Passive mode started - health check handles periodic reconnects every ${player.passiveCheckIntervalMs / 1000}s")
                return
            }

            player.reconnectAttempts++

            // 0ms (1st) -> 500ms (2nd-5th) -> 2s (6th+)
            val delay = when {
                // Over the 50 counted attempts the scheduled delays add up to 0 + 4 × 500 + 45 ×
                // 2000 = 92,000ms. This does not include the time each attempt spends failing
                // before the next call.
                player.reconnectAttempts == 1 -> 0L          // 1st: immediate
                player.reconnectAttempts <= 5 -> 500L         // 2nd-5th: 500ms
                else -> 2000L                // 6th+: 2s
            }

            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Auto-reconnect attempt ${player.reconnectAttempts}/${player.maxReconnectAttempts} in ${delay}ms")
            com.brivero.proplayer.util.PlayerLogger.liveInfo("ExoPlayerManager", "🔄 RECONNECT #${player.reconnectAttempts} delay=${delay}ms")

            player.handler.postDelayed({
                // A full rebuild zeros the counter, so the count is kept for backoff and the limit.
                val attempts = player.reconnectAttempts
                playUrl(player, url)
                // playUrl runs synchronously inside this task, so this restore overwrites the zero
                // that playUrl, and the startBufferHealthCheck it calls, just wrote. If the URL
                // turns out to be already playing, playUrl returns early and the restore writes
                // back the same value.
                player.reconnectAttempts = attempts
            }, delay)
        }

        /**
         * This is the entry point for starting or switching a stream. Its full-rebuild path sets
         * the baseline the rest of the class expects: counters at zero, passive mode off, health
         * timers at now, video checks cleared.
         */
        @JvmStatic
        fun playUrl(player: ExoPlayerManager, url: String) {
            // Safety: If player was released, re-init it
            if (player.player == null) {
                com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Player was null, re-initializing...")
                com.brivero.proplayer.util.PlayerLogger.liveWarn("ExoPlayerManager", "Player era null, re-inicializando...")
                // The rebuilt player gets fresh internal listeners, but the callback properties
                // that release() nulled stay null until the owner sets them again.
                player.initializePlayer()
            }

            // Check if we're already playing this URL to avoid redundant initializations
            val currentUrl = player.player?.let { p ->
                val timeline = p.currentTimeline
                // The URI compared is the one stored in the current window's MediaItem, i.e. the
                // url an earlier call passed to createMediaSource. An empty timeline, such as
                // after clearMediaItems, yields null, which never equals a url, so the full
                // rebuild path runs.
                if (timeline.isEmpty) null else timeline.getWindow(p.currentMediaItemIndex, Timeline.Window()).mediaItem.localConfiguration?.uri?.toString()
            }

            val isIdle = player.player?.playbackState == Player.STATE_IDLE
            val isEnded = player.player?.playbackState == Player.STATE_ENDED

            // The same URL in BUFFERING or READY keeps the loaded source. IDLE, after stop() or an
            // error, and ENDED fall through to the rebuild, because setting playWhenReady alone
            // does not restart loading in those states.
            if (currentUrl == url && !isIdle && !isEnded) {
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Already playing URL: $url. Resuming if needed.")
                if (player.player?.isPlaying == false) {
                    if (player.isLive) {
                        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Live TV: Seeking to live edge before resume")
                        // Seeking to the default position of a live window moves to the live edge.
                        // It is done before playWhenReady is set, so playback resumes at the edge
                        // rather than at the stale paused position.
                        player.player?.seekToDefaultPosition()

                        // Resetear health monitor al reanudar canal vivo
                        player.lastDataTime = System.currentTimeMillis()
                        player.signalLost = false
                    }
                    player.player?.playWhenReady = true
                } else if (player.isLive && player.player?.isPlaying == true) {
                    // Si ya está reproduciendo en vivo, verificar si se quedó atrás (> 10s)
                    val latency = player.player?.currentLiveOffset ?: 0L
                    // Example: an offset of 12,000ms exceeds 10,000ms and jumps to the live edge,
                    // while 9,000ms is left alone. For windows that are not live,
                    // currentLiveOffset is C.TIME_UNSET, a large negative value, so the test never
                    // passes.
                    if (latency > 10_000L) {
                        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Live TV: Currently ${latency}ms behind live edge, catching up")
                        player.player?.seekToDefaultPosition()
                    }
                }
                return
            }

            // From here on the request is a new stream. The stored URL is what forceReconnect,
            // reconnectRunnable, scheduleReconnect and the behind-live-window handler replay
            // later.
            player.passiveMode = false
            player.currentStreamUrl = url

            // Live detection is a case-sensitive URL heuristic. Because && binds tighter than ||,
            // the m3u8 clause means /live or stream or (no /movie/ and no /series/). Example:
            // '.../movie/film.m3u8' fails every test and is VOD, while '.../channel/index.m3u8' is
            // live because it contains neither /movie/ nor /series/.
            player.isLive = url.contains("/live/") ||
                           url.endsWith(".ts") ||
                           url.contains("/stream/") ||
                           url.contains("/play/") ||
                           (url.contains(".m3u8") && (url.contains("/live") || url.contains("stream") || !url.contains("/movie/") && !url.contains("/series/")))

            // Reset success tracking for new stream
            player.firstFrameRendered = false
            player.videoSizeKnown = false
            player.videoCheckScheduled = false
            player.videoCheckCount = 0  // Reset retry counter
            // Any check still pending from the previous stream is dropped, so the new stream's
            // checks begin with a zero count and a fresh timer.
            player.handler.removeCallbacks(player.videoCheckRunnable)

            // Reset health monitoring state
            player.lastPlaybackPosition = 0L
            player.lastDataTime = System.currentTimeMillis()
            // Reset health check tracking
            player.lastHealthCheckPosition = 0L
            player.lastHealthCheckTime = System.currentTimeMillis()
            player.signalLost = false
            // The counter is zeroed here on every rebuild, which is why the replay posted by
            // scheduleReconnect saves and restores it around this call.
            player.reconnectAttempts = 0
            player.softReconnectAttempts = 0
            // This clears the guard set by the behind-live-window handler. Otherwise only
            // onRenderedFirstFrame, release() or that handler's own no-URL branch clear it.
            player.behindLiveWindowRecovering = false

            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Playing URL: $url (isLive=${player.isLive})")
            com.brivero.proplayer.util.PlayerLogger.liveInfo("ExoPlayerManager", "📺 PLAY url=$url isLive=${player.isLive}")

            // The source is built before the player is stopped. createMediaSource dereferences
            // dataSourceFactory with !!, and that field was set by initializePlayer at
            // construction or by the re-initialisation above.
            val mediaSource = player.createMediaSource(url)

            // Detener y vaciar la lista antes de cambiar el source
            player.player?.stop()
            // stop() followed by clearMediaItems() empties the playlist, so setMediaSource leaves
            // exactly one item and prepare() loads it from scratch.
            player.player?.clearMediaItems()

            player.player?.setMediaSource(mediaSource)
            player.player?.prepare()
            // Playback starts as soon as the source is ready. The health check started right after
            // this makes its first poll 8s (live) or 15s (VOD) later and, like the reset above,
            // zeroes both reconnect counters.
            player.player?.playWhenReady = true

            // Iniciar vigilancia de salud para streams detenidos
            player.startBufferHealthCheck()
        }
    }

    /**
     * Null only between release() and the next initializePlayer. playUrl and forceReconnect
     * rebuild it when null, and other methods treat null as nothing to do.
     */
    var player: ExoPlayer? = null
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Shared by createMediaSource and the player's default media source factory. createMediaSource
     * uses it with !!, so calling it after release() without re-initialising throws.
     */
    private var dataSourceFactory: DefaultDataSource.Factory? = null
    /**
     * The Cronet engine and its executor are kept across initializePlayer calls and are not
     * cleared by release(), so re-initialising reuses them instead of building another engine.
     */
    private var sharedCronetEngine: org.chromium.net.CronetEngine? = null
    private var sharedCronetExecutor: java.util.concurrent.ExecutorService? = null
    private var bandwidthMeter: DefaultBandwidthMeter? = null
    /**
     * A running total of dropped video frames, added to in onDroppedVideoFrames and never reset
     * anywhere in this class.
     */
    private var droppedFrames = 0

    // Network speed monitoring
    private val uid = android.os.Process.myUid()
    /**
     * Baseline for getNetworkSpeedKbps: this UID's received-byte counter at the last sample, when
     * that sample was taken, and the rate last computed from it.
     */
    @Volatile
    private var lastRxBytes = android.net.TrafficStats.getUidRxBytes(uid)
    @Volatile
    private var lastSampleTime = System.currentTimeMillis()
    @Volatile
    private var bitrateEstimateKbps: Long = 0
    @Volatile
    var lastProgressTimestamp: Long = 0L
    var currentStreamUrl: String? = null

    /**
     * Decided per URL by playUrl's heuristic. It picks the live-only branches in error handling,
     * the health polling interval and forceReconnect's soft tier.
     */
    var isLive: Boolean = false

    // Buffering state
    var isBuffering: Boolean = false
    /**
     * Zero means no buffering period is open.
     */
    var bufferingStartTime: Long = 0L

    // Playback health monitoring
    var lastPlaybackPosition: Long = 0L
    /**
     * Refreshed by every completed load and whenever the health runnable sees the position move.
     * Stall detection measures now minus this value.
     */
    var lastDataTime: Long = 0L
    var signalLost: Boolean = false      // True when stream is frozen/stale

    // Auto-reconnect state
    var reconnectAttempts: Int = 0
    /**
     * maxReconnectAttempts caps counted scheduleReconnect calls before passive mode.
     * healthCheckIntervalMs is the live polling period, and three times it, 6,000ms, is the stall
     * threshold.
     */
    private val maxReconnectAttempts = 50
    private val healthCheckIntervalMs = 2000L
    private val stallTimeoutMs = 25_000L
    var passiveMode: Boolean = false     // Pasivo reintentando periódicamente con señal perdida
    private val passiveCheckIntervalMs = 10_000L

    // 2-tier reconnect strategy
    var softReconnectAttempts: Int = 0   // 0-2 = soft, 3+ = brutal
    private var lastForceReconnectTime: Long = 0L // Timestamp of last reconnect
    /**
     * Set while a behind-live-window rebuild waits for its first frame, and cleared when that
     * frame renders.
     */
    @Volatile
    private var behindLiveWindowRecovering = false // Guardia anti-bucle para errores 1002

    // Callback cuando se pierde la señal (para UI)
    var onSignalLost: (() -> Unit)? = null
    var onSignalRestored: (() -> Unit)? = null

    // External listeners
    var positionListener: ((Long) -> Unit)? = null
    /**
     * Single-slot callbacks, each replaced when a new one is assigned; release() nulls every one
     * of them.
     */
    var durationListener: ((Long) -> Unit)? = null
    var playingListener: ((Boolean) -> Unit)? = null
    var errorMessageListener: ((String) -> Unit)? = null
    var errorListener: ((Int, String) -> Unit)? = null
    var firstFrameListener: (() -> Unit)? = null
    var videoSizeListener: ((Int, Int) -> Unit)? = null

    /**
     * CopyOnWriteArrayList lets a listener add or remove itself during forEach without a
     * ConcurrentModificationException, because iteration runs over a snapshot.
     */
    val playingStateListeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
    val bufferingStateListeners = CopyOnWriteArrayList<(Boolean) -> Unit>()
    val playStartedListeners = CopyOnWriteArrayList<() -> Unit>()
    val endedListeners = CopyOnWriteArrayList<() -> Unit>()

    /**
     * Every delayed task here, including progress, reconnect replays, health polls and video
     * checks, runs on the main thread, so these tasks never overlap one another.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Reports the position every 1s. onIsPlayingChanged(true) posts it and
     * onIsPlayingChanged(false) removes it, and it stops by itself once player is null.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            val p = player ?: return
            positionListener?.invoke(p.currentPosition)
            handler.postDelayed(this, 1000)
        }
    }

    // Success tracking - stop retrying after first frame rendered
    var firstFrameRendered: Boolean = false
    var videoSizeKnown: Boolean = false  // Don't run legacy video check if we got size from other source
    var videoCheckScheduled = false
    private val videoCheckDelayMs = 8000L
    var liveTvCallback: (() -> Unit)? = null

    // Track last position for simple health check
    var lastHealthCheckPosition: Long = 0L
    var lastHealthCheckTime: Long = 0L

    // Reconnect Runnable
    private val reconnectRunnable = Runnable {
        currentStreamUrl?.let { forceReconnect(it) }
    }

    // Video compatibility check: re-schedules while no frame or size has arrived
    private val videoCheckRunnable = Runnable {
        // The flag is cleared first because scheduleVideoCheck refuses to post while it is set.
        // With neither a frame nor a size, the check re-arms until videoCheckCount reaches
        // maxVideoChecks: at most 4 posts of 8s, 32s in all.
        videoCheckScheduled = false
        if (!firstFrameRendered && !videoSizeKnown) {
            scheduleVideoCheck()
        }
    }

    /**
     * Usar createMediaSource directamente para TODOS los tipos
     * incluyendo HLS/DASH.
     */
    fun createMediaSource(url: String): BaseMediaSource {
        // Matching uses a lowercased copy, so '.M3U8' and '.m3u8' pick the same type, while the
        // original url is what gets parsed into the Uri.
        val urlLower = url.lowercase()

        // Detectar tipo de contenido y establecer MIME type explícito
        val mimeType = when {
            // HLS: m3u8 puro o con query params
            urlLower.endsWith(".m3u8") || urlLower.contains(".m3u8?") -> MimeTypes.APPLICATION_M3U8
            // DASH: mpd files
            urlLower.endsWith(".mpd") || urlLower.contains(".mpd?") -> MimeTypes.APPLICATION_MPD
            // MPEG-TS: .ts, /live/, /play/ sin mp4/mkv, o último segmento sin extensión
            urlLower.endsWith(".ts") || urlLower.contains(".ts?") || urlLower.contains("/live/") || urlLower.contains("/play/") && !urlLower.contains(".mp4") && !urlLower.contains(".mkv") || !urlLower.substringAfterLast("/").contains(".") -> MimeTypes.VIDEO_MP2T
            // Fallback - dejar que ExoPlayer detecte
            else -> null
        }

        // Crear MediaItem con MIME type hint
        val mediaItemBuilder = MediaItem.Builder()
        if (mimeType != null) {
            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Building MediaItem with MIME type hint: $mimeType for $url")
            mediaItemBuilder.setUri(Uri.parse(url)).setMimeType(mimeType)
        } else {
            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Building MediaItem without MIME type hint for: $url")
            mediaItemBuilder.setUri(Uri.parse(url))
        }

        // Target and maximum offsets are left as C.TIME_UNSET, so the player falls back to the
        // media's or its own defaults. The minimum offset is 4s, and pinning both speed bounds to
        // 1.0 stops live playback from speeding up or slowing down to chase the target. The same
        // configuration is attached to VOD items.
        val liveConfig = MediaItem.LiveConfiguration.Builder()

        // Configuración de velocidad de reproducción (IGUAL PARA LIVE Y VOD)
        liveConfig.setTargetOffsetMs(C.TIME_UNSET)
        liveConfig.setMinOffsetMs(4000)
        liveConfig.setMaxOffsetMs(C.TIME_UNSET)
        liveConfig.setMinPlaybackSpeed(1.0f)
        liveConfig.setMaxPlaybackSpeed(1.0f)

        mediaItemBuilder.setLiveConfiguration(liveConfig.build())
        val finalMediaItem = mediaItemBuilder.build()

        // Elegir MediaSource apropiado basado en MIME type detectado
        val detectedMimeType = finalMediaItem.localConfiguration?.mimeType
        return when (detectedMimeType) {
            MimeTypes.APPLICATION_MPD -> {
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Creating DASH MediaSource for: $url")
                DashMediaSource.Factory(dataSourceFactory!!).createMediaSource(finalMediaItem)
            }
            MimeTypes.APPLICATION_M3U8 -> {
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Creating HLS MediaSource for: $url (smart segment/playlist error policy + fast playlist tracker)")
                // A new policy instance is created per HLS source. Chunkless preparation lets the
                // source prepare from the formats the master playlist declares without first
                // fetching a segment, and HlsTrackerFactory supplies the playlist tracker.
                val hlsErrorPolicy = LiveHlsLoadErrorPolicy()
                HlsMediaSource.Factory(dataSourceFactory!!)
                    .setAllowChunklessPreparation(true)
                    .setLoadErrorHandlingPolicy(hlsErrorPolicy)
                    .setPlaylistTrackerFactory(HlsTrackerFactory())
                    .createMediaSource(finalMediaItem)
            }
            MimeTypes.APPLICATION_SS -> {
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Creating SmoothStreaming MediaSource for: $url")
                SsMediaSource.Factory(dataSourceFactory!!)
                    .createMediaSource(finalMediaItem)
            }
            else -> {
                // Para .ts, .mp4, .mkv, .avi, etc. usar Progressive
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Creating Progressive MediaSource for: $url (mime=$detectedMimeType)")
                // Constant-bitrate seeking lets files without a seek index seek by estimating byte
                // offsets, and the two MP3 flags enable that plus index seeking for MP3. TS flags
                // of 0 turn on none of the optional TS extractor flags.
                val extractorsFactory = DefaultExtractorsFactory()
                    .setConstantBitrateSeekingEnabled(true)
                    .setMp3ExtractorFlags(Mp3Extractor.FLAG_ENABLE_CONSTANT_BITRATE_SEEKING or Mp3Extractor.FLAG_ENABLE_INDEX_SEEKING)
                    .setTsExtractorFlags(0)
                ProgressiveMediaSource.Factory(dataSourceFactory!!, extractorsFactory)
                    .createMediaSource(finalMediaItem)
            }
        }
    }


    /**
     * Disables the text track type on the player's own parameters, so it stays off for later
     * streams too. With no player, the elvis returns before anything is assigned.
     */
    fun disableSubtitles( ) {
        player?.trackSelectionParameters = player?.trackSelectionParameters
                ?.buildUpon()
                ?.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                ?.build() ?: return
    }
    
    /**
     * Check if stream is healthy (receiving data).
     * Live: restarts the buffer health check when no data arrived for 3 health intervals.
     * VOD: restarts it when loading without data for more than 15s, otherwise only logs.
     */
    fun checkHealth() {
        if (!isLive) {
            val p = player ?: return
            // For VOD, isLoading gates the check: when nothing is loading, an old lastDataTime is
            // expected (full buffer or paused) and nothing happens.
            if (p.isLoading) {
                val stallTime = System.currentTimeMillis() - lastDataTime
                if (stallTime > 15000) {
                    com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "VOD health check appears stale, restarting")
                    startBufferHealthCheck()
                    return
                }
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Health check is running, last update ${stallTime}ms ago")
            }
            return
        }
        // Example: lastDataTime 7s old gives 7,000 > 6,000 (3 × 2,000), so the monitor restarts.
        // The restart refreshes lastDataTime and zeroes both counters, but it does not reconnect
        // by itself.
        val stallTime = System.currentTimeMillis() - lastDataTime
        if (stallTime > healthCheckIntervalMs * 3) {
            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Live stream health check appears stale (${stallTime}ms), restarting")
            startBufferHealthCheck()
            return
        }
    }

    /**
     * 2-tier reconnect:
     * - Live, soft attempts 1-3: seek to live edge + prepare, or a fresh MediaSource
     * - Otherwise: BRUTAL reconnect (stop, clear and replay the URL)
     *
     * @param url Stream URL
     */
    fun forceReconnect(url: String) {
        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Force reconnecting to: $url (isLive=${isLive}, attempt=$reconnectAttempts, softAttempts=$softReconnectAttempts)")

        // Update last reconnect timestamp
        lastForceReconnectTime = System.currentTimeMillis()

        // Safety: re-init player if previously released
        if (player == null) {
            com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Player was null in forceReconnect, re-initializing...")
            initializePlayer()
        }

        // Stored so the health runnable, the error listener and the behind-live-window path
        // rebuild from this URL.
        currentStreamUrl = url

        // Tier 1: Soft reconnects (attempts 1-3, live only)
        // Tier 2: Brutal fallback

        if (isLive && softReconnectAttempts < 3) {
            // The counter is raised before acting: 1 means an in-place seek, 2 and 3 mean a fresh
            // source. A 4th call, with the counter at 3, takes the brutal path, which sets it back
            // to 0 so the next failure starts a new soft cycle.
            softReconnectAttempts++

            if (softReconnectAttempts == 1) {
                // First attempt: just seek to live edge
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "SOFT RECONNECT #1: seek to live edge + prepare (invisible)")
                try {
                    // seekToDefaultPosition jumps to the live edge. prepare() restarts loading
                    // only if an error left the player IDLE; in BUFFERING or READY it has no
                    // effect.
                    player?.seekToDefaultPosition()
                    player?.prepare()
                    player?.playWhenReady = true
                } catch (e: Exception) {
                    com.brivero.proplayer.util.SecureLog.e("ExoPlayerManager", "Error in invisible soft reconnect: ${e.message}, escalating")
                    // The counter stays at 1, so the next call moves on to the fresh-source step
                    // instead of repeating the seek.
                    softReconnectAttempts = 1
                }
            } else {
                // Second+ attempt: create fresh MediaSource
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "SOFT RECONNECT #$softReconnectAttempts: new source + prepare")
                try {
                    // stop() releases the old source's loaders before setMediaSource replaces it.
                    // The seek comes after prepare() so the new timeline is positioned at its live
                    // edge once it is known.
                    player?.stop()
                    val newSource = createMediaSource(url)
                    player?.setMediaSource(newSource)
                    player?.prepare()
                    player?.seekToDefaultPosition()
                    player?.playWhenReady = true
                } catch (e: Exception) {
                    com.brivero.proplayer.util.SecureLog.e("ExoPlayerManager", "Error in soft reconnect: ${e.message}, escalating to brutal")
                    // Setting 3 sends the very next call down the brutal path.
                    softReconnectAttempts = 3
                }
            }

            // Reset health check timers for next cycle
            lastPlaybackPosition = 0L
            // Resetting the timers gives the soft attempt a full stall window, because the health
            // runnable measures stalls from lastDataTime and compares positions against these
            // baselines.
            lastDataTime = System.currentTimeMillis()
            lastHealthCheckPosition = 0L
            lastHealthCheckTime = System.currentTimeMillis()

            checkHealth()
            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Soft reconnect initiated")
            return
        }

        // BRUTAL RECONNECT: soft exhausted or VOD
        softReconnectAttempts = 0  // Reset soft counter for next cycle

        // Reached on every VOD call and, for live, once three soft steps have been spent.
        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "BRUTAL RECONNECT: Full stop + restart (soft reconnects exhausted)")
        try {
            player?.stop()
            player?.clearMediaItems()
        } catch (e: Exception) {
            com.brivero.proplayer.util.SecureLog.e("ExoPlayerManager", "Error stopping player: ${e.message}")
        }

        // Replay the URL after 100ms
        val stretchedReconnect = Runnable {
            playUrl(this, url)
        }
        // The replay runs 100ms later on the handler. Because the player was just emptied, playUrl
        // finds an empty timeline and takes its full rebuild path, which zeroes reconnectAttempts;
        // nothing restores the count on this route.
        handler.postDelayed(stretchedReconnect, 100L)

        // Reset health check timers
        lastPlaybackPosition = 0L
        lastDataTime = System.currentTimeMillis()
        lastHealthCheckPosition = 0L
        lastHealthCheckTime = System.currentTimeMillis()

        checkHealth()
        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Brutal reconnect initiated (attempts=$reconnectAttempts)")
    }


    /**
     * Returns the last size from onVideoSizeChanged as 'WxH', or 'Unknown' before any size
     * arrives. It is not reset when the stream changes.
     */
    fun getVideoResolution(): String = videoResolution

    private var videoResolution: String = "Unknown"
    /**
     * Measures this UID's whole receive traffic through TrafficStats, so any download by the app
     * counts, not only the player's. A new sample is taken at most once per second; in between,
     * the cached value is returned. When the counter is UNSUPPORTED, the baseline is kept and the
     * old estimate returned.
     */
    fun getNetworkSpeedKbps(): Long {
        val now = System.currentTimeMillis()
        val rxBytes = android.net.TrafficStats.getUidRxBytes(uid)
        val timeDelta = now - lastSampleTime
        
        // Update every 1 second
        if (timeDelta >= 1000) {
            if (rxBytes != android.net.TrafficStats.UNSUPPORTED.toLong()) {
                val bytesDelta = rxBytes - lastRxBytes
                if (bytesDelta > 0) {
                    // Example: 2,560,000 bytes over 2,000ms gives 1,280,000 bytes/s, and dividing
                    // by 1024 returns 1,250. The unit is kibibytes per second. A non-positive
                    // delta, such as after a counter reset, reports 0.
                    val speedBytesPerSec = (bytesDelta * 1000) / timeDelta
                    bitrateEstimateKbps = speedBytesPerSec / 1024 // KB/s
                } else {
                    bitrateEstimateKbps = 0
                }
                lastRxBytes = rxBytes
                lastSampleTime = now
            }
        }
        return bitrateEstimateKbps
    }
    
    /**
     * Flattens every group of the requested C.TRACK_TYPE_* into Track entries that carry the group
     * position and the index within the group, which selectTrack needs. Any type other than audio
     * is labelled 'subtitle'. With no player or no matching group, the list is empty.
     */
    fun getTrackList(type: Int): List<Track> {
        val result = mutableListOf<Track>()
        val currentPlayer = player ?: return result

        val tracks = currentPlayer.currentTracks
        
        tracks.groups.forEachIndexed { groupIndex, group ->
            // Verificar si el tipo coincide
            if (group.type == type) {
                for (trackIndex in 0 until group.length) {
                    val format = group.getTrackFormat(trackIndex)
                    val isSelected = group.isTrackSelected(trackIndex)
                    
                    // ID string: format id o "grupo:pista"
                    val trackId = format.id ?: "$groupIndex:$trackIndex"
                    
                    // When the format has no id, the fallback is 'group:track', e.g. '2:0' for the
                    // first track of group 2. selectAudioTrack and selectSubtitleTrack match on
                    // this id and take the first hit.
                    result.add(
                        Track(
                            groupIndex = groupIndex,
                            id = trackId,
                            type = if (type == C.TRACK_TYPE_AUDIO) "audio" else "subtitle",
                            lang = format.language,
                            trackIndex = trackIndex,
                            isSelected = isSelected,
                            title = format.label ?: format.language
                        )
                    )
                }
            }
        }
        
        return result
    }

    /**
     * Initialize the player with optimized settings
     */
    fun initializePlayer() {
        // Resetting on network type change makes the bandwidth estimate start over after a switch,
        // e.g. Wi-Fi to mobile, so adaptive selection does not keep the old network's speed.
        bandwidthMeter = DefaultBandwidthMeter.Builder(context)
            .setResetOnNetworkTypeChange(true)
            .build()

        // Detección de la resolución máxima soportada por los decodificadores del dispositivo
        var maxWidth = 1920
        var maxHeight = 1080

        try {
            val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
            val mimeTypes = listOf("video/avc", "video/hevc", "video/vp9", "video/av01")
            
            for (codecInfo in codecList.codecInfos) {
                if (!codecInfo.isEncoder) {
                    for (mime in mimeTypes) {
                        try {
                            // getCapabilitiesForType throws for a MIME type the codec does not
                            // handle. The inner catch skips just that pair, so one unsupported
                            // type does not end the scan.
                            val capabilities = codecInfo.getCapabilitiesForType(mime)
                            val videoCapabilities = capabilities.videoCapabilities
                            if (videoCapabilities != null) {
                                val w = videoCapabilities.supportedWidths.upper
                                val h = videoCapabilities.supportedHeights.upper
                                // Candidates are compared by pixel area. Example: a decoder
                                // reporting 3840×2160 (8,294,400 pixels) replaces the starting
                                // 1920×1080 (2,073,600), while 2560×800 (2,048,000) does not.
                                if (w * h > maxWidth * maxHeight) {
                                    maxWidth = w
                                    maxHeight = h
                                    com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Codec ${codecInfo.name} supports ${w}x${h} for $mime")
                                }
                            }
                        } catch (e: Exception) {
                            // Ignore codec capability failure for this mime
                        }
                    }
                }
            }
            
            // Ensure minimum 720p
            if (maxWidth < 1280 || maxHeight < 720) {
                // A result smaller than 1280×720 in either dimension is raised to that pair.
                com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Device reported low resolution ($maxWidth x $maxHeight), using 720p minimum")
                maxWidth = 1280
                maxHeight = 720
            }
            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Device max supported video resolution: ${maxWidth}x${maxHeight}")
        } catch (e: Exception) {
            com.brivero.proplayer.util.SecureLog.e("ExoPlayerManager", "Error detecting codec capabilities, using 1080p fallback")
            maxWidth = 1920
            maxHeight = 1080
        }

        // Configurar track selector
        val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory(
            3000,  // minDurationForQualityIncreaseMs
            15000, // maxDurationForQualityDecreaseMs
            AdaptiveTrackSelection.DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS,
            0.8f   // bandwidthFraction
        )

        // Adaptive rules: switching up needs at least 3s buffered, switching down is allowed only
        // while less than 15s is buffered, and only 80% of the estimated bandwidth is treated as
        // usable. Example: a 5,000 kbps estimate budgets 4,000 kbps for the chosen track.
        trackSelector = DefaultTrackSelector(context, adaptiveTrackSelectionFactory).apply {
            val currentParameters = parameters
            // Allowing mixed-MIME and non-seamless adaptation lets the selector switch between
            // codecs, or between renditions that need a decoder reset, trading a possible glitch
            // for more choices.
            val paramsBuilder = currentParameters.buildUpon()
                .setAllowMultipleAdaptiveSelections(true)
                .setAllowVideoMixedMimeTypeAdaptiveness(true) 
                .setAllowVideoNonSeamlessAdaptiveness(true)
                .setAllowAudioMixedMimeTypeAdaptiveness(true) 
            
            // Idioma preferido de audio y subtítulos: español
            paramsBuilder.setPreferredAudioLanguages("spa")
                .setPreferredTextLanguages("spa")
            
            // Asegurar que el renderer 3 esté activo
            paramsBuilder.setRendererDisabled(3, false)
            
            // Not forcing the highest bitrate leaves the adaptive selection above in charge of
            // quality.
            paramsBuilder.setForceHighestSupportedBitrate(false)
            
            // Forzar uso de todo el ancho/alto disponible
            paramsBuilder.setViewportSizeToPhysicalDisplaySize(this@ExoPlayerManager.context, true)
                .setTunnelingEnabled(false)
                .setExceedVideoConstraintsIfNecessary(true)
                .setExceedRendererCapabilitiesIfNecessary(true)
            
            // The viewport is the physical display, with orientation changes allowed, so tracks
            // larger than the screen are ranked lower. Allowing constraints and renderer
            // capabilities to be exceeded means a track is still picked when none fits, instead of
            // selecting nothing.
            setParameters(paramsBuilder.build())
        }

        // The tiers below fill this in turn, and each later tier runs only while it is still null,
        // so the first tier that succeeds wins.
        var sourceFactory: HttpDataSource.Factory? = null

        // 1. Proxy/DNS mode: OkHttp with the ProxyManager DNS resolver and HTTP proxy
        val proxyManager = ProxyManager.getInstance()
        // When getInstance() returns null, or no mode is active, this tier is skipped.
        if (proxyManager != null && proxyManager.isProxyActive()) {
            val modeDescription = proxyManager.getActiveModeDescription() ?: "Unknown"
            com.brivero.proplayer.util.SecureLog.i("ExoPlayerManager", "🌐 Proxy/DNS mode active ($modeDescription) - Using OkHttpDataSource with custom DNS")
            sourceFactory = try {
                // Without a custom resolver, system DNS is used. The proxy and its authenticator
                // apply only when the HTTP proxy mode is active; otherwise only DNS resolution
                // changes.
                val dnsResolver = proxyManager.getDnsResolver() ?: Dns.SYSTEM
                val okHttpProxy = if (proxyManager.isHttpProxyActive()) proxyManager.getOkHttpProxy() else null
                val proxyAuthenticator = if (proxyManager.isHttpProxyActive()) proxyManager.getProxyAuthenticator() else null
                val clientBuilder = OkHttpClient.Builder()
                    .dns(dnsResolver)
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                if (okHttpProxy != null) {
                    clientBuilder.proxy(okHttpProxy)
                    com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "OkHttp configured with proxy: $okHttpProxy")
                }
                if (proxyAuthenticator != null) {
                    clientBuilder.proxyAuthenticator(proxyAuthenticator)
                    com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "OkHttp configured with proxy authenticator")
                }
                val proxiedFactory = OkHttpDataSource.Factory(clientBuilder.build())
                    .setUserAgent("NFPROPLAYER")
                    .apply {
                        // Accept-Encoding identity asks servers to send bodies uncompressed. The
                        // same header set is repeated in the last two tiers, while the Cronet tier
                        // sets none.
                        setDefaultRequestProperties(
                            mapOf(
                                "Accept" to "*/*",
                                "Accept-Encoding" to "identity",
                                "Connection" to "keep-alive",
                                "Accept-Language" to "es-ES,es;q=0.9,en;q=0.8",
                                "Cache-Control" to "no-cache"
                            )
                        )
                    }
                com.brivero.proplayer.util.SecureLog.i("ExoPlayerManager", "\u2713 OkHttpDataSource initialized with $modeDescription")
                proxiedFactory
            } catch (e: Exception) {
                com.brivero.proplayer.util.SecureLog.e("ExoPlayerManager", "Failed to create OkHttpDataSource: ${e.message}, falling back to default")
                // Any exception in this tier yields null, so the Cronet tier is tried next.
                null
            }
        }

        // 2. Cronet
        if (sourceFactory == null) {
            try {
                // An engine from an earlier initializePlayer is reused. CronetUtil returns null
                // when no Cronet provider can be built, which moves on to the next tier.
                val newCronetEngine = sharedCronetEngine ?: CronetUtil.buildCronetEngine(context)?.also { sharedCronetEngine = it }
                
                if (newCronetEngine != null) {
                    com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "CronetEngine initialized successfully. Using Cronet for networking.")
                    // A fixed pool of 4 threads, created once and reused on every later
                    // re-initialisation.
                    val cronetExecutor = sharedCronetExecutor ?: java.util.concurrent.Executors.newFixedThreadPool(4).also { sharedCronetExecutor = it }
                    sourceFactory = CronetDataSource.Factory(newCronetEngine, cronetExecutor)
                    (sourceFactory as CronetDataSource.Factory).apply {
                        setUserAgent("NFPROPLAYER")
                        setConnectionTimeoutMs(8000)
                        setReadTimeoutMs(15000)
                        // Resetting the timeout on redirects gives each redirect hop its own
                        // connect timeout.
                        setResetTimeoutOnRedirects(true)
                    }
                } else {
                    com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "CronetEngine failed to build (returned null). Using DefaultHttpDataSource fallback.")
                }
            } catch (e: Throwable) {
                // The catch is Throwable rather than Exception, so linkage errors from a missing
                // Cronet library also fall through to the next tier.
                com.brivero.proplayer.util.SecureLog.e("ExoPlayerManager", "Error initializing Cronet: ${e.message}. Using DefaultHttpDataSource fallback.")
            }
        }

        // 3. Fallback to OkHttp + TLS Fragmentation, scoped to this ExoPlayer data source
        if (sourceFactory == null) {
            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Using OkHttpDataSource fallback with scoped TLS fragmentation")
            try {
                // Find the default X509TrustManager for HTTPS validation
                val trustManagerFactory = javax.net.ssl.TrustManagerFactory.getInstance(
                    javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm()
                )
                // init(null) loads the platform's default trust store. If it yields no
                // X509TrustManager, first() throws and the catch below installs
                // DefaultHttpDataSource.
                trustManagerFactory.init(null as java.security.KeyStore?)
                val trustManagers = trustManagerFactory.trustManagers
                val x509TrustManager = trustManagers.filterIsInstance<javax.net.ssl.X509TrustManager>().first()

                // Create SSLSocketFactory with TLS fragmentation wrapper
                val sslContext = javax.net.ssl.SSLContext.getInstance("TLS")
                sslContext.init(
                    null,
                    arrayOf(x509TrustManager),
                    java.security.SecureRandom()
                )
                val baseSslSocketFactory = sslContext.socketFactory
                // Wraps the platform TLS socket factory in ExoPlayerFragmentSSLSocketFactory. This
                // wrapped factory is built locally and handed only to the OkHttp client below,
                // paired with the default trust manager that OkHttp requires alongside a custom
                // socket factory.
                val fragmentedSslSocketFactory = com.brivero.proplayer.data.network.ExoPlayerFragmentSSLSocketFactory(
                    delegate = baseSslSocketFactory,
                    fragmentSize = 5,  // 5-byte fragments
                    fragmentDelayMs = 1L  // 1ms delay between fragments
                )

                // Build dedicated OkHttp client
                val dedicatedOkHttpClient = okhttp3.OkHttpClient.Builder()
                    .sslSocketFactory(fragmentedSslSocketFactory, x509TrustManager)
                    .connectTimeout(8, java.util.concurrent.TimeUnit.SECONDS)
                    .readTimeout(15, java.util.concurrent.TimeUnit.SECONDS)
                    .build()

                sourceFactory = OkHttpDataSource.Factory(dedicatedOkHttpClient)
                    .setUserAgent("NFPROPLAYER")
                    .apply {
                        setDefaultRequestProperties(
                            mapOf(
                                "Accept" to "*/*",
                                "Accept-Encoding" to "identity",
                                "Connection" to "keep-alive",
                                "Accept-Language" to "es-ES,es;q=0.9,en;q=0.8",
                                "Cache-Control" to "no-cache"
                            )
                        )
                    }

                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "TLS fragmentation installed (scoped to ExoPlayer OkHttp, fragment=5B)")
            } catch (e: Exception) {
                com.brivero.proplayer.util.SecureLog.e("ExoPlayerManager", "Failed to create OkHttp with TLS frag: ${e.message}, using plain DefaultHttpDataSource")
                // Fallback to DefaultHttpDataSource
                sourceFactory = DefaultHttpDataSource.Factory()
                    .apply {
                        // Last tier. Redirects between http and https are followed, and a 302
                        // answering a POST keeps the POST method.
                        setAllowCrossProtocolRedirects(true)
                        setKeepPostFor302Redirects(true)
                        setUserAgent("NFPROPLAYER")
                        setConnectTimeoutMs(8000)
                        setReadTimeoutMs(15000)
                        setDefaultRequestProperties(
                            mapOf(
                                "Accept" to "*/*",
                                "Accept-Encoding" to "identity",
                                "Connection" to "keep-alive",
                                "Accept-Language" to "es-ES,es;q=0.9,en;q=0.8",
                                "Cache-Control" to "no-cache"
                            )
                        )
                    }
            }
        }

        // sourceFactory is non-null here because the last tier assigns a factory on both its
        // success and its catch path. DefaultDataSource adds file, asset and content URIs on top,
        // and the bandwidth meter observes every transfer.
        dataSourceFactory = DefaultDataSource.Factory(context, sourceFactory!!)
            .setTransferListener(bandwidthMeter)

        // Media source factory para detección de formato (HLS/DASH/Progressive)
        val extractorsFactory = DefaultExtractorsFactory()
            .setConstantBitrateSeekingEnabled(true)
            .setTsExtractorFlags(0)

        // Used by the player only for items added without an explicit source. playUrl,
        // forceReconnect and the error handler all pass sources built by createMediaSource.
        val customMediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory!!, extractorsFactory)

        // --- BUFFER CONFIGURATION ---
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                8000,  // minBufferMs
                60000,  // maxBufferMs
                800,   // bufferForPlaybackMs
                4000   // bufferForPlaybackAfterRebufferMs
            )
            .setBackBuffer(0, true) // retainBackBufferFromKeyframe
            .setTargetBufferBytes(-1)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()

        // The default audio sink is wrapped in TolerantAudioSink. If the superclass returns
        // anything other than a DefaultAudioSink, null is returned instead of a wrapped sink.
        val renderersFactory = object : DefaultRenderersFactory(context) {
            override fun buildAudioSink(
                context: android.content.Context,
                enableFloatOutput: Boolean,
                enableAudioTrackPlaybackParams: Boolean,
                enableOffload: Boolean
            ): AudioSink? {
                // TolerantAudioSink wraps the default audio sink
                return TolerantAudioSink(
                    super.buildAudioSink(context, enableFloatOutput, enableAudioTrackPlaybackParams, enableOffload) as? DefaultAudioSink ?: return null
                )
            }
        }.apply {
            // EXTENSION_RENDERER_MODE_ON: platform decoders preferred, extension decoders as fallback
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            // Extension decoders are available but platform decoders are tried first. Decoder
            // fallback lets a failed decoder initialisation move on to the next decoder for the
            // same format, which the VOD error branch waits for before reporting codec errors.
            setEnableDecoderFallback(true)
            com.brivero.proplayer.util.SecureLog.i("ExoPlayerManager", "📺 ExoPlayer renderers: Hardware video + Jellyfin FFmpeg audio (AC3/DTS/FLAC) [TolerantAudioSink]")
        }

        // The load control built above starts playback at 0.8s buffered (4s after a rebuffer),
        // loads between 8s and 60s, and keeps no back buffer. Seeks snap to the closest keyframe,
        // audio focus and headphone unplugging are handled by the player, WAKE_MODE_NETWORK holds
        // wake and Wi-Fi locks, and live speed control is pinned to 1.0x with a near-zero
        // correction factor.
        player = ExoPlayer.Builder(context)
            .setRenderersFactory(renderersFactory)
            .setLoadControl(loadControl)
            .setTrackSelector(trackSelector!!)
            .setMediaSourceFactory(customMediaSourceFactory)

            // Usar el BandwidthMeter compartido
            .setBandwidthMeter(bandwidthMeter!!)

            .setSeekParameters(SeekParameters.CLOSEST_SYNC)
            .setSeekBackIncrementMs(10000L)
            .setSeekForwardIncrementMs(10000L)

            .setAudioAttributes(com.google.android.exoplayer2.audio.AudioAttributes.DEFAULT, true)

            .setHandleAudioBecomingNoisy(true)
            
            // Mantener WiFi y CPU despiertos durante reproducción
            .setWakeMode(C.WAKE_MODE_NETWORK)

            .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)

            // Live: velocidad fija 1.0x
            .setLivePlaybackSpeedControl(
                DefaultLivePlaybackSpeedControl.Builder()
                    .setFallbackMaxPlaybackSpeed(1.0f)
                    .setFallbackMinPlaybackSpeed(1.0f)
                    .setMinUpdateIntervalMs(5000)
                    .setTargetLiveOffsetIncrementOnRebufferMs(0)
                    .setProportionalControlFactor(0.00001f)
                    .build()
            )

            .build()
            .apply {
            addListener(object : Player.Listener {
                // Triage runs in a fixed order and the first match returns: discontinuity, behind
                // live window, live position out of range, network errors, live unrecognized
                // format, and early VOD codec errors. After that come suppression for live errors
                // during reconnection and for non-fatal VOD errors. Only what remains reaches
                // errorMessageListener and errorListener.
                override fun onPlayerError(error: PlaybackException) {
                    com.brivero.proplayer.util.SecureLog.e("ExoPlayerManager", "Player Error: ${error.message}")
                    com.brivero.proplayer.util.PlayerLogger.liveError("ExoPlayerManager", "❌ ERROR: ${error.errorCode} ${error.message}")
                    // The cause's simple class name is matched by substring, and the message check
                    // for 'discontinuity' is case-sensitive.
                    val causeClassSimpleName = error.cause?.javaClass?.simpleName ?: ""
                    val isUnexpectedDiscontinuity = causeClassSimpleName.contains("UnexpectedDiscontinuity") ||
                                                    error.message?.contains("discontinuity") == true

                    // Discontinuity: quick prepare() without stop()
                    if (isUnexpectedDiscontinuity) {
                        com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Audio discontinuity reached player (safety net) - quick recovery")
                        // Calling prepare() from the IDLE state the error left behind reloads the
                        // current source at the current position, without the stop and rebuild the
                        // other branches use.
                        player?.prepare()
                        player?.playWhenReady = true
                        return
                    }

                    // --- BehindLiveWindow: rebuild MediaSource ---
                    val errorCode = error.errorCode
                    if (errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                        // The buffering and health timestamps are reset to now, so the health
                        // runnable does not count the rebuild as a stall while the guard waits for
                        // the first frame.
                        val now = System.currentTimeMillis()
                        com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "BehindLiveWindow detected — full MediaSource rebuild (mutex locked)")
                        // Guardia hasta el primer frame
                        behindLiveWindowRecovering = true
                        // Resetear estados volátiles
                        isBuffering = false
                        bufferingStartTime = 0L
                        lastPlaybackPosition = 0L
                        lastDataTime = now
                        lastHealthCheckPosition = 0L
                        lastHealthCheckTime = now
                        // Re-crear MediaSource desde currentStreamUrl (waits for firstFrame)
                        val streamUrl = currentStreamUrl
                        if (streamUrl != null) {
                            // This rebuild bypasses playUrl, so reconnectAttempts,
                            // softReconnectAttempts and passiveMode keep their current values.
                            player?.stop()
                            val freshSource = createMediaSource(streamUrl)
                            player?.setMediaSource(freshSource)
                            player?.prepare()
                            player?.playWhenReady = true
                            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "BehindLiveWindow: Fresh source prepared, waiting for first frame")
                        } else {
                            com.brivero.proplayer.util.SecureLog.e("ExoPlayerManager", "BehindLiveWindow: No currentStreamUrl! Doing simple seek.")
                            // With no URL there is nothing to rebuild, so the guard is released at
                            // once instead of waiting for a frame.
                            player?.seekToDefaultPosition()
                            player?.prepare()
                            behindLiveWindowRecovering = false
                        }
                        return
                    }

                    // --- Live stream position out of range (error 2008) ---
                    if (isLive && errorCode == PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE) {
                        // Error 2008 on a live stream re-prepares the existing source at the live
                        // edge. For VOD the error falls through; 2008 is not in the network list
                        // below, so it is not retried there.
                        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Live stream position out of range - seeking to live edge")
                        player?.seekToDefaultPosition()
                        player?.prepare()
                        return
                    }
                    // Check for network errors (Stream offline/blocked)
                    val isNetworkError = when (errorCode) {
                        // 2004, 2005, 3001 and 3002 count as network errors only for live. For VOD
                        // they fall through, and 2004 and 2005 end up in the fatal VOD report
                        // below.
                        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,  // 2001
                        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT, // 2002
                        PlaybackException.ERROR_CODE_IO_UNSPECIFIED                 // 2000
                        -> true
                        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,            // 2004
                        PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,             // 2005
                        PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,   // 3001
                        PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED     // 3002
                        -> isLive // Solo Live
                        else -> false
                    }


                    if (isNetworkError) {
                        com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Network error detected (code=$errorCode), isLive=$isLive")

                        // Solo aplicar reconexión agresiva si es Live TV
                        if (isLive && reconnectAttempts < maxReconnectAttempts) {
                            // Live: signalLost is raised once and scheduleReconnect applies its
                            // backoff and later passive mode. Once reconnectAttempts reaches the
                            // limit this branch is skipped and the error ends at the silent return
                            // below.
                            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Live stream network error - triggering auto-reconnect")
                            // Mark signal lost if not already
                            if (!signalLost) {
                                signalLost = true
                                onSignalLost?.invoke()
                            }
                            // Trigger reconnect manually since we might be idle/ended
                            scheduleReconnect(this@ExoPlayerManager)
                            return
                        }

                        // VOD gets up to three silent retries while the counter is below 3. Each
                        // is a forceReconnect 2s later, which for VOD always takes the brutal path
                        // through playUrl.
                        if (!isLive && (reconnectAttempts < 3)) {
                            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "VOD network error - silent retry (attempt ${reconnectAttempts + 1}/3)")
                            reconnectAttempts++
                            handler.postDelayed({ currentStreamUrl?.let { forceReconnect(it) } }, 2000)
                            return
                        }

                        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Network error - letting ExoPlayer retry (attempts=$reconnectAttempts)")
                        return // Silent (No UI error message)
                    }

                    // Detect if it's a codec unsupported error
                    val errorMessage = buildString {
                        append(error.message)
                        append(" ")
                        append(error.cause?.toString() ?: "")
                    }.lowercase()

                    // Matching lowercased substrings of the message and cause text, alongside the
                    // three decoder error codes, also catches decoder exceptions wrapped under a
                    // generic error code.
                    val isCodecUnsupported = errorMessage.contains("no_exceeds_capabilities") ||
                                            errorMessage.contains("exceeds_capabilities") ||
                                            errorMessage.contains("decoder_init") ||
                                            errorMessage.contains("mediacodecvideodecoderexception") ||
                                            errorMessage.contains("mediacodecaudiodecoderexception") ||
                                            error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
                                            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ||
                                            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED

                    // An unrecognized container is detected from the cause text, the message text
                    // or the container-unsupported code.
                    val isUnrecognizedFormat = error.cause?.toString()?.contains("UnrecognizedInputFormatException") == true ||
                                              error.message?.contains("UnrecognizedInputFormatException") == true ||
                                              error.message?.contains("None of the available extractors") == true ||
                                              error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED

                    // Parsing errors on a live stream are treated as signal loss
                    if (isUnrecognizedFormat && isLive) {
                          com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Unrecognized format error on live stream - treating as signal loss")
                          // Mark as signal lost and trigger reconnect
                          if (reconnectAttempts < maxReconnectAttempts) {
                              // Handled as signal loss only while attempts remain below the limit.
                              // Past it, the error reaches the live suppression below, which still
                              // applies because reconnectAttempts is above 0.
                              signalLost = true
                              onSignalLost?.invoke()
                              scheduleReconnect(this@ExoPlayerManager)
                              return
                          }
                    }

                    // VOD codec errors before the first frame: wait for the fallback decoder
                    if (!isLive && (isCodecUnsupported ||
                                error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
                                error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED) && !firstFrameRendered) {
                        // Before the first frame, a VOD codec error is swallowed. After it, the
                        // error continues but is silenced by the non-fatal VOD check below, unless
                        // the container was also unrecognized.
                        com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "VOD codec error - suppressing, waiting for FFmpeg fallback...")
                        return
                    }

                    // VOD: fatal when the source is missing or the container is not recognized
                    val isFatalError = !isLive && (
                        error.errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND ||
                        error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS ||
                        isUnrecognizedFormat
                    )

                    // The first matching case wins, so any VOD codec or format error gets the
                    // SOURCE_ERROR text even when its code is also a network or HTTP code.
                    val errorTag = when {
                        (isCodecUnsupported || isUnrecognizedFormat) && !isLive -> "[SOURCE_ERROR] Archivo da\u00f1ado o no disponible en el servidor"
                        isCodecUnsupported -> "[CODEC_ERROR] Formato de video no compatible con este dispositivo"
                        isUnrecognizedFormat -> "[FORMAT_ERROR] Formato de contenedor no reconocido"
                        error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED ||
                        error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> "[NETWORK_ERROR] Error de conexi\u00f3n con el servidor"
                        error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
                            val cause = error.cause?.message ?: "desconocido"
                            "[HTTP_ERROR] Error del servidor ($cause)"
                        }
                        error.errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> "[SOURCE_ERROR] Contenido no encontrado en el servidor"
                        error.errorCode == PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> "[IO_ERROR] Error de lectura del contenido"
                        else -> "[PLAYBACK_ERROR] Error de reproducci\u00f3n (c\u00f3digo: ${error.errorCode})"
                    }

                    com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Fatal error detected (code=${error.errorCode}), fullError=$errorMessage")
                    com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Codec unsupported=$isCodecUnsupported, unrecognizedFormat=$isUnrecognizedFormat, isLive=$isLive, fatal=$isFatalError")

                    // If a Live Stream is reconnecting or has lost signal, do not notify UI
                    if (isLive && (signalLost || reconnectAttempts > 0)) {
                        // Example: a live decoder error during reconnect attempt 3 is logged above
                        // but never shown to the user.
                        com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Live stream error during reconnection (attempts=$reconnectAttempts) - suppressing UI notification")
                        return
                    }

                    // Non-fatal VOD errors stay silent
                    if (!isFatalError && !isLive) {
                        com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Non-fatal VOD error suppressed, waiting for fallback decoder...")
                        return
                    }

                    // Only fatal VOD errors, and live errors raised outside reconnection and
                    // signal loss, get here.
                    errorMessageListener?.invoke(errorTag)

                    // Capture full error details for logging/player
                    val errorMessage2 = (error.message ?: "Unknown") + " | Cause: " + (error.cause?.message ?: "none")
                    // Raw code, message and cause text are passed on for logging, separately from
                    // the user-facing tag.
                    errorListener?.invoke(error.errorCode, errorMessage2)
                }

                // Both the single listener and the list are told about every change, and the 1s
                // position ticker starts or stops with it.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    playingListener?.invoke(isPlaying)
                    playingStateListeners.forEach { it.invoke(isPlaying) }

                    if (isPlaying) {
                        handler.post(progressRunnable)
                        playStartedListeners.forEach { it.invoke() }

                        // Reset reconnection counters when live playback starts
                        if ((reconnectAttempts > 0 || passiveMode || softReconnectAttempts > 0) && isLive) {
                            // Live playback starting again counts as recovery. Because at least
                            // one piece of reconnect state must be set to enter this block,
                            // onSignalRestored fires only after a disruption, not on every play.
                            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Playback started - resetting reconnect counter (was at $reconnectAttempts, soft=$softReconnectAttempts, passive=$passiveMode)")
                            reconnectAttempts = 0
                            softReconnectAttempts = 0
                            signalLost = false
                            passiveMode = false
                            onSignalRestored?.invoke()

                        }
                    } else {
                        handler.removeCallbacks(progressRunnable)
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> {
                            com.brivero.proplayer.util.PlayerLogger.liveInfo("ExoPlayerManager", "⏳ STATE_BUFFERING")
                            isBuffering = true
                            // Only the first BUFFERING report of a period sets the start time, so
                            // repeated reports keep the original start; STATE_READY clears it.
                            if (bufferingStartTime == 0L) {
                                bufferingStartTime = System.currentTimeMillis()
                            }
                            bufferingStateListeners.forEach { it.invoke(true) }
                        }
                        Player.STATE_READY -> {
                            // De BUFFERING → READY: log de la recuperación
                            if (isBuffering) {
                                // Example: buffering from t=10,000 to READY at t=12,500 logs
                                // 2,500ms. This only logs; the position is not touched.
                                val bufferingDuration = System.currentTimeMillis() - bufferingStartTime
                                val liveOffset = player?.currentLiveOffset ?: C.TIME_UNSET
                                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Live TV: Buffer recovered after ${bufferingDuration}ms (offset=${liveOffset}ms) \u2014 resuming at current position, NO seek")
                                com.brivero.proplayer.util.PlayerLogger.liveInfo("ExoPlayerManager", "✅ STATE_READY buffer recovered after ${bufferingDuration}ms")
                            }
                            isBuffering = false
                            bufferingStartTime = 0L
                            bufferingStateListeners.forEach { it.invoke(false) }

                            // The duration can be C.TIME_UNSET when unknown, and it is passed on
                            // unchanged.
                            durationListener?.invoke(player?.duration ?: 0L)

                            // The meter reports bits per second, so dividing by 1000 gives kbps.
                            // Every READY transition then calls scheduleVideoCheck, which exits
                            // once a frame has rendered or a check is pending.
                            val bitrate = bandwidthMeter?.bitrateEstimate ?: 0L
                            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Current bitrate estimate: ${bitrate / 1000} kbps")

                            // Schedule compatibility check now that video is initializing
                            scheduleVideoCheck()
                        }
                        Player.STATE_ENDED -> {
                            endedListeners.forEach { it.invoke() }
                        }
                    }
                }

                // The first frame is the success signal for a stream: it ends video checks,
                // releases a behind-live-window recovery and zeroes the reconnect state for live
                // and VOD alike.
                override fun onRenderedFirstFrame() {
                    com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "First frame rendered - video codec compatible")
                    com.brivero.proplayer.util.PlayerLogger.liveInfo("ExoPlayerManager", "🖼️ FIRST_FRAME_RENDERED")
                    firstFrameRendered = true
                    // Only the flag is cleared here. A pending videoCheckRunnable can still run,
                    // but it does nothing once firstFrameRendered is true.
                    videoCheckScheduled = false  // Cancel compatibility check
                    handler.removeCallbacksAndMessages(ExoPlayerManager.handlerToken)

                    // Recuperación de BehindLiveWindow confirmada: liberar la guardia
                    if (behindLiveWindowRecovering) {
                        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "BehindLiveWindow recovery CONFIRMED — first frame rendered, releasing mutex")
                        behindLiveWindowRecovering = false
                    }

                    // Unlike the reset in onIsPlayingChanged, this one leaves signalLost and
                    // onSignalRestored alone.
                    if (reconnectAttempts > 0 || passiveMode || softReconnectAttempts > 0) {
                        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Playback confirmed working - resetting reconnect counter (was at $reconnectAttempts, soft=$softReconnectAttempts, passive=$passiveMode)")
                        reconnectAttempts = 0
                        softReconnectAttempts = 0
                        passiveMode = false
                    }
                    // Call external callback if set
                    firstFrameListener?.invoke()
                }

                // A size with zero width or height still updates videoResolution but does not mark
                // the size as known.
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    val width = videoSize.width
                    val height = videoSize.height
                    val resolution = "${width}x${height}"
                    videoResolution = resolution
                    com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Video resolution: $resolution")

                    // Valid video stream detected - cancel compatibility check
                    if (width > 0 && height > 0 && !videoSizeKnown) {
                        // The size is marked known once per stream, and playUrl clears it. Later
                        // size changes skip this block but still reach videoSizeListener.
                        videoSizeKnown = true
                        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Video size received - video decoder is working (dimensions: ${width}x${height})")
                        
                        // Cancel any pending check once size is confirmed valid
                        if (videoCheckScheduled) {
                            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Cancelling video compatibility check - video size confirms decoder is working")
                            videoCheckScheduled = false 
                            handler.removeCallbacks(videoCheckRunnable)
                        }
                    }

                    videoSizeListener?.invoke(width, height)
                }

            })

            addAnalyticsListener(object : AnalyticsListener {
                // Every finished load, whether segment, playlist or progressive chunk, counts as
                // data arriving. This is the main source of lastDataTime for stall detection.
                override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
                    // Marca la última llegada de datos para el health check
                    lastDataTime = System.currentTimeMillis()
                }

                override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
                    // The this@ qualifier is needed because the parameter of the same name shadows
                    // the field.
                    this@ExoPlayerManager.droppedFrames += droppedFrames
                    com.brivero.proplayer.util.SecureLog.v("ExoPlayerManager", "Dropped $droppedFrames frames in ${elapsedMs}ms (total=${this@ExoPlayerManager.droppedFrames})")
                }
            })
        }
    }

    fun isPlaying(): Boolean = player?.isPlaying ?: false

    /**
     * Pause playback
     */
    fun pausePlayback() {
        // Only playWhenReady is cleared. A live stream stays loaded and can fall behind the edge,
        // which resumePlayback and playUrl correct later.
        player?.playWhenReady = false
    }

    // Release resources
    fun release() {
        // Passing null removes every pending runnable and message on this handler, including
        // posted reconnect replays, so nothing queued earlier can call playUrl after release.
        handler.removeCallbacksAndMessages(null)
        handler.removeCallbacks(bufferHealthRunnable)
        signalLost = false
        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Playback health check STOPPED")
        passiveMode = false
        
        // The player frees its decoders and loaders and is then nulled, so later calls either do
        // nothing or, through playUrl and forceReconnect, build a new player.
        player?.release()
        player = null

        bandwidthMeter = null
        trackSelector = null
        dataSourceFactory = null
        currentStreamUrl = null
        isLive = false
        reconnectAttempts = 0
        softReconnectAttempts = 0
        signalLost = false
        passiveMode = false
        behindLiveWindowRecovering = false
        isBuffering = false
        
        // Clear all listeners upon release
        playingStateListeners.clear()
        bufferingStateListeners.clear()
        playStartedListeners.clear()
        endedListeners.clear()
        
        positionListener = null
        durationListener = null
        playingListener = null
        errorMessageListener = null
        errorListener = null
        firstFrameListener = null
        videoSizeListener = null
        onSignalLost = null
        onSignalRestored = null
        liveTvCallback = null
    }

    /**
     * Reset complete reconnection state for new channel
     */
    fun resetReconnectState() {
        // Clears reconnect and health state without touching the player or the health runnable.
        // Only reconnectRunnable and videoCheckRunnable are removed, so replays that
        // scheduleReconnect already posted as lambdas stay queued.
        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Resetting reconnection state (passive=$passiveMode, attempts=$reconnectAttempts, signalLost=$signalLost)")
        // Cancel any pending reconnect
        handler.removeCallbacks(reconnectRunnable)
        handler.removeCallbacks(videoCheckRunnable)
        // Reset all flags and counters
        signalLost = false
        reconnectAttempts = 0
        softReconnectAttempts = 0
        passiveMode = false
        isBuffering = false
        bufferingStartTime = 0L
        lastForceReconnectTime = 0L
        // Reset health monitoring
        lastPlaybackPosition = 0L
        lastDataTime = System.currentTimeMillis()
        lastHealthCheckPosition = 0L
        lastHealthCheckTime = System.currentTimeMillis()
        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Reconnection state RESET - ready for new channel")
    }

    fun resumePlayback() {
        player?.playWhenReady = true
        
        // Live: only realign to the live edge if drift is excessive (> 8 seconds).
        if (isLive) {
            val liveOffset = player?.currentLiveOffset ?: 0L
            // Example: a live offset of 20,000ms is beyond 8,000ms and seeks to the edge, while
            // 5,000ms keeps the current position.
            if (liveOffset > 8000L) {
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Live TV resume: ${liveOffset}ms behind live edge, seeking to live edge")
                player?.seekToDefaultPosition()
            }
            
            // Reset health monitoring after unpausing
            lastDataTime = System.currentTimeMillis()
            signalLost = false
            // Only reconnectAttempts is zeroed here; softReconnectAttempts and passiveMode keep
            // their values.
            reconnectAttempts = 0
            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Resumed playback - Resetting health check timers")
        }
    }

    /**
     * Schedule video compatibility check
     * If video track is not initializing in X seconds, codec is likely unsupported
     */
    // Seguimiento de reintentos de scheduleVideoCheck para evitar loop infinito
    var videoCheckCount = 0
    val maxVideoChecks = 4

    /**
     * Three guards, in order: a frame has rendered, a check is already pending, or the 4-check cap
     * is reached. playUrl is the only place the count goes back to 0.
     */
    fun scheduleVideoCheck() {
        // Only schedule if we haven't rendered any frame yet
        if (firstFrameRendered) {
            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Video compatibility: frame already rendered, skipping check")
            return
        }

        if (videoCheckScheduled) {
            return // Already scheduled, don't restart timer
        }

        // Prevent infinite re-scheduling (max 4 checks)
        if (videoCheckCount >= maxVideoChecks) {
            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Video compatibility: max checks reached")
            return
        }

        videoCheckScheduled = true
        videoCheckCount++
        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Scheduling video compatibility check #$videoCheckCount in ${videoCheckDelayMs}ms")
        // The runnable fires after 8s and, while neither a frame nor a size has arrived, calls
        // back here. That gives checks about 8s, 16s, 24s and 32s after the first READY.
        handler.postDelayed(videoCheckRunnable, videoCheckDelayMs)
    }

    // --- Track Selection Helpers para ViewModel ---

    fun selectTrack(track: Track) {
        // groupIndex must come from a fresh getTrackList, because it is checked only against the
        // current group count, not against the group it was read from.
        val groupIndex = track.groupIndex
        
        val tracks = player?.currentTracks ?: return
        if (groupIndex < tracks.groups.size) {
            val group = tracks.groups[groupIndex]
            // setOverrideForType replaces any earlier override of the same track type, so exactly
            // this track is selected for its type.
            val override = TrackSelectionOverride(group.mediaTrackGroup, ImmutableList.of(track.trackIndex))
            
            player?.trackSelectionParameters = player?.trackSelectionParameters?.buildUpon()
                ?.setOverrideForType(override)
                ?.build() ?: return
        }
    }

    fun selectAudioTrack(trackId: String) {
        // Each lookup rebuilds the list from currentTracks and picks the first track whose id
        // matches; an unknown id changes nothing.
        val track = getTrackList(C.TRACK_TYPE_AUDIO).find { it.id == trackId }
        if (track != null) selectTrack(track)
    }

    fun selectSubtitleTrack(trackId: String) {
        val track = getTrackList(C.TRACK_TYPE_TEXT).find { it.id == trackId }
        if (track != null) selectTrack(track)
    }

    /**
     * Buffer health check runnable - detects stalled streams
     */
    private val bufferHealthRunnable = object : Runnable {
        // Polls every 2s for live and every 15s for VOD, judging by whether the position moved
        // since the last poll. The chain ends when currentStreamUrl is null or when a VOD is READY
        // but paused; every other path reposts it.
        override fun run() {
            currentStreamUrl?.let { url ->
                if (!isLive && player?.playbackState == Player.STATE_READY && !isPlaying()) {
                    // VOD preparado pero pausado: no está colgado, dejamos de monitorear.
                    com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "VOD is paused by user, health check STOPPED")
                    // Resuming does not restart polling. Only startBufferHealthCheck, reached
                    // through playUrl or checkHealth, does.
                    return
                }

                // Reconexión en curso: no interferir
                if (player?.playbackState == Player.STATE_IDLE && (reconnectAttempts > 0 || signalLost)) {
                    // While the player sits idle during a reconnect or signal loss, polling
                    // continues but nothing is judged.
                    com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Reconnect/Signal lost active, bufferHealth skipped to avoid AVD500 spamming.")
                    handler.postDelayed(this, if (isLive) healthCheckIntervalMs else 15000L)
                    return
                }
                
                // An unchanged position is acted on only while BUFFERING. A frozen position in any
                // other state, such as a paused live stream, is ignored.
                val currentPosition = player?.currentPosition ?: 0
                val positionChanged = currentPosition != lastPlaybackPosition

                // If position hasn't changed: pause or stuck player (VOD), stream freeze (Live)
                if (!positionChanged) {
                    // Check if we are actually "BUFFERING"
                    if (player?.playbackState == Player.STATE_BUFFERING) {
                        // The signalLost change is posted rather than made inline, so onSignalLost
                        // runs after this poll finishes. The reconnect decision below uses
                        // lastDataTime, not this flag.
                        handler.post {
                            if (!signalLost) {
                                signalLost = true
                                onSignalLost?.invoke()
                            }
                        }
                        if (isLive) {
                            // 3x el intervalo, máximo 10 segundos
                            val stallTimeoutLiveMs = Math.min(10000L, healthCheckIntervalMs * 3)
                            if (System.currentTimeMillis() - lastDataTime > stallTimeoutLiveMs) {
                                com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "Live TV stream frozen for ${stallTimeoutLiveMs}ms - reconnecting")
                                scheduleReconnect(this@ExoPlayerManager)
                            }
                        } else {
                            // 3x el intervalo para VOD
                            val stallTimeoutMs = healthCheckIntervalMs * 3
                            // VOD uses the same 6,000ms threshold but is polled only every 15s, so
                            // a stall is caught at the first poll after 6s without data.
                            if (System.currentTimeMillis() - lastDataTime > stallTimeoutMs) {
                                com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "VOD stream stalled for ${stallTimeoutMs}ms - reconnecting")
                                scheduleReconnect(this@ExoPlayerManager)
                            }
                        }
                    }
                } else {
                    // A moving position clears signalLost (posted) and counts as fresh data, just
                    // as a completed load does.
                    if (signalLost) {
                        handler.post {
                            signalLost = false
                            onSignalRestored?.invoke()
                        }
                    }
                    lastDataTime = System.currentTimeMillis()
                    lastPlaybackPosition = currentPosition
                }
                
                // Loop continuously for health monitoring
                val interval = if (isLive) healthCheckIntervalMs else 15000L
                handler.postDelayed(this, interval)
            }
        }
    }

    /**
     * Start buffer health monitoring
     * Should be called after player is ready
     */
    fun startBufferHealthCheck() {
        // Removing first keeps a single polling chain no matter how often playUrl or checkHealth
        // call this.
        handler.removeCallbacks(bufferHealthRunnable)
        // The first poll compares against the position at this moment.
        lastPlaybackPosition = player?.currentPosition ?: 0L
        lastDataTime = System.currentTimeMillis()
        signalLost = false
        // Both counters go back to zero here; a scheduled reconnect replay then restores its
        // attempt count.
        reconnectAttempts = 0
        softReconnectAttempts = 0
        // Live: primera verificación a los 8s; VOD: a los 15s
        val interval = if (isLive) 8000L else 15000L
        handler.postDelayed(bufferHealthRunnable, interval)
        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "Buffer health check STARTED (isLive=$isLive, delay=${interval}ms)")
    }

    /**
     * Kotlin runs property initialisers and init blocks in declaration order. Placing this after
     * all fields means the handler, runnables and counters already exist when initializePlayer
     * builds the player and its listeners.
     */
    init {
        initializePlayer()
    }

    // ==================== PLAYBACK STATISTICS ====================

    data class PlaybackStats(
        val resolution: String? = null,
        val videoBitrate: Int = 0,
        val audioBitrate: Int = 0,
        val videoCodec: String? = null,
        val audioCodec: String? = null,
        val estimatedBandwidth: Long = 0,
        val bufferedDuration: Long = 0,
        val droppedFrames: Int = 0
    )

    /**
     * HLS Load Error Policy:
     *
     * - SEGMENTOS (DATA_TYPE_MEDIA / MEDIA_INITIALIZATION):
     *   404/410 = fast retry (200ms) hasta 2 veces, luego se salta el segmento.
     *   Otros errores de IO = retry a los 300ms hasta 2 veces.
     * - PLAYLISTS (DATA_TYPE_MANIFEST): 404/410 = hasta 6 reintentos (errorCount * 1s, máx 5s).
     * - 502/503: hasta 3 reintentos (errorCount * 1.5s, máx 5s).
     * - Resto: comportamiento por defecto.
     */
    inner class LiveHlsLoadErrorPolicy : DefaultLoadErrorHandlingPolicy() {

        /**
         * errorCount includes the current failure, so a limit of 2 allows the 1st and 2nd failures
         * to retry and stops at the 3rd.
         */
        private val segmentRetryLimit = 2     // Máximo 2 reintentos para errores de archivo de medios
        private val playlistRetryLimit = 6    // Hasta 6 intentos para playlists
        private val serverErrorRetryLimit = 3 // Hasta 3 intentos para errores de Servidor (502/503)

        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
            val errorCount = loadErrorInfo.errorCount
            val exception = loadErrorInfo.exception
            val dataType = loadErrorInfo.mediaLoadData.dataType
            val isMediaSegment = dataType == C.DATA_TYPE_MEDIA_INITIALIZATION ||  // fmp4 header/moof+mdat
                                 dataType == C.DATA_TYPE_MEDIA                      // TS segments
            val isPlaylist = dataType == C.DATA_TYPE_MANIFEST

            // Status-code rules apply only to HTTP response errors. A 404 or 410 on a load that is
            // neither a segment nor a playlist skips both blocks and ends in the default policy,
            // as do other status codes on loads that are not segments.
            if (exception is HttpDataSource.InvalidResponseCodeException) {
                val code = exception.responseCode

                // 404 / 410 = segmento o playlist no disponible
                if (code == 404 || code == 410) {
                    if (isMediaSegment) {
                        return if (errorCount <= segmentRetryLimit) {
                            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "HLS SEGMENT $code - fast retry #$errorCount (200ms, triggers playlist refresh)")
                            200L
                        } else {
                            com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "HLS SEGMENT $code - skipping after $errorCount retries → advance to next segment")
                            // C.TIME_UNSET tells the loader not to retry this load; what happens
                            // after that is left to the HLS loader.
                            C.TIME_UNSET
                        }
                    }

                    if (isPlaylist) {
                        return if (errorCount <= playlistRetryLimit) {
                            // errorCount * 1s, máximo 5s
                            val delay = if ((errorCount * 1000L) > 5000L) 5000L else errorCount * 1000L
                            com.brivero.proplayer.util.SecureLog.w("ExoPlayerManager", "HLS PLAYLIST $code - retry #$errorCount in ${delay}ms (server issue)")
                            delay
                        } else {
                            com.brivero.proplayer.util.SecureLog.e("ExoPlayerManager", "HLS PLAYLIST $code - fatal after $errorCount retries")
                            C.TIME_UNSET
                        }
                    }
                }

                // 502/503 = servidor caído o rechazando conexiones
                if (code == 502 || code == 503) {
                    if (errorCount <= serverErrorRetryLimit) {
                        // Example: errors 1 to 3 wait 1,500ms, 3,000ms and 4,500ms, so the 5s cap
                        // is never reached within the limit, and a 4th error gets C.TIME_UNSET.
                        val delay = if((errorCount * 1500L) > 5000L) 5000L else errorCount * 1500L // Hasta 5s
                        val target = if (isPlaylist) "PLAYLIST" else if (isMediaSegment) "SEGMENT" else "OTHER"
                        com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "HLS $target $code - retry #$errorCount in ${delay}ms")
                        return delay
                    } else {
                        return C.TIME_UNSET
                    }
                }
            }

            // Segment errors without an HTTP status, such as timeouts, and status codes other than
            // 404, 410, 502 and 503 get two quick 300ms retries.
            if (isMediaSegment) {
                // Errores de IO transitorios en segmentos
                if (errorCount <= segmentRetryLimit) {
                    com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "HLS SEGMENT IO error - fast retry #$errorCount (300ms)")
                    return 300L
                }
                com.brivero.proplayer.util.SecureLog.d("ExoPlayerManager", "HLS SEGMENT IO error - skipping after $errorCount retries")
                return C.TIME_UNSET
            }

            // Para todo lo demás → comportamiento por defecto
            return super.getRetryDelayMsFor(loadErrorInfo)
        }

        /**
         * Sets how many retries must happen before a retryable error may be treated as fatal,
         * matched to the limits above; all other data types use 3.
         */
        override fun getMinimumLoadableRetryCount(dataType: Int): Int = when (dataType) {
            C.DATA_TYPE_MEDIA_INITIALIZATION,  // fmp4 init segments
            C.DATA_TYPE_MEDIA -> segmentRetryLimit     // TS/AAC segments
            C.DATA_TYPE_MANIFEST -> playlistRetryLimit  // Playlists
            else -> 3                                   // MasterPlaylist etc.
        }
    }

/**
 * Holds what selectTrack needs, the group's position in currentTracks and the index within it,
 * plus display fields. type is 'audio' or 'subtitle' exactly as getTrackList sets it.
 */
data class Track(
    val id: String,
    val type: String, // "subtitle", "audio"
    val lang: String?,
    val title: String?,
    val isSelected: Boolean,
    val groupIndex: Int,
    val trackIndex: Int // Index within the track group
)
}
