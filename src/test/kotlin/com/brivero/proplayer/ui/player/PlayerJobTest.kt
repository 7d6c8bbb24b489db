package com.brivero.proplayer.ui.player

import android.content.Context
import android.content.Intent
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.data.player.ChannelInfo
import com.brivero.proplayer.data.player.ChannelPlaylistManager
import com.brivero.proplayer.data.player.EpisodeInfo
import com.brivero.proplayer.data.player.EpisodePlaylistManager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import dagger.hilt.android.EntryPointAccessors
import java.net.URL
import java.time.Duration
import java.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * Jobs 8, 13, 14: PlayerActivity started as its callers start it, playing the IPTV stand-in's
 * streams with decoders registered (the device's part), so a selected video track and an advancing
 * position show real playback.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h540dp")
class PlayerJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val base get() = StandIns.iptvUrl

    @Before
    fun standInsAndDecoders() {
        StandIns.start()
        fun codec(name: String, format: MediaFormat, colors: IntArray, codec: ShadowMediaCodec.CodecConfig.Codec) {
            ShadowMediaCodecList.addCodec(
                MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(
                    MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setIsEncoder(false).setColorFormats(colors).build()
                ).build()
            )
            ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024, codec))
        }
        codec("stand-in.avc", MediaFormat.createVideoFormat("video/avc", 320, 240),
            intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)) { input, output -> output.put(input) }
        codec("stand-in.aac", MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), intArrayOf()) { input, output ->
            input.position(input.limit())
            repeat(1024) { output.putShort(0) }
        }
        MediaCodecUtil.clearDecoderInfoCache()
    }

    /** Runs the main looper in small steps, in real time, until [done] or the deadline. */
    private fun waitFor(seconds: Long, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return true
            Thread.sleep(2)
        }
        return false
    }

    private fun intent(url: String, title: String, type: String) =
        Intent(context, PlayerActivity::class.java).putExtra("stream_url", url).putExtra("stream_title", title)
            .putExtra("stream_type", type)

    private fun key(scenario: ActivityScenario<PlayerActivity>, code: Int) = scenario.onActivity {
        it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    /** Title of the programme on air on the stand-in, as get_short_epg sends it (base64). */
    private fun programmeOnAir(streamId: Int): String {
        val json = URL("${base}player_api.php?username=demo&password=demo123&action=get_short_epg&stream_id=$streamId&limit=1").readText()
        return String(Base64.getDecoder().decode(JSONObject(json).getJSONArray("epg_listings").getJSONObject(0).getString("title")), Charsets.UTF_8)
    }

    /** Whether the activity's Compose views show [text], read from their semantics. */
    private fun shows(scenario: ActivityScenario<PlayerActivity>, text: String): Boolean {
        fun has(node: SemanticsNode): Boolean =
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || node.children.any(::has)
        fun walk(view: View): Boolean = (view is ViewRootForTest && has(view.semanticsOwner.unmergedRootSemanticsNode)) ||
            (view is ViewGroup && (0 until view.childCount).any { walk(view.getChildAt(it)) })
        var found = false
        scenario.onActivity { found = walk(it.window.decorView) }
        return found
    }

    @Test
    fun livePlaysTheChannelAndChannelDownSwitchesStreams() {
        val channels = listOf(101, 102).map { ChannelInfo(it, "Canal $it", "${base}live/demo/demo123/$it.ts") }
        ChannelPlaylistManager.setPlaylist(channels, 0)
        EntryPointAccessors.fromApplication(context, PlayerEntryPoint::class.java).appPreferences()
            .apply { saveDnsServer(base); saveCredentials("demo", "demo123") }
        ActivityScenario.launch<PlayerActivity>(
            intent(channels[0].streamUrl, "Canal 101", "live").putExtra("stream_id", 101).putExtra("playlist_index", 0)
        ).use { scenario ->
            var player: ExoPlayer? = null
            fun playing(id: Int): Boolean {
                scenario.onActivity { player = it.nativePlayerView?.player as ExoPlayer? }
                val p = player ?: return false
                return p.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/$id.ts") &&
                    p.currentTracks.isTypeSelected(C.TRACK_TYPE_VIDEO) && p.isPlaying && p.currentPosition > 1000
            }
            assertTrue("channel 101 plays", waitFor(60) { playing(101) })
            key(scenario, KeyEvent.KEYCODE_CHANNEL_DOWN)
            assertTrue("channel down plays channel 102", waitFor(60) { playing(102) })
            assertEquals(1, ChannelPlaylistManager.getCurrentIndex())
            // The info banner shows channel 102's programme on air (get_short_epg)
            key(scenario, KeyEvent.KEYCODE_INFO)
            val programme = programmeOnAir(102)
            assertTrue("banner shows $programme", waitFor(15) { shows(scenario, programme) })
        }
    }

    @Test
    fun liveRetriesTheStreamWhenTheNetworkComesBack() {
        ActivityScenario.launch<PlayerActivity>(
            intent("${base}live/demo/demo123/101.ts", "Canal 101", "live").putExtra("stream_id", 101)
        ).use { scenario ->
            var player: ExoPlayer? = null
            assertTrue("plays", waitFor(60) {
                scenario.onActivity { player = it.nativePlayerView?.player as ExoPlayer? }
                player?.run { isPlaying && currentPosition > 1000 } == true
            })
            var reconnected = false
            player!!.addListener(object : Player.Listener {
                override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                    reconnected = reconnected || reason == Player.DISCONTINUITY_REASON_SEEK
                }
            })
            // The network drops during playback and comes back
            val cm = context.getSystemService(ConnectivityManager::class.java)!!
            val network = cm.activeNetwork!!
            shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
            assertTrue("the stream is prepared again and plays", waitFor(30) { reconnected && player!!.isPlaying })
        }
    }

    @Test
    fun moviePlaysFromTheSavedPositionAndSavesProgressOnExit() {
        val prefs = EntryPointAccessors.fromApplication(context, PlayerEntryPoint::class.java).appPreferences()
        val scenario = ActivityScenario.launch<PlayerActivity>(
            intent("${base}movie/demo/demo123/1001.mp4", "Nosferatu", "movie")
                .putExtra("content_id", "1001").putExtra("resume_position", 3000L).putExtra("force_restart", false)
        )
        var startedAt = -1L
        assertTrue("plays with a selected video track", waitFor(60) {
            var manager: IjkPlayerManager? = null
            scenario.onActivity { manager = it.currentIjkPlayerManager }
            val p = manager?.ijkPlayer
            if (p != null && p.getSelectedTrack(1) >= 0 && p.isPlaying && startedAt < 0) startedAt = p.currentPosition
            // Past 6 s: positions under 5 s are not saved.
            p != null && startedAt >= 0 && p.currentPosition > 6000
        })
        assertTrue("resumed at the saved 3 s, started at $startedAt", startedAt >= 3000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)) // one more progress report
        scenario.close()
        assertTrue("position saved on exit", prefs.getPlaybackPosition("1001") > startedAt)
    }

    @Test
    fun seriesPlaysAnEpisodeAndNextGoesToTheNextEpisode() {
        val episodes = listOf(1, 2).map {
            EpisodeInfo("50110$it", 501, "Calle del Puerto", 1, it, "Episodio $it", "${base}series/demo/demo123/50110$it.mp4", "mp4")
        }
        EpisodePlaylistManager.setPlaylist(501, "Calle del Puerto", episodes, 0)
        ActivityScenario.launch<PlayerActivity>(
            intent(episodes[0].streamUrl, "Calle del Puerto - S01E01", "series").putExtra("content_id", "501_501101")
        ).use { scenario ->
            fun playing(id: String): Boolean {
                var manager: IjkPlayerManager? = null
                scenario.onActivity { manager = it.currentIjkPlayerManager }
                val p = manager?.ijkPlayer ?: return false
                return p.dataSource.endsWith("/$id.mp4") && p.getSelectedTrack(1) >= 0 && p.isPlaying && p.currentPosition > 1000
            }
            assertTrue("episode 1 plays", waitFor(60) { playing("501101") })
            key(scenario, KeyEvent.KEYCODE_MEDIA_NEXT)
            assertTrue("next plays episode 2", waitFor(60) { playing("501102") })
            assertEquals(1, EpisodePlaylistManager.getCurrentIndex())
        }
    }
}
