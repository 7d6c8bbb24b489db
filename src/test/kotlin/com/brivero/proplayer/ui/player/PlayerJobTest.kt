package com.brivero.proplayer.ui.player

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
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
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import dagger.hilt.android.EntryPointAccessors
import java.net.URL
import java.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 8: PlayerActivity started as its callers start it, playing the IPTV stand-in's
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
        registerStandInDecoders()
    }

    private fun waitFor(seconds: Long, done: () -> Boolean) = waitPlaying(seconds, done)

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
}
