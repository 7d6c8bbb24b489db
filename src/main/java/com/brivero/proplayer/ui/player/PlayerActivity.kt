package com.brivero.proplayer.ui.player

import android.app.PictureInPictureParams
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.brivero.proplayer.data.network.NetworkQualityMonitor
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.ui.components.NetworkStatusScaffold
import com.brivero.proplayer.ui.theme.NFProPlayerTheme
import com.brivero.proplayer.ui.utils.hasPipFeature
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.asStateFlow

/**
 * Immersive, full-screen player Activity — thin shell around Compose.
 *
 * - Live TV renders through a native [PlayerView] with a transparent
 *   ComposeView overlay on top ([setupNativeLiveTvLayout]).
 * - Movies, series and other content are rendered fully in Compose
 *   ([setupComposeLayout]) by [MoviePlayerScreen], [SeriesPlayerScreen]
 *   or [LiveTvPlayerScreen].
 * - [dispatchKeyEvent] routes D-pad, Enter and media key-down events to
 *   [onDpadEvent]; everything else goes to `super.dispatchKeyEvent`.
 *
 * Wiring:
 * - [currentIjkPlayerManager] — handed over by the composable screen, read
 *   back by the lifecycle callbacks.
 * - [onDpadEvent] — installed by the Compose side.
 */
@AndroidEntryPoint
class PlayerActivity : Hilt_PlayerActivity() {

    @Inject
    lateinit var networkQualityMonitor: NetworkQualityMonitor

    // ── Mutable refs for cross-lifecycle wiring ──────────────────────

    /** IJKPlayer instance of the VOD screens, paused/resumed/released by the lifecycle. */
    var currentIjkPlayerManager: IjkPlayerManager? = null

    /**
     * The native PlayerView used by Live TV mode. It sits in a FrameLayout
     * underneath the Compose overlay.
     */
    var nativePlayerView: PlayerView? = null

    /** Set by the Compose side; returns true when the key event was consumed. */
    var onDpadEvent: ((keyCode: Int, action: Int) -> Boolean)? = null

    // ── State flow for reactive PiP mode tracking ───────────────────
    private val _isInPipMode = kotlinx.coroutines.flow.MutableStateFlow(false)
    val isInPipMode: kotlinx.coroutines.flow.StateFlow<Boolean> = _isInPipMode.asStateFlow()

    // ── Playback state extras (read once in onCreate) ────────────────

    var streamUrl: String = ""
    var streamTitle: String = ""
    private var streamType: String = ""
    var contentId: String = ""
    private var resumePosition: Long = 0L

