/*
 * Plays live channels end to end. live() writes a saved session and opens Live TV from Home. It
 * then clicks a channel until the preview's ExoPlayer plays that stream with a selected video
 * track past 1 s. Finally it presses Enter on the channel and launches PlayerActivity from the
 * intent MainActivity recorded. Each check runs inside that player and is handed the preview's
 * ExoPlayer; the first test shows the live player uses that same object. waitFor idles Compose on
 * each poll of waitPlaying, and key sends raw key pairs to the activity. The tests cover channel
 * down, the info banner, network loss and return through ConnectivityManager's shadow, and the
 * lock control.
 */
package com.brivero.proplayer.ui.player

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.focused
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.data.player.ChannelPlaylistManager
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.net.URL
import java.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * PlayerActivity started as its callers start it, playing the IPTV stand-in's
 * streams with decoders registered (the device's part), so a selected video track and an advancing
 * position show real playback.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class PlayerJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val base get() = StandIns.iptvUrl

    @Before
    fun standInsAndDecoders() {
        StandIns.start()
        // Decoders are registered before every test so that a selected video track and an
        // advancing position are possible.
        registerStandInDecoders()
    }

    /**
     * waitForIdle on each poll lets composition catch up before done() looks at the semantics tree
     * or the player.
     */
    private fun waitFor(seconds: Long, done: () -> Boolean) = waitPlaying(seconds) { compose.waitForIdle(); done() }

    private fun key(scenario: ActivityScenario<PlayerActivity>, code: Int) = scenario.onActivity {
        it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    /** Title of the programme on air on the stand-in, as get_short_epg sends it (base64). */
    private fun programmeOnAir(streamId: Int): String {
        val json = URL("${base}player_api.php?username=demo&password=demo123&action=get_short_epg&stream_id=$streamId&limit=1").readText()
        // The title arrives base64-encoded; it is decoded as UTF-8 so it can be compared with the
        // text shown on screen.
        return String(Base64.getDecoder().decode(JSONObject(json).getJSONArray("epg_listings").getJSONObject(0).getString("title")), Charsets.UTF_8)
    }

    /**
     * Home → Live TV → Noticias with a saved session: a click on [name] plays it in the preview, Enter
     * on it starts the live player, launched here from the intent it started; [check] gets it with
     * the preview's player.
     */
    private fun live(name: String, id: Int, check: (ActivityScenario<PlayerActivity>, ExoPlayer) -> Unit) {
        // The session is written and committed before MainActivity is launched, just below.
        context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit()
            .putString("saved_username", "demo").putString("saved_password", "demo123")
            .putString("device_type", "tv").putBoolean("device_type_configured", true)
            .putBoolean("session_active", true).putString("panel_dns_server", base)
            .putBoolean("profiles_enabled", false).commit()
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            val liveTv = LocalizationManager.getString(StringKey.LIVE_TV)
            compose.waitUntil(60_000) { has(liveTv) }
            // Index 0 is Home's first Live TV entry.
            compose.onAllNodesWithText(liveTv)[0].performClick()
            compose.waitUntil(15_000) { has(name) }
            // Index 0 is the channel row, since the list comes before the preview panel that
            // repeats the name.
            compose.onAllNodesWithText(name)[0].performClick()
            var preview: ExoPlayer? = null
            assertTrue("the preview plays $name", waitFor(60) {
                // The PlayerView is searched for again on each poll, since the preview may be
                // created only after the click.
                main.onActivity { preview = find(it.window.decorView)?.player as ExoPlayer? }
                preview?.let { plays(it, id) } == true
            })
            // Focus is requested first so that the Enter key input reaches the channel row, which
            // starts the live player.
            compose.onAllNodesWithText(name)[0].performSemanticsAction(SemanticsActions.RequestFocus)
            compose.onAllNodesWithText(name)[0].performKeyInput { pressKey(Key.Enter) }
            var intent: Intent? = null
            // Read once, right after the key input; the !! operator on the next line fails the
            // test if no activity was started.
            main.onActivity { intent = shadowOf(it).nextStartedActivity }
            ActivityScenario.launch<PlayerActivity>(intent!!).use { check(it, preview!!) }
        }
    }

    /**
     * Matching "/101." ties the id to the file name, so 101 would not match .../1010.m3u8. The
     * player must also have a video track selected, be playing, and be past 1 000 ms.
     */
    private fun plays(p: Player, id: Int) = p.currentMediaItem?.localConfiguration?.uri.toString().contains("/$id.") &&
        p.currentTracks.isTypeSelected(C.TRACK_TYPE_VIDEO) && p.isPlaying && p.currentPosition > 1000

    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Depth-first, returning the first PlayerView found in child order, or null if there is none.
     */
    private fun find(view: View): PlayerView? =
        view as? PlayerView ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    @Test
    fun livePlaysTheChannelAndChannelDownSwitchesStreams() = live("Canal 24 Noticias", 101) { scenario, preview ->
        // The live player plays on with the preview's player
        var player: Player? = null
        scenario.onActivity { player = it.nativePlayerView?.player }
        assertSame(preview, player)
        val at = preview.currentPosition
        // Beyond plays, the position must advance at least 1 s past the value sampled here, so the
        // live player is not just paused on the old frame.
        assertTrue("channel 101 plays on", waitFor(30) { plays(preview, 101) && preview.currentPosition > at + 1000 })
        key(scenario, KeyEvent.KEYCODE_CHANNEL_DOWN)
        assertTrue("channel down plays channel 102", waitFor(60) { plays(preview, 102) })
        // After one channel down from 101, the playlist's current index must be 1.
        assertEquals(1, ChannelPlaylistManager.getCurrentIndex())
        // The info banner shows channel 102's programme on air (get_short_epg)
        key(scenario, KeyEvent.KEYCODE_INFO)
        // The expected programme is fetched from the EPG only after INFO is sent, and the banner
        // must show it within 15 s.
        val programme = programmeOnAir(102)
        assertTrue("banner shows $programme", waitFor(15) { has(programme) })
    }

    @Test
    fun liveRetriesTheStreamWhenTheNetworkComesBack() = live("Canal 24 Noticias", 101) { scenario, player ->
        // Switched to channel 102 in the live player (Live TV's own monitors leave its player alone)
        key(scenario, KeyEvent.KEYCODE_CHANNEL_DOWN)
        assertTrue("channel down plays channel 102", waitFor(60) { plays(player, 102) })
        var reconnected = false
        // A seek discontinuity is taken as the sign that the stream was prepared again. Once set,
        // reconnected stays true.
        player.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                reconnected = reconnected || reason == Player.DISCONTINUITY_REASON_SEEK
            }
        })
        // The device's network (with internet) drops during playback: the banner and, below it, the player's status say so
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val network = cm.activeNetwork!!
        // The network is given the INTERNET capability, then every registered callback is told it
        // was lost, as the system would signal.
        shadowOf(cm).setNetworkCapabilities(network, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        val lost = "Sin conexión de red. Reconectando cuando vuelva la señal..."
        assertTrue(waitFor(5) { has("Sin conexión") && has(lost) })
        // single() requires exactly one node with each text; their bounds check that the loss
        // message sits below the banner.
        val (banner, message) = listOf("Sin conexión", lost).map { compose.onAllNodesWithText(it).fetchSemanticsNodes().single().boundsInRoot }
        assertTrue("the loss message shows below the banner", message.top >= banner.bottom)
        // It comes back: the banner says so, and the channel it shows is prepared again and plays
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(network) }
        assertTrue(waitFor(15) { has("Red estable") })
        assertTrue("plays channel 102 again", waitFor(30) { reconnected && plays(player, 102) })
        key(scenario, KeyEvent.KEYCODE_INFO)
        assertTrue("stays on channel 102, as its info bar says", waitFor(5) {
            // The info bar must pair Informativo Sur with N° 2 while 102 plays, so the retry kept
            // the channel rather than switching.
            plays(player, 102) && compose.onAllNodes(hasText("Informativo Sur") and hasAnySibling(hasText("N° 2"))).fetchSemanticsNodes().isNotEmpty()
        })
        // Locked through its top controls (⤢, then the lock), DPAD_UP leaves the controls hidden
        key(scenario, KeyEvent.KEYCODE_DPAD_UP)
        // Up focuses the first top control; Right moves to the next one, and Enter on it must hide
        // the first control.
        assertTrue(waitFor(5) { compose.focused("\u2922") })
        key(scenario, KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(waitFor(5) { compose.focused("\ud83d\udd12") })
        key(scenario, KeyEvent.KEYCODE_ENTER)
        assertTrue(waitFor(5) { !has("\u2922") })
        // The thread's handler is replaced so that an exception during the next key rethrows and
        // fails the test; the original handler is put back afterwards.
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw e } // a crash fails the test
        key(scenario, KeyEvent.KEYCODE_DPAD_UP)
        // waitFor returns false if the label never appears within 2 s, so the controls must stay
        // hidden while locked.
        assertFalse("the controls stay hidden", waitFor(2) { has("\u2922") })
        Thread.currentThread().uncaughtExceptionHandler = handler
    }
}
