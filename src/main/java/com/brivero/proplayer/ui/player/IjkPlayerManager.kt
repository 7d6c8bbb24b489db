package com.brivero.proplayer.ui.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import com.brivero.proplayer.util.PlayerLogger
import com.brivero.proplayer.util.SecureLog
import kotlin.jvm.JvmStatic
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Gestor para IJKPlayer (Bilibili/ijkplayer).
 */
class IjkPlayerManager(private val context: Context) {

    private val TAG = "IjkPlayerManager"

    // ==========================================
    // CALLBACKS
    // ==========================================
    var onDuration: ((Long) -> Unit)? = null
    var onProgress: ((Long) -> Unit)? = null
    var onBuffering: ((Boolean) -> Unit)? = null
    var onStateChanged: ((isPlaying: Boolean) -> Unit)? = null
    var onError: ((String) -> Unit)? = null
    var onErrorDetails: ((what: Int, errorMessage: String) -> Unit)? = null
    var onRenderedFirstFrame: (() -> Unit)? = null
    var onPlaybackStarted: (() -> Unit)? = null
    var onVideoSizeChanged: ((width: Int, height: Int) -> Unit)? = null
    var onCompletion: (() -> Unit)? = null

    /** Bitrate actual del stream */
    var currentBitrate: Long = 0L
        private set
    /** Numero de tramas descartadas */
    var droppedFrames: Int = 0
        private set

    /**
     * Copy-on-write lists, so a listener may add or remove listeners while being notified.
     */
    private val stateListeners = java.util.concurrent.CopyOnWriteArrayList<(Boolean) -> Unit>()
    private val bufferingListeners = java.util.concurrent.CopyOnWriteArrayList<(Boolean) -> Unit>()
    private val playbackStartedListeners = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()
    private val completionListeners = java.util.concurrent.CopyOnWriteArrayList<() -> Unit>()

    /**
     * Duplicates are allowed: adding the same lambda twice makes it run twice.
     */
    fun addStateListener(listener: (Boolean) -> Unit) { stateListeners.add(listener) }
    /**
     * Removal matches by instance, so the same lambda reference that was added must be passed.
     */
    fun removeStateListener(listener: (Boolean) -> Unit) { stateListeners.remove(listener) }

    fun addBufferingListener(listener: (Boolean) -> Unit) { bufferingListeners.add(listener) }
    fun removeBufferingListener(listener: (Boolean) -> Unit) { bufferingListeners.remove(listener) }

    fun addPlaybackStartedListener(listener: () -> Unit) { playbackStartedListeners.add(listener) }
    fun removePlaybackStartedListener(listener: () -> Unit) { playbackStartedListeners.remove(listener) }

    fun addCompletionListener(listener: () -> Unit) { completionListeners.add(listener) }
    fun removeCompletionListener(listener: () -> Unit) { completionListeners.remove(listener) }

    // Subtitle callback — receives the current subtitle text
    var onSubtitleText: ((String?) -> Unit)? = null

    // Signal loss recovery
    var onSignalLost: (() -> Unit)? = null
    var onSignalRecovered: (() -> Unit)? = null
    var onBitrateChanged: ((Long) -> Unit)? = null

    // Rendered video resolution: "1920x1080"
    var currentResolution: String = "Unknown"
        private set

    var onVideoIncompatible: (() -> Unit)? = null

    // ==========================================
    // PLAYER INSTANCE
    // ==========================================
    var ijkPlayer: IjkMediaPlayer? = null  // Público para acceder desde otro código si es necesario
        private set
    private var currentUrl: String? = null
    private var isPrepared = false
    @Volatile private var _isPlaying = false
    @Volatile private var isChangingTrack = false
    @Volatile private var lastReportedPosition: Long = 0L
    private var lastTrackChangeTime: Long = 0
    private val TRACK_CHANGE_DEBOUNCE_MS = 500L // Minimum time between track changes
    /**
     * Only one of these is re-attached by play(), and the holder takes precedence.
     */
    private var pendingSurface: android.view.Surface? = null
    private var pendingHolder: SurfaceHolder? = null

    // Progress polling
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper every second. It reports only when playing, prepared and the
     * position has changed.
     */
    private val progressRunnable = object : Runnable {
        override fun run() {
            try {
                ijkPlayer?.let { player ->
                    // Report progress only while playing and prepared
                    if (_isPlaying && isPrepared) {
                        val pos = player.currentPosition
                        // Only callback if position actually changed
                        if (pos != lastReportedPosition) {
                            // This value is also the baseline the health check compares against.
                            lastReportedPosition = pos
                            _currentPosition = pos
                            onProgress?.invoke(pos)
                        }
                    }
                }
                // Continue polling every second
                handler.postDelayed(this, 1000)
            } catch (e: Exception) {
                // After an exception the loop continues at a slower 2 s interval instead of
                // stopping.
                SecureLog.e(TAG, "Error in progress runnable: ${e.message}")
                // Keep polling even on error to maintain UI updates
                handler.postDelayed(this, 2000)
            }
        }
    }

    // Health check runnable - detecta si el buffer no crece (signal perdida)
    private val BUFFER_STALL_TIMEOUT_MS = 30000L // 30 segundos sin avance = signal perdida
    /**
     * The same 30 s value as the stall timeout, but used by resume() to decide on a reconnect
     * seek.
     */
    private val LONG_PAUSE_THRESHOLD_MS = 30000L // 30 segundos pausa = reconectar automaticamente
    private var lastBufferedPosition = 0L
    private var lastBufferGrowthTime = 0L
    private var reconnectAttempts = 0
    /**
     * The counter is reset whenever a signal recovery is detected.
     */
    private val MAX_RECONNECT_ATTEMPTS = 5
    private var signalLostDetected = false

    private var initialResumePosition: Long = 0