    /**
     * Enters picture-in-picture mode with a 16:9 aspect ratio when the device
     * supports it (API 26+).
     */
    fun enterPipMode() {
        // The device feature check comes first, so devices without PiP only log and return,
        // whatever their API level.
        if (!hasPipFeature(this)) {
            SecureLogger.d("PlayerActivity", "PiP not supported on this device")
            return
        }
        // PictureInPictureParams exists only from API 26; below that the call is a silent no-op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // The ratio is fixed at 16:9 whatever the stream's real aspect, so other shapes
                // are letterboxed inside the PiP window.
                val params = PictureInPictureParams.Builder()
                    .setAspectRatio(Rational(16, 9))
                    .build()
                // The framework throws if the activity cannot enter PiP in its current state; the
                // catch keeps a failed attempt from crashing playback.
                enterPictureInPictureMode(params)
                SecureLogger.d("PlayerActivity", "Entered PiP mode")
            } catch (e: Exception) {
                SecureLogger.e(
                    "PlayerActivity",
                    "Failed to enter PiP: ${e.message}"
                )
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  Compose content — when() dispatch to child composables
    // ══════════════════════════════════════════════════════════════════

    private fun setupComposeLayout(streamId: Int, forceRestart: Boolean) {
        setContent {
            NFProPlayerTheme {
                // Current channel; survives configuration changes and is
                // updated in place when the screen switches channels.
                val currentUrl = rememberSaveable { ActivityCallback(this@PlayerActivity, 0).invoke() as MutableState<String> }
                val currentTitle = rememberSaveable { ActivityCallback(this@PlayerActivity, 7).invoke() as MutableState<String> }
                val currentStreamId = rememberSaveable { IntStateFactory(streamId, 0).invoke() as MutableIntState }
                val currentContentId = rememberSaveable { ActivityCallback(this@PlayerActivity, 8).invoke() as MutableState<String> }

                NetworkStatusScaffold(networkQualityMonitor.bannerState.collectAsState().value, Modifier.background(Color.Black)) {
                    // Only "series", "movie" and "movies" get VOD screens; every other value,
                    // including a blank type, falls through to LiveTvPlayerScreen. An exact "live"
                    // never gets here because onCreate routes it to the native layout, but "Live"
                    // or "LIVE" does.
                    when (streamType.lowercase()) {
                        "series" -> SeriesPlayerScreen(
                            currentUrl.value,
                            currentTitle.value,
                            streamType,
                            currentContentId.value,
                            resumePosition,
                            forceRestart,
                            currentStreamId.intValue,
                            null,
                            ActivityCallback(this@PlayerActivity, 1)::invoke,
                            ActivityCallback(this@PlayerActivity, 2)::invoke,
                            // The fields are updated too, so the activity's own copy of the
                            // stream stays in step with the switched channel.
                            // Because this state is saveable, a configuration change keeps the
                            // switched channel instead of reverting to the launch extras.
                            PlayerControlsCallback(this@PlayerActivity, currentUrl, currentTitle, currentStreamId, currentContentId as MutableState<String?>, 0),
                            { manager -> currentIjkPlayerManager = manager },
                        )
                        "movie", "movies" -> MoviePlayerScreen(
                            currentUrl.value,
                            currentTitle.value,
                            streamType,
                            currentContentId.value,
                            resumePosition,
                            forceRestart,
                            currentStreamId.intValue,
                            null,
                            ActivityCallback(this@PlayerActivity, 3)::invoke,
                            ActivityCallback(this@PlayerActivity, 4)::invoke,
                            PlayerControlsCallback(this@PlayerActivity, currentUrl, currentTitle, currentStreamId, currentContentId as MutableState<String?>, 1),
                            { manager -> currentIjkPlayerManager = manager },
                        )
                        else -> LiveTvPlayerScreen(
                            currentUrl.value,
                            currentTitle.value,
                            streamType,
                            currentContentId.value,
                            resumePosition,
                            currentStreamId.intValue,
                            null,
                            onBack = ActivityCallback(this@PlayerActivity, 5)::invoke,
                            onEnterPip = ActivityCallback(this@PlayerActivity, 6)::invoke,
                            onChannelChanged = PlayerControlsCallback(this@PlayerActivity, currentUrl, currentTitle, currentStreamId, currentContentId as MutableState<String?>, 2),
                            onPlayerManagerReady = { },
                        )
                    }
                }
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════
    //  Native PlayerView for Live TV
    // ══════════════════════════════════════════════════════════════════
    //
    // ExoPlayer renders into a native PlayerView attached to a plain
    // FrameLayout via the View hierarchy. A sibling ComposeView provides
    // transparent controls on top.
    // ══════════════════════════════════════════════════════════════════

    private fun setupNativeLiveTvLayout(streamId: Int) {
        val root = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(android.graphics.Color.BLACK)
        }

        // Native PlayerView — rendered directly by the View hierarchy.
        val playerView = PlayerView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The built-in controller is off because the Compose overlay supplies the controls.
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            keepScreenOn = true
        }
        nativePlayerView = playerView
        // Child order sets the stacking: the player view is added first, so it lies beneath the
        // Compose overlay.
        root.addView(playerView)

        // Compose overlay — controls/overlays composited above the player
        val overlayView = androidx.compose.ui.platform.ComposeView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The overlay must be transparent or it would hide the video beneath it.
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
        root.addView(overlayView)

        setContentView(root)

        // Wire Compose overlay
        overlayView.setContent {
            NFProPlayerTheme {
                val currentUrl = rememberSaveable { ActivityCallback(this@PlayerActivity, 9).invoke() as MutableState<String> }
                val currentTitle = rememberSaveable { ActivityCallback(this@PlayerActivity, 10).invoke() as MutableState<String> }
                val currentStreamId = rememberSaveable { IntStateFactory(streamId, 1).invoke() as MutableIntState }
                val currentContentId = rememberSaveable { ActivityCallback(this@PlayerActivity, 11).invoke() as MutableState<String> }

                // This holder is read during composition, so the effect below only re-runs when a
                // recomposition sees a different player reference.
                val player = GlobalPlayerHolder.currentPlayer

                // Attach ExoPlayer to the native PlayerView (outside Compose tree)
                androidx.compose.runtime.LaunchedEffect(player) {
                    // A null player leaves whatever player the view already has attached.
                    if (player != null) {
                        nativePlayerView?.player = player.player
                    }
                }

                NetworkStatusScaffold(networkQualityMonitor.bannerState.collectAsState().value) {
                    LiveTvPlayerScreen(
                        currentUrl.value,
                        currentTitle.value,
                        streamType,
                        currentContentId.value,
                        resumePosition,
                        currentStreamId.intValue,
                        player,
                        true,
                        ActivityCallback(this@PlayerActivity, 12)::invoke,
                        ActivityCallback(this@PlayerActivity, 13)::invoke,
                        PlayerControlsCallback(this@PlayerActivity, currentUrl, currentTitle, currentStreamId, currentContentId as MutableState<String?>, 3),
                        PlayerActivityCallback(this@PlayerActivity, 2)::invoke,
                        PlayerActivityCallback(this@PlayerActivity, 3)::invoke,
                    )
                }
            }
        }
    }

    // ── Lifecycle / overrides ────────────────────────────────────────

    /**
     * Intercept D-pad, Enter and media key-down events for the player.
     *
     * Events the handler does not consume, key-up events and all other keys
     * (back, volume, etc.) are forwarded to `super.dispatchKeyEvent()`.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val action = event.action
        val keyCode = event.keyCode

        // Only intercept key-down events
        if (action == KeyEvent.ACTION_DOWN) {
            // Key-up events for these keys always reach super, even when the matching key-down was
            // consumed here.
            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_CENTER,
                KeyEvent.KEYCODE_DPAD_LEFT,
                KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_ENTER,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PAUSE,
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD,
                KeyEvent.KEYCODE_MEDIA_REWIND -> {
                    // A missing handler counts as "not consumed", so the event falls through to
                    // super.
                    val consumed = onDpadEvent?.invoke(keyCode, action) ?: false
                    if (consumed) {
                        SecureLogger.d("PlayerActivity", "D-pad event handled: keyCode=$keyCode")
                        return true
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        networkQualityMonitor.startMonitoring(lifecycleScope)

        // Force landscape orientation for video playback.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        // Edge-to-edge — decorFitsSystemWindows(false)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Keep the screen on during playback
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Immersive fullscreen — hide system bars
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Swiping reveals the bars only briefly; they hide again without an explicit call.
        insetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Extract extras from the launch intent
        streamUrl = intent.getStringExtra("stream_url") ?: ""
        streamTitle = intent.getStringExtra("stream_title") ?: ""
        streamType = intent.getStringExtra("stream_type") ?: ""
        contentId = intent.getStringExtra("content_id") ?: ""
        resumePosition = intent.getLongExtra("resume_position", 0L)
        val forceRestart = intent.getBooleanExtra("force_restart", false)
        // A missing stream_id defaults to 0, and that value is seeded into the fallback playlist
        // below.
        val streamId = intent.getIntExtra("stream_id", 0)

        SecureLogger.d(
            "PlayerActivity",
            "onCreate: stream_url='$streamUrl', stream_title='$streamTitle', " +
            "stream_type='$streamType', stream_id=$streamId, force_restart=$forceRestart"
        )

        // Point the channel playlist at the requested entry
        val playlistIndex = intent.getIntExtra("playlist_index", 0)
        val mgr = com.brivero.proplayer.data.player.ChannelPlaylistManager
        SecureLogger.d("PlayerActivity", "Playlist check: hasPlaylist=${mgr.hasPlaylist()}, count=${mgr.getChannelCount()}, playlistIndex=$playlistIndex")
        if (mgr.hasPlaylist()) {
            // An out-of-range index, e.g. 5 with 3 channels or -1, leaves the playlist's current
            // index unchanged instead of failing.
            if (savedInstanceState == null && playlistIndex in 0 until mgr.getChannelCount()) {
                mgr.setCurrentIndex(playlistIndex)
            }
        } else {
            // No playlist was set: seed a single-entry list from the intent
            // extras so the prev/next buttons have something to index into.
            SecureLogger.w(
                "PlayerActivity",
                "No playlist present; seeding fallback from intent"
            )
            // The fallback list always holds exactly one entry, so prev/next have nowhere else to
            // go.
            mgr.setPlaylist(
                channels = listOf(
                    com.brivero.proplayer.data.player.ChannelInfo(
                        streamId = streamId,
                        name = streamTitle.ifBlank { "Live Channel" },
                        streamUrl = streamUrl
                    )
                ),
                startIndex = 0
            )
        }

        // Live TV: native PlayerView + ComposeView overlay.
        if (streamType == "live") {
            setupNativeLiveTvLayout(streamId)
            return
        }

        // VOD/Series: Compose-embedded player
        setupComposeLayout(streamId, forceRestart)
    }

    /**
     * The network monitor stops and references are dropped here. Detaching the player stops the
     * destroyed view from holding it, and the player itself is not released.
     */
    override fun onDestroy() {
        super.onDestroy()
        networkQualityMonitor.stopMonitoring()
        // Detach ExoPlayer from the native PlayerView
        nativePlayerView?.player = null
        nativePlayerView = null

        currentIjkPlayerManager = null
    }

    /**
     * Releases the IJKPlayer once a VOD activity is finishing. During
     * configuration changes `isFinishing` is false, so the player is kept.
     * Live TV playback is not released here.
     */
    override fun onStop() {
        super.onStop()
        val isLiveTv = streamType == "live"
        // isFinishing is false during configuration changes, so VOD playback is released only when
        // the activity is really going away. Live TV is never released here.
        if (isFinishing && !isLiveTv) {
            SecureLogger.d("PlayerActivity", "onStop - VOD finishing, releasing IJKPlayer")
            currentIjkPlayerManager?.release()
        }
    }

    override fun onPause() {
        super.onPause()
        // In PiP mode playback keeps running.
        if (_isInPipMode.value) {
            SecureLogger.d("PlayerActivity", "onPause - in PiP mode, keeping playback alive")
            return
        }
        // VOD/Series: pause the IJKPlayer. Live TV keeps playing.
        val isLiveTv = streamType == "live"
        if (!isLiveTv) {
            SecureLogger.d("PlayerActivity", "onPause - VOD mode, pausing IJKPlayer")
            // The manager is null until the VOD screen hands one over, so an early pause is a
            // no-op.
            currentIjkPlayerManager?.pause()
        } else {
            SecureLogger.d("PlayerActivity", "onPause - Live TV, mini-player handles playback")
        }
    }

    // Called by the framework when the activity moves in or out of PiP;
    // updates the reactive flag.
    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Lifecycle callbacks read this flag, so it must be updated on every transition in and out
        // of PiP.
        _isInPipMode.value = isInPictureInPictureMode
        SecureLogger.d(
            "PlayerActivity",
            "PiP mode changed: $isInPictureInPictureMode"
        )
    }

    override fun onResume() {
        super.onResume()
        // Resume the IJKPlayer for VOD/Series; Live TV is skipped.
        val isLiveTv = streamType == "live"
        if (!isLiveTv) {
            SecureLogger.d("PlayerActivity", "onResume - VOD mode, resuming IJKPlayer")
            // Resume is also called on first start and after returning from PiP; with no manager
            // yet it does nothing.
            currentIjkPlayerManager?.resume()
        }
    }

    /**
     * Leaving via Home triggers PiP. finish() and the back key do not go through this hook.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Enter PiP when the user leaves the activity (e.g. presses Home).
        enterPipMode()
    }
}