    // Pause/Resume state tracking
    private var pauseTimestamp: Long = 0  // Timestamp when pause() was called
    private val healthCheckRunnable = object : Runnable {
        override fun run() {
            try {
                // With no player the loop returns without reposting and stays stopped until
                // onPrepared posts it again.
                val player = ijkPlayer ?: return
                // Before prepare the loop keeps polling every 5 s without checking for a stall.
                if (!isPrepared) {
                    handler.postDelayed(this, 5000)
                    return
                }

                val now = System.currentTimeMillis()
                val pos = player.currentPosition

                // Detect if position is advancing
                if (_isPlaying && pos > lastReportedPosition) {
                    // Buffer is advancing - stream is alive
                    lastBufferGrowthTime = now
                    // Recovery resets the attempt counter and fires onSignalRecovered once per
                    // loss episode.
                    if (signalLostDetected) {
                        SecureLog.d(TAG, "Signal RECOVERED")
                        PlayerLogger.vodInfo(TAG, "✅ SIGNAL_RECOVERED")
                        signalLostDetected = false
                        reconnectAttempts = 0
                        onSignalRecovered?.invoke()
                    }
                } else if (_isPlaying) {
                    // Position NOT advancing - check stall timeout
                    val stalledMs = now - lastBufferGrowthTime
                    // Checked every 5 s, so loss is reported 30 to 35 s after the position last
                    // advanced. The signalLostDetected flag limits this to once per stall until
                    // playback advances again.
                    if (stalledMs > BUFFER_STALL_TIMEOUT_MS && !signalLostDetected) {
                        SecureLog.w(TAG, "SIGNAL LOST - buffer stalled for ${stalledMs}ms")
                        PlayerLogger.vodWarn(TAG, "⚠️ SIGNAL_LOST stalled=${stalledMs}ms")
                        signalLostDetected = true
                        onSignalLost?.invoke()

                        // Auto-reconnect
                        if (reconnectAttempts < MAX_RECONNECT_ATTEMPTS) {
                            reconnectAttempts++
                            PlayerLogger.vodInfo(TAG, "🔄 Intentando reconnect #$reconnectAttempts")
                            attemptReconnect()
                        }
                    }
                }

                // Check every 5 seconds
                handler.postDelayed(this, 5000)
            } catch (e: Exception) {
                SecureLog.e(TAG, "Health check error: ${e.message}")
                handler.postDelayed(this, 5000)
            }
        }
    }

    // Buffering debounce: evita parpadeos rápidos en el indicador de carga
    // Solo muestra buffering si dura más de este tiempo
    private val BUFFERING_DEBOUNCE_MS = 300L
    private var bufferingDebounceRunnable: Runnable? = null
    private var isBufferingNotified = false  // Track si ya notificamos START

    // ==========================================
    // PLAYER INITIALIZATION
    // ==========================================

    /**
     * Crea una nueva instancia de IJKPlayer con su configuración.
     */
    private fun createPlayer(): IjkMediaPlayer {
        // Asegurar que librerías nativas están cargadas
        loadNativeLibs()

        // All options are set here, before play() sets the data source and calls prepareAsync().
        return IjkMediaPlayer().apply {

            // ═══════════════════════════════════════════════════════════════
            // HARDWARE DECODING - Activar MediaCodec
            // ═══════════════════════════════════════════════════════════════
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format",
                IjkMediaPlayer.SDL_FCC_RV32.toLong())
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1L)

            // ═══════════════════════════════════════════════════════════════
            // BUFFER
            // ═══════════════════════════════════════════════════════════════
            // max-buffer-size: 30MB
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 30L * 1024 * 1024)
            // min-frames: Frames mínimos antes de reproducir
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 5L)
            // max_cached_duration: 15 segundos de buffer adelante
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 15000L)

            // Seeking preciso
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1L)

            // framedrop: Descartar frames si no da tiempo a renderizar
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L)

            // ═══════════════════════════════════════════════════════════════
            // HTTP/HTTPS RECONNECTION & STABILITY
            // ═══════════════════════════════════════════════════════════════
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect_streamed", 1L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect_delay_max", 5L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 15000000L) // 15s timeout
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "user_agent", USER_AGENT)
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "ijkapplication", 0L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "ijkiomanager", 0L)
            
            // Probe options for faster startup
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1000000L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1048576L) // 1MB

            // Audio via AndroidAudioTrack
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0L)

            // ═══════════════════════════════════════════════════════════════
            // AUDIO/VIDEO SYNC
            // ═══════════════════════════════════════════════════════════════
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "avsync", 0L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start", 0L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 0L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8L)

            // MediaCodec sync
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-sync", 1L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1L)
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0L)

            // ═══════════════════════════════════════════════════════════════
            // STARTUP - start() se llama manualmente en onPrepared
            // ═══════════════════════════════════════════════════════════════
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L)

            // Subtitle support
            setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "subtitle", 1L)

            // ═══════════════════════════════════════════════════════════════
            // LISTENERS
            // ═══════════════════════════════════════════════════════════════
            setOnPreparedListener { mp ->
                isPrepared = true
                // Cached value. getDuration() still queries the player directly.
                _duration = mp.duration
                onDuration?.invoke(_duration)
                SecureLog.d(TAG, "✅ IJKPlayer prepared: duration=${_duration}ms")
                PlayerLogger.vodInfo(TAG, "✅ PREPARED duration=${_duration}ms")

                // A resume position of 0 or below takes the normal path and starts at once with no
                // seek.
                if (initialResumePosition > 0) {
                    SecureLog.d(TAG, "Resuming: seeking to ${initialResumePosition}ms before starting")

                    // Seek-Then-Start pattern: seek while paused, start in callback
                    val targetPosition = initialResumePosition
                    // Ensures only the timeout or the seek callback starts playback
                    var resumeHandled = false
                    val timeoutRunnable = Runnable {
                        if (!resumeHandled && ijkPlayer === mp) {
                            resumeHandled = true
                            SecureLog.w(TAG, "Resume seek timeout! Forcing start() + re-seek")
                            initialResumePosition = 0
                            try {
                                // A seek-complete that arrives late, after the timeout has already
                                // started playback, now only logs.
                                mp.setOnSeekCompleteListener { onSeekCompleteAfterTimeout(mp) }
                            } catch (_: Exception) {}
                            onBuffering?.invoke(false)
                            bufferingListeners.forEach { it.invoke(false) }
                            mp.start()
                            _isPlaying = true
                            onStateChanged?.invoke(true)
                            stateListeners.forEach { it.invoke(true) }
                            onPlaybackStarted?.invoke()
                            playbackStartedListeners.forEach { it.invoke() }
                            // Retry seek after start
                            try {
                                // Second seek attempt, issued after start() because the first one
                                // never reported completion.
                                mp.seekTo(targetPosition)
                            } catch (_: Exception) {}
                        }
                    }

                    // If no seek-complete arrives within 5 s, the timeout starts playback anyway
                    // and then retries the seek on the running player.
                    handler.postDelayed(timeoutRunnable, 5000)

                    // One-shot resume listener. It starts playback only if the 5 s timeout has not
                    // already done so, then swaps itself for a logging listener so later user
                    // seeks never re-run start().
                    mp.setOnSeekCompleteListener { seekMp ->
                        if (!resumeHandled) {
                            resumeHandled = true
                            handler.removeCallbacks(timeoutRunnable)
                            SecureLog.d(TAG, "Resume seek complete at ${targetPosition}ms, now starting")
                            initialResumePosition = 0
                            mp.setOnSeekCompleteListener { onResumeSeekLogged(mp) }
                            onBuffering?.invoke(false)
                            bufferingListeners.forEach { it.invoke(false) }
                            mp.start()
                            _isPlaying = true
                            onStateChanged?.invoke(true)
                            stateListeners.forEach { it.invoke(true) }
                            onPlaybackStarted?.invoke()
                            playbackStartedListeners.forEach { it.invoke() }
                        }
                    }

                    // Seek while still paused. start() happens only in the seek callback or the
                    // timeout, never here.
                    mp.seekTo(initialResumePosition)
                } else {
                    // Normal start - no seek needed
                    onBuffering?.invoke(false)
                    bufferingListeners.forEach { it.invoke(false) }
                    mp.start()
                    _isPlaying = true
                    onStateChanged?.invoke(true)
                    stateListeners.forEach { it.invoke(true) }
                    onPlaybackStarted?.invoke()
                    playbackStartedListeners.forEach { it.invoke() }
                }

                // Inicia loop de progreso
                handler.removeCallbacks(progressRunnable)
                // Removed before posting, so a repeated prepare keeps one progress loop, not two.
                handler.post(progressRunnable)

                // Inicia health check para detectar signal perdida
                lastBufferGrowthTime = System.currentTimeMillis()
                // The growth time was just reset, so the 30 s stall window is measured from
                // prepare. Removing first keeps a single health loop.
                handler.removeCallbacks(healthCheckRunnable)
                handler.post(healthCheckRunnable)
            }

            setOnCompletionListener {
                SecureLog.d(TAG, "Playback completed")
                _isPlaying = false
                onCompletion?.invoke()
                completionListeners.forEach { it.invoke() }
            }

            // Returning true marks the error as handled. Both the short message and the raw
            // what/extra string are delivered.
            setOnErrorListener { _, what, extra ->
                val errorMsg = "IJKPlayer error: what=$what, extra=$extra"
                SecureLog.e(TAG, errorMsg)
                PlayerLogger.vodError(TAG, "❌ ERROR what=$what extra=$extra")

                // Unlisted codes fall through to a generic message that includes the code.
                val userMsg = when (what) {
                    -1004 -> "Network I/O error"
                    -1010 -> "Unsupported media format"
                    -1007 -> "Malformed media data"
                    -110  -> "Connection timed out"
                    200   -> "Format not supported for streaming"
                    100   -> "Server error (codec crash)"           // MEDIA_ERROR_SERVER_DIED
                    else  -> "Playback error ($what)"
                }

                // The full errorMsg goes to onErrorDetails
                onError?.invoke(userMsg)
                onErrorDetails?.invoke(what, errorMsg)
                true
            }

            setOnInfoListener { _, what, extra ->
                when (what) {
                    IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        SecureLog.d(TAG, "First frame rendered")
                        PlayerLogger.vodInfo(TAG, "🖼️ FIRST_FRAME_RENDERED")
                        onRenderedFirstFrame?.invoke()
                    }
                    IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                        PlayerLogger.vodInfo(TAG, "⏳ BUFFERING_START")
                        notifyBufferingStart()
                    }
                    IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                        PlayerLogger.vodInfo(TAG, "✅ BUFFERING_END")
                        notifyBufferingEnd()
                    }
                    IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> {
                        SecureLog.d(TAG, "Video rotation: $extra")
                    }
                    IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START -> {
                        SecureLog.d(TAG, "Audio rendering started")
                    }
                }
                // Returning false leaves info events unconsumed. Only the listed codes are acted
                // on.
                false
            }

            // Video size / resolution event
            setOnVideoSizeChangedListener { _, width, height, _, _ ->
                if (width > 0 && height > 0) {
                    // Not reset by release or a new play(), so the previous stream's size stays
                    // until the next valid size event.
                    currentResolution = "${width}x${height}"
                    SecureLog.d(TAG, "Video size: $currentResolution")
                    onVideoSizeChanged?.invoke(width, height)
                }
            }

            // Buffering progress 0-100 from native demuxer:
            // once fully buffered, hide the buffering indicator
            setOnBufferingUpdateListener { _, percent ->
                if (percent >= 100) {
                    // Reports the end of buffering directly, bypassing the debounce. It leaves
                    // isBufferingNotified and any pending START runnable untouched.
                    onBuffering?.invoke(false)
                    bufferingListeners.forEach { it.invoke(false) }
                }
            }

            // Subtitle events (IJKPlayer native subtitle support)
            setOnTimedTextListener { _, text ->
                val subtitleText = text?.text
                SecureLog.d(TAG, "Subtitle: ${subtitleText?.take(60) ?: "[cleared]"}")
                // Posted to the main looper so onSubtitleText always runs there. Null text means
                // the subtitle was cleared.
                handler.post { onSubtitleText?.invoke(subtitleText) }
            }

            // Seek completion logging (instead of null)
            setOnSeekCompleteListener {
                SecureLog.d(TAG, "Seek complete")
            }
        }
    }

    // ==========================================
    // PUBLIC API
    // ==========================================

    /**
     * Establece la superficie de video.
     */
    fun setSurface(surface: android.view.Surface?) {
        // Stored so play() can re-attach it to each new player instance. Clearing the surface also
        // drops any stored holder.
        pendingSurface = surface
        if (surface == null) pendingHolder = null
        ijkPlayer?.setSurface(surface)
        SecureLog.d(TAG, "Surface ${if (surface != null) "set" else "cleared"}")
    }

    /**
     * Establece el holder de superficie (SurfaceHolder).
     */
    fun setDisplay(holder: SurfaceHolder?) {
        // Store to re-attach to any new player instance created in play()
        pendingHolder = holder
        // Clearing the holder also drops any stored Surface, so neither is re-attached later.
        if (holder == null) pendingSurface = null
        ijkPlayer?.setDisplay(holder)
        SecureLog.d(TAG, "Display holder ${if (holder != null) "stored & set" else "cleared"}")
    }

    /**
     * Inicia la reproducción de una URL.
     * @param url URL del stream (HLS, MP4, etc.)
     * @param startPaused Si es true y la URL ya está cargada, no reanuda la reproducción
     * @param resumePosition Posición en ms para reanudar después de reconnect
     */
    fun play(url: String, startPaused: Boolean = false, resumePosition: Long = 0) {
        SecureLog.d(TAG, "play() url=$url startPaused=$startPaused resumePosition=$resumePosition")
        PlayerLogger.vodInfo(TAG, "🎬 PLAY url=$url startPaused=$startPaused resumePos=${resumePosition}ms")

        // Always do a full release + recreate when URL changes OR player is not ready.
        if (url != currentUrl || !isPrepared || ijkPlayer == null) {
            // releasePlayer() sets currentUrl to null, so the new URL must be stored after it, not
            // before.
            releasePlayer()
            currentUrl = url
            isPrepared = false
            _isPlaying = false
            signalLostDetected = false
            reconnectAttempts = 0

            // Read by onPrepared and cleared there once the resume seek is handled, so it applies
            // only to this prepare.
            initialResumePosition = resumePosition
            // The loading indicator raised here is lowered in onPrepared just before start().
            onBuffering?.invoke(true)
            bufferingListeners.forEach { it.invoke(true) }

            try {
                val newPlayer = createPlayer()
                ijkPlayer = newPlayer
                // Re-attach stored surface/holder to the new player
                when {
                    // A stored SurfaceHolder wins over a stored Surface. Only one of them is
                    // attached to the new player.
                    pendingHolder != null -> {
                        newPlayer.setDisplay(pendingHolder)
                        SecureLog.d(TAG, "Re-attached stored SurfaceHolder to new player")
                    }
                    pendingSurface != null -> {
                        newPlayer.setSurface(pendingSurface)
                        SecureLog.d(TAG, "Re-attached stored Surface to new player")
                    }
                }
                // The data source is set after the options in createPlayer() and after the
                // surface, then prepared asynchronously. Playback starts in onPrepared because
                // start-on-prepared is 0.
                newPlayer.dataSource = url
                newPlayer.prepareAsync()
                SecureLog.d(TAG, "🎬 IJKPlayer prepareAsync() started for: $url")
                PlayerLogger.vodInfo(TAG, "prepareAsync() iniciado")
            } catch (e: Exception) {
                SecureLog.e(TAG, "Failed to start IJKPlayer: ${e.message}")
                PlayerLogger.vodError(TAG, "❌ Error al iniciar: ${e.message}")
                onError?.invoke("Failed to initialize player: ${e.message}")
            }
        } else {
            // Misma URL y player listo → solo resume si fue pausado
            SecureLog.d(TAG, "Same URL already loaded, resuming")
            // startPaused is only read when the same URL is already prepared. It never pauses a
            // player that is already playing, and it has no effect when the player is rebuilt.
            if (!startPaused) {
                ijkPlayer?.start()
                _isPlaying = true
                onStateChanged?.invoke(true)
                stateListeners.forEach { it.invoke(true) }
            }
        // No notificamos playbackStarted aquí
        }
    }

    @Volatile
    private var _duration: Long = 0L
    @Volatile
    private var _currentPosition: Long = 0L

    /**
     * Duración total del media en milisegundos.
     */
    fun getDuration(): Long {
        // Reads the live player. It returns 0 when there is no player or the call throws.
        return try {
            ijkPlayer?.duration ?: 0L
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * Posición de reproducción actual en milisegundos.
     */
    fun getCurrentPosition(): Long {
        return try {
            ijkPlayer?.currentPosition ?: 0L
        } catch (_: Exception) {
            0L
        }
    }

    /**
     * Indica si el player está reproduciendo activamente.
     */
    fun isPlaying(): Boolean {
        // Returns the tracked flag, not a native query. It is set only by this class's own start,
        // pause, stop and completion paths.
        return _isPlaying
    }

    /**
     * Pausa la reproducción.
     */
    fun pause() {
        try {
            // Stamped even when there is no player. resume() measures the pause length from this.
            pauseTimestamp = System.currentTimeMillis()
            ijkPlayer?.pause()
            _isPlaying = false
            onStateChanged?.invoke(false)
            stateListeners.forEach { it.invoke(false) }
            SecureLog.d(TAG, "Paused at position ${getCurrentPosition()}ms")
        } catch (e: Exception) {
            SecureLog.e(TAG, "pause() error: ${e.message}")
        }
    }

    /**
     * Reanuda la reproducción.
     * Tras una pausa larga hace seekTo a la posición actual antes de reanudar.
     */
    fun resume() {
        try {
            val now = System.currentTimeMillis()
            // A pauseTimestamp of 0 means there was no pause, so the duration is 0 and no seek is
            // made.
            val pauseDuration = if (pauseTimestamp > 0) now - pauseTimestamp else 0
            val currentPos = getCurrentPosition()

            // If paused for a long time (>30s) and we have a valid position,
            // seek to the current position to force a reconnect before resuming.
            if (pauseDuration > LONG_PAUSE_THRESHOLD_MS && currentPos > 0) {
                // Example: a pause of 45 000 ms exceeds 30 000, so the player seeks to the current
                // position before start().
                SecureLog.w(TAG, "Long pause detected (${pauseDuration}ms) - seeking to $currentPos ms to force reconnect")
                ijkPlayer?.seekTo(currentPos)
            }

            // Cleared so a later resume() without a new pause() does not count the old pause.
            pauseTimestamp = 0

            ijkPlayer?.start()
            _isPlaying = true
            onStateChanged?.invoke(true)
            stateListeners.forEach { it.invoke(true) }

            // Restart health check
            lastBufferGrowthTime = System.currentTimeMillis()
            // The stall timer was reset just above, so time spent paused never counts as a stall.
            // Clearing the flag lets a new loss be reported.
            signalLostDetected = false
        } catch (e: Exception) {
            SecureLog.e(TAG, "resume() error: ${e.message}")
        }
    }

    /**
     * Alias para resume().
     */
    fun play() = resume()

    /**
     * Busca a una posición específica en segundos.
     */
    fun seek(positionSeconds: Double) {
        // Converts seconds to milliseconds, truncating the fraction: 1.5 becomes 1500, and 2.0004
        // becomes 2000.
        seekTo((positionSeconds * 1000).toLong())
    }

    /**
     * Busca a una posición específica en milisegundos.
     */
    fun seekTo(positionMs: Long) {
        try {
            ijkPlayer?.seekTo(positionMs)
            SecureLog.d(TAG, "seekTo: ${positionMs}ms")
        } catch (e: Exception) {
            SecureLog.e(TAG, "seekTo() error: ${e.message}")
        }
    }

    /**
     * Detiene la reproducción.
     */
    fun stop() {
        try {
            // The polling loops keep running but skip their work because _isPlaying is false. The
            // player stays allocated.
            ijkPlayer?.stop()
            _isPlaying = false
        } catch (e: Exception) {
            SecureLog.e(TAG, "stop() error: ${e.message}")
        }
    }

    /**
     * Libera todos los recursos.
     */
    fun release() {
        // Stops both polling loops and any pending reconnect, then releases the player.
        handler.removeCallbacks(progressRunnable)
        handler.removeCallbacks(healthCheckRunnable)
        pendingReconnect?.let { handler.removeCallbacks(it) }
        releasePlayer()
    }

    // ==========================================
    // PRIVATE HELPERS
    // ==========================================

    private fun releasePlayer() {
        try {
            // Primero removemos callbacks para evitar que se ejecuten durante liberación
            handler.removeCallbacks(progressRunnable)
            handler.removeCallbacks(healthCheckRunnable)
            
            // Cancel pending buffering indicator
            bufferingDebounceRunnable?.let { handler.removeCallbacks(it) }
            bufferingDebounceRunnable = null
            isBufferingNotified = false

            // Guardamos referencia local y nulificamos la propiedad de la clase primero
            // para evitar que otros hilos intenten usar el player mientras se libera
            val playerToRelease = ijkPlayer
            ijkPlayer = null 
            
            isPrepared = false
            _isPlaying = false
            currentUrl = null

            playerToRelease?.let { player ->
                // Limpiamos listeners antes de liberar
                player.setOnPreparedListener(null)
                player.setOnErrorListener(null)
                player.setOnCompletionListener(null)
                player.setOnInfoListener(null)
                player.setOnBufferingUpdateListener(null)
                player.setOnVideoSizeChangedListener(null)
                player.setOnTimedTextListener(null)
                player.setSurface(null)
                player.setDisplay(null)
                
                // Detenemos y liberamos
                try { player.stop() } catch (_: Exception) {}
                player.release()
                SecureLog.d(TAG, "IJKPlayer released")
            }
        } catch (e: Exception) {
            // Internal state is reset even when native release throws, so the next play()
            // rebuilds.
            SecureLog.e(TAG, "releasePlayer error: ${e.message}")
            // Asegurar que el estado interno quede limpio si falla la liberación nativa
            ijkPlayer = null
            isPrepared = false
            _isPlaying = false
            currentUrl = null
        }
    }

    // ==========================================
    // AUDIO/SUBTITLE TRACKS SUPPORT
    // ==========================================

    /**
     * Representa una pista de audio o subtítulo.
     */
    data class Track(
        val id: String,           // ID único (número de track como string)
        val type: String,         // "audio" o "subtitle"
        val lang: String?,        // "es", "en", etc.
        val title: String?,       // Idioma o "Track N"
        val isSelected: Boolean,  // Si es la pista activa
        val groupIndex: Int,      // Índice de la pista en IJKPlayer
        val trackIndex: Int = 0
    )

    /**
     * Estadísticas de reproducción.
     */
    data class PlaybackStats(
        val resolution: String,
        val videoBitrate: Int,
        val audioBitrate: Int,
        val videoCodec: String,
        val audioCodec: String,
        val estimatedBandwidth: Long,
        val bufferedDuration: Long,
        val droppedFrames: Int
    )

    /**
     * Obtiene lista de pistas de audio disponibles.
     */
    fun getAudioTracks(): List<Track> {
        return getTracksOfType(2, "audio")
    }

    /**
     * Obtiene lista de pistas de subtítulos disponibles.
     */
    fun getSubtitleTracks(): List<Track> {
        return getTracksOfType(3, "subtitle")
    }

    /**
     * Obtiene todas las pistas (audio + subtítulos).
     */
    fun getTracks(): List<Track> {
        return getAudioTracks() + getSubtitleTracks()
    }

    // trackType: 2 = audio, 3 = timed text
    private fun getTracksOfType(trackType: Int, typeName: String): List<Track> {
        val tracks = mutableListOf<Track>()
        try {
            val player = ijkPlayer ?: return emptyList()
            val trackInfos = player.trackInfo ?: return emptyList()

            // Obtenemos qué pistas están seleccionadas
            val selectedAudioTrack = try { ijkPlayer?.getSelectedTrack(2) } catch (e: Exception) { -1 }
            val selectedSubtitleTrack = try { ijkPlayer?.getSelectedTrack(3) } catch (e: Exception) { -1 }

            // The index i is the position in the full trackInfo list across all track types. It
            // serves as both the id and the groupIndex passed back to selectTrack and
            // deselectTrack, so ids are not consecutive within one type.
            for (i in trackInfos.indices) {
                val info = trackInfos[i]
                if (info.trackType == trackType) {
                    val language = info.language
                    // Tracks with no language get the title "Track i", using the same index as the
                    // id.
                    val title = language ?: "Track $i"

                    // Check if this specific track index is selected
                    val isSelected = when (trackType) {
                        2 -> i == selectedAudioTrack
                        3 -> i == selectedSubtitleTrack
                        else -> false
                    }

                    tracks.add(Track(
                        id = i.toString(),
                        type = typeName,
                        lang = language,
                        title = title,
                        isSelected = isSelected,
                        groupIndex = i
                    ))
                }
            }
            // Si no hay tracks de este tipo, devolvemos lista vacía.
        } catch (e: Exception) {
            SecureLog.e(TAG, "getTracksOfType($typeName) error: ${e.message}")
        }
        // If an exception occurs partway through, the tracks collected so far are still returned.
        return tracks
    }

    /**
     * Selecciona una pista específica.
     * @param track La pista a seleccionar
     */
    fun selectTrack(track: Track) {
        // Verificar estado del player
        if (!isPrepared || ijkPlayer == null) {
            SecureLog.w(TAG, "selectTrack ignored: player not prepared")
            return
        }

        // Evitar cambios de track mientras procesa uno
        if (isChangingTrack) {
            SecureLog.w(TAG, "selectTrack ignored: track change already in progress")
            return
        }

        // Debounce: evitar cambios demasiado rápidos
        val now = System.currentTimeMillis()
        val timeSinceLastChange = now - lastTrackChangeTime
        // Example: a call 300 ms after the previous change is dropped, while one at 600 ms goes
        // ahead.
        if (timeSinceLastChange < TRACK_CHANGE_DEBOUNCE_MS) {
            SecureLog.w(TAG, "selectTrack debounced: too fast (${timeSinceLastChange}ms)")
            return
        }

        // Set before any work and cleared on every exit path: the player being gone, the seek
        // callback, the timeout, or an exception.
        isChangingTrack = true
        // Stamped before the switch runs, so even a failed switch opens the 500 ms window.
        lastTrackChangeTime = now

        val wasPlaying = _isPlaying
        // Captured before pausing. The seek after selectTrack returns to this point to flush the
        // old track's queued data.
        val currentPos = getCurrentPosition()

        try {
            // Pause temporarily while switching tracks
            if (wasPlaying) {
                ijkPlayer?.pause()
            }

            // The 200 ms delay lets the pause settle before the native track change.
            handler.postDelayed({
                try {
                    // The player may have been released during the delay. The flag is cleared so
                    // later switches are not blocked.
                    val player = ijkPlayer ?: run {
                        isChangingTrack = false
                        return@postDelayed
                    }

                    player.selectTrack(track.groupIndex)
                    SecureLog.d(TAG, "Selected track: ${track.type} #${track.groupIndex}")

                    SecureLog.d(TAG, "${track.type} track changed: seeking to ${currentPos}ms to flush queues")

                    var seekCompleted = false

                    // Timeout safeguard in case the native seek callback fails to fire
                    val timeoutRunnable = Runnable {
                        if (!seekCompleted && isChangingTrack) {
                            SecureLog.w(TAG, "Track-switch seek timeout! Forcing resume")
                            seekCompleted = true
                            isChangingTrack = false
                            try {
                                player.setOnSeekCompleteListener { onSeekComplete(it) }
                            } catch (_: Exception) {}
                            if (wasPlaying) {
                                try {
                                    player.start()
                                    _isPlaying = true
                                    onStateChanged?.invoke(true)
                                    stateListeners.forEach { it.invoke(true) }
                                } catch (e: Exception) {
                                    SecureLog.e(TAG, "Timeout resume error: ${e.message}")
                                }
                            }
                        }
                    }

                    handler.postDelayed(timeoutRunnable, 3000)

                    player.setOnSeekCompleteListener {
                        // Guards against the timeout having already resumed playback.
                        if (seekCompleted) return@setOnSeekCompleteListener
                        seekCompleted = true
                        handler.removeCallbacks(timeoutRunnable)
                        SecureLog.d(TAG, "Track-switch seek complete, resuming")
                        // One-shot. Later seeks only log.
                        player.setOnSeekCompleteListener { onSeekComplete(it) }
                        // start() is posted to the handler, and isChangingTrack is cleared only
                        // after it runs, so a new switch cannot begin between the seek and the
                        // resume.
                        handler.post {
                            if (wasPlaying) {
                                try {
                                    player.start(); _isPlaying = true
                                    onStateChanged?.invoke(true); stateListeners.forEach { it.invoke(true) }
                                } catch (e: Exception) {
                                    SecureLog.e(TAG, "Resume after track-switch seek error: ${e.message}")
                                    // If resuming fails, the stream is rebuilt at the saved
                                    // position.
                                    recoverFromTrackError(currentPos)
                                }
                            }
                            isChangingTrack = false
                        }
                    }

                    // Seek to flush audio/subtitle queues
                    player.seekTo(currentPos)

                } catch (e: Exception) {
                    SecureLog.e(TAG, "selectTrack native error: ${e.message}")
                    isChangingTrack = false
                    // A native failure during the switch also triggers a full rebuild at the saved
                    // position.
                    recoverFromTrackError(currentPos)
                }
            }, 200)

        } catch (e: Exception) {
            SecureLog.e(TAG, "selectTrack error: ${e.message}")
            isChangingTrack = false
        }
    }

    /**
     * Desactiva una pista específica.
     */
    fun deselectTrack(track: Track) {
        if (!isPrepared || ijkPlayer == null) {
            SecureLog.w(TAG, "deselectTrack ignored: player not prepared")
            return
        }
        try {
            ijkPlayer?.deselectTrack(track.groupIndex)
            SecureLog.d(TAG, "Deselected track: ${track.type} #${track.groupIndex}")
        } catch (e: Exception) {
            SecureLog.e(TAG, "deselectTrack error: ${e.message}")
        }
    }

    /**
     * Desactiva todos los subtítulos.
     *
     * Deselecciona las pistas activas, limpia la UI y, si había una pista activa,
     * hace seek a la posición actual para vaciar el demuxer de subtítulos.
     */
    fun disableSubtitles() {
        if (!isPrepared || ijkPlayer == null) {
            SecureLog.w(TAG, "disableSubtitles ignored: player not prepared")
            return
        }
        try {
            val currentSubTracks = getSubtitleTracks()
            // Computed before deselecting, because afterwards no track would report as selected.
            val hadActiveSubtitle = currentSubTracks.any { it.isSelected }

            // First deselect the subtitle track
            currentSubTracks.filter { it.isSelected }.forEach { track ->
                try { ijkPlayer?.deselectTrack(track.groupIndex) } catch (e: Exception) {
                    SecureLog.e(TAG, "deselect subtitle track error: ${e.message}")
                }
            }
            // Clear UI immediately
            onSubtitleText?.invoke(null)
            SecureLog.d(TAG, "Subtitles disabled")

            // Force a seek to flush the subtitle demuxer queue.
            if (hadActiveSubtitle) {
                val pos = getCurrentPosition()
                SecureLog.d(TAG, "Seeking to ${pos}ms to flush subtitle demuxer")
                // The flush seek runs only when a subtitle was actually active, so disabling
                // already-off subtitles does not seek.
                ijkPlayer?.seekTo(pos)
            }
        } catch (e: Exception) {
            SecureLog.e(TAG, "disableSubtitles error: ${e.message}")
        }
    }

    /**
     * Cambia directamente a una pista de audio específica.
     */
    fun setAudioTrack(track: Track) {
        SecureLog.d(TAG, "setAudioTrack: switching to ${track.lang ?: track.id}")
        selectTrack(track)
    }

    /**
     * Cambia a la pista de audio con el ID indicado, si existe.
     */
    fun setAudioTrack(trackId: String) {
        // An unknown id matches nothing and the call does nothing.
        getAudioTracks().firstOrNull { it.id == trackId }?.let { setAudioTrack(it) }
    }

    /**
     * Cambia directamente a una pista de subtítulos específica.
     * Clears subtitle text first to avoid stale overlay
     * @param track La pista de subtítulos a seleccionar
     */
    fun setSubtitleTrack(track: Track) {
        SecureLog.d(TAG, "setSubtitleTrack: switching to ${track.lang ?: track.id}")
        // Clear any existing subtitle text before switching
        onSubtitleText?.invoke(null)
        // The overlay text was cleared above, even if selectTrack then ignores the call because it
        // is unprepared, already switching or debounced.
        selectTrack(track)
    }

    /**
     * Cambia a la pista de subtítulos con el ID indicado, si existe.
     */
    fun setSubtitleTrack(trackId: String) {
        getSubtitleTracks().firstOrNull { it.id == trackId }?.let { setSubtitleTrack(it) }
    }

    // ==========================================
    // STATS
    // ==========================================

    /** Estadísticas actuales de reproducción */
    fun getPlaybackStats(): PlaybackStats {
        val player = ijkPlayer
        val resolution = currentResolution
        val videoCachedBytes = if (player != null) {
            // Cached byte counts are truncated to Int for PlaybackStats.
            try { player.videoCachedBytes.toInt() } catch (_: Exception) { 0 }
        } else 0
        val audioCachedBytes = try { player?.audioCachedBytes?.toInt() ?: 0 } catch (_: Exception) { 0 }
        val videoCodec = if (player != null) {
            try { player.mediaInfo?.mVideoDecoderImpl ?: "Unknown" } catch (_: Exception) { "Unknown" }
        } else "Unknown"
        val audioCodec = if (player != null) {
            try { player.mediaInfo?.mAudioDecoderImpl ?: "Unknown" } catch (_: Exception) { "Unknown" }
        } else "Unknown"
        val bitrate = currentBitrate
        val bufferedDuration = if (player != null) {
            try { player.videoCachedDuration } catch (_: Exception) { 0L }
        } else 0L
        return PlaybackStats(
            resolution,
            videoCachedBytes,
            audioCachedBytes,
            videoCodec,
            audioCodec,
            bitrate,
            bufferedDuration,
            droppedFrames
        )
    }

    /** Velocidad de red real en KB/s */
    fun getRealNetworkSpeedKbps(): Long {
        // Divides by 1024. For example, 2 097 152 becomes 2048.
        return try {
            (ijkPlayer?.tcpSpeed ?: 0L) / 1024
        } catch (_: Exception) { 0L }
    }

    /** Bitrate del stream en kbps */
    fun getStreamBitrateKbps(): Long {
        return try {
            (ijkPlayer?.bitRate ?: 0L) / 1000
        } catch (_: Exception) { 0L }
    }

    // ==========================================
    // PLAYBACK SPEED
    // ==========================================

    /** Obtiene la velocidad de reproducción actual */
    fun getPlaybackSpeed(): Float {
        return try {
            ijkPlayer?.getSpeed(1f) ?: 1f
        } catch (_: Exception) { 1f }
    }

    /** Establece la velocidad de reproducción (0.5x - 3.0x) */
    fun setPlaybackSpeed(speed: Float) {
        // Out-of-range values are clamped: 4.0 becomes 3.0 and 0.25 becomes 0.5.
        val clampedSpeed = speed.coerceIn(0.5f, 3.0f)
        try {
            ijkPlayer?.setSpeed(clampedSpeed)
            SecureLog.d(TAG, "Playback speed: ${clampedSpeed}x")
        } catch (e: Exception) {
            SecureLog.e(TAG, "setPlaybackSpeed error: ${e.message}")
        }
    }

    companion object {
        private const val USER_AGENT = "NFPROPLAYER"

        /**
         * Shared by all instances, so the libraries load at most once per process once loading
         * succeeds.
         */
        @Volatile
        private var nativeLibsLoaded = false

        /** Carga las librerías nativas de forma anticipada */
        @JvmStatic
        fun loadLibraries() = loadNativeLibs()

        private fun loadNativeLibs() {
            // The flag is set only after a successful load, so a failed load is retried on the
            // next call.
            if (nativeLibsLoaded) return
            try {
                IjkMediaPlayer.loadLibrariesOnce(null)
                IjkMediaPlayer.native_profileBegin("libijkplayer.so")
                nativeLibsLoaded = true
                SecureLog.d("IjkPlayerManager", "✅ IJKPlayer native libraries loaded")
            } catch (e: UnsatisfiedLinkError) {
                SecureLog.e("IjkPlayerManager", "❌ Failed to load IJKPlayer native libs: ${e.message}")
            } catch (e: Exception) {
                SecureLog.e("IjkPlayerManager", "❌ IJKPlayer init error: ${e.message}")
            }
        }
    }

    private fun notifyBufferingEnd() {
        bufferingDebounceRunnable?.let { handler.removeCallbacks(it) }
        bufferingDebounceRunnable = null
        // END is reported only if START was actually delivered, so a cancelled short stall
        // produces no callbacks at all.
        if (isBufferingNotified) {
            isBufferingNotified = false
            SecureLog.d(TAG, "Buffering END (debounced)")
            onBuffering?.invoke(false)
            bufferingListeners.forEach { it.invoke(false) }
        }
    }

    /**
     * The indicator is shown only if buffering lasts 300 ms. A BUFFERING_END inside that window
     * cancels the pending runnable, so nothing is shown.
     */
    private fun notifyBufferingStart() {
        bufferingDebounceRunnable?.let { handler.removeCallbacks(it) }
        bufferingDebounceRunnable = null
        if (!isBufferingNotified) {
            bufferingDebounceRunnable = Runnable {
                isBufferingNotified = true
                SecureLog.d(TAG, "Buffering START (debounced)")
                onBuffering?.invoke(true)
                bufferingListeners.forEach { it.invoke(true) }
            }
            handler.postDelayed(bufferingDebounceRunnable!!, BUFFERING_DEBOUNCE_MS)
        }
    }

    // Seek-complete logging used after the one-shot seek callbacks finish
    private fun onSeekComplete(mp: IMediaPlayer) { SecureLog.d(TAG, "Seek complete") }
    private fun onResumeSeekLogged(mp: IMediaPlayer) { SecureLog.d(TAG, "Seek complete") }
    private fun onSeekCompleteAfterTimeout(mp: IMediaPlayer) { SecureLog.d(TAG, "Seek complete") }

    private fun recoverFromTrackError(lastPosition: Long) {
        // With no current URL there is nothing to replay, so recovery does nothing.
        val url = currentUrl ?: return
        SecureLog.w(TAG, "Recovering from track error: replaying at ${lastPosition}ms")
        // Posted so the rebuild runs after the current listener callback has returned, not inside
        // it.
        handler.post { executeRecovery(url, lastPosition) }
    }
    private fun executeRecovery(url: String, position: Long) {
        // Releasing first leaves currentUrl null, which forces play() down the full rebuild path
        // with a seek-then-start to the position.
        releasePlayer()
        play(url, startPaused = false, resumePosition = position)
    }

    private fun executeAttemptReconnect(url: String, currentPos: Long) {
        try {
            val attempts = reconnectAttempts
            releasePlayer()
            play(url, startPaused = false, resumePosition = currentPos)
            reconnectAttempts = attempts
        } catch (e: Exception) { SecureLog.e(TAG, "Reconnect failed: ${e.message}") }
    }
    private var pendingReconnect: Runnable? = null
    private fun attemptReconnect() {
        val url = currentUrl ?: return
        // The position is captured now, before the delayed release, so the rebuilt player resumes
        // from where the stall began.
        val currentPos = try { getCurrentPosition() } catch (_: Exception) { 0L }
        SecureLog.d(TAG, "Reconnecting attempt #$reconnectAttempts for: $url at position ${currentPos}ms")
        PlayerLogger.vodInfo(TAG, "🔄 RECONNECT #$reconnectAttempts pos=${currentPos}ms")
        // The delay grows with the attempt number: attempt 1 waits 2 s, attempt 5 waits 10 s.
        val reconnect = Runnable { executeAttemptReconnect(url, currentPos) }
        pendingReconnect = reconnect
        handler.postDelayed(reconnect, reconnectAttempts * 2000L)
    }
}
