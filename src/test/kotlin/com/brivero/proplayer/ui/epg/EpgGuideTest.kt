/*
 * Opens the EPG guide from Home by D-pad presses through the RemoteKeys helpers, after a saved
 * session of user demo is written. Grid rows are compared with programmes fetched straight from
 * the IPTV server's get_short_epg, formatted with hhmm, so the test expects the grid to show the
 * same HH:mm text. Playback is checked by walking the activity's view tree to the ExoPlayer
 * PlayerView and reading its current media URI.
 */
package com.brivero.proplayer.ui.epg

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.closePanelNotification
import com.brivero.proplayer.moveTo
import com.brivero.proplayer.press
import com.google.android.exoplayer2.ui.PlayerView
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The EPG guide from the Home menu, against the IPTV stand-in (saved session of user demo). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class EpgGuideTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * start and stop are epoch seconds, and times is the label the grid is expected to show for
     * them.
     */
    private class Programme(val title: String, val start: Long, val stop: Long) {
        val times: String get() = "${hhmm(start)} - ${hhmm(stop)}"
    }

    @Before
    fun savedSession() {
        // The session must be stored before the activity launches, since the app reads it at
        // start.
        StandIns.start()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit()
            .putString("saved_username", "demo").putString("saved_password", "demo123")
            .putString("device_type", "tv").putBoolean("device_type_configured", true)
            .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl)
            .putBoolean("profiles_enabled", false).commit()
    }

    @Test
    fun guideShowsProgrammesMovesTheWindowAndPlaysAChannel() = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        compose.closePanelNotification()
        // Down through the Home menu until its guide entry has the focus.
        compose.moveTo(Key.DirectionDown, "Guía TV")
        compose.press(Key.Enter)

        // The first category's channels, each with the programme the stand-in has on air now
        val programmes = standInProgrammes(101)
        // The programme whose start-to-stop span holds the current time; first() throws if none
        // does.
        val onAir = programmes.first { it.start * 1000 <= System.currentTimeMillis() && System.currentTimeMillis() < it.stop * 1000 }
        // A row matches only when the channel name, the programme times and a click action are all
        // on one node.
        compose.waitUntil(60_000) { has(row("Canal 24 Noticias", onAir.times)) }
        assertEquals(true, has(row("Canal 24 Noticias", onAir.title)))

        // Enter on a row plays the channel in the embedded player, from the stand-in's stream
        compose.moveTo(Key.DirectionDown, "Canal 24 Noticias")
        compose.press(Key.Enter)
        compose.waitUntil(15_000) { embeddedPlayerUri(scenario) != null }
        // The expected stream URL is built from the user, password and stream 101 as an HLS
        // playlist.
        assertEquals("${StandIns.iptvUrl}live/demo/demo123/101.m3u8", embeddedPlayerUri(scenario))

        // Four hours on (Right moves the window 30 min): the programme on air leaves it, a later one comes in
        compose.press(Key.DirectionRight, 8)
        // The first programme starting more than four hours from now, which must now be inside the
        // window.
        val later = programmes.first { it.start * 1000 > System.currentTimeMillis() + 4 * 3600_000L }
        compose.waitUntil(5_000) { has(row("Canal 24 Noticias", later.times)) }
        assertEquals(false, has(row("Canal 24 Noticias", onAir.times)))

        // Back to now
        compose.press(Key.DirectionUp, 2) // the categories, the header
        // Right along the header until the entry that returns to the current time has the focus.
        compose.moveTo(Key.DirectionRight, "Ahora")
        compose.press(Key.Enter)
        compose.waitUntil(5_000) { has(row("Canal 24 Noticias", onAir.times)) }
    }

    /**
     * True when at least one node matches, without failing when none does.
     */
    private fun has(matcher: androidx.compose.ui.test.SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /** A channel's row of the grid, holding [text] among its programmes. */
    private fun row(name: String, text: String) = hasText(name) and hasText(text) and hasClickAction()

    private fun embeddedPlayerUri(scenario: ActivityScenario<MainActivity>): String? {
        var uri: String? = null
        // onActivity runs the block on the main thread and returns after it, so the captured uri
        // is set by the time it is read; any missing link in the chain gives null.
        scenario.onActivity { uri = find(it.window.decorView)?.player?.currentMediaItem?.localConfiguration?.uri?.toString() }
        return uri
    }

    /**
     * Depth first, returning the first PlayerView found in child order.
     */
    private fun find(view: View): PlayerView? = when (view) {
        is PlayerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    /** The programmes get_short_epg gives for the channel, as the guide asks for them (12). */
    private fun standInProgrammes(streamId: Int): List<Programme> {
        // The same limit of 12 the guide asks for, so both see the same programmes.
        val json = URL("${StandIns.iptvUrl}player_api.php?username=demo&password=demo123&action=get_short_epg&stream_id=$streamId&limit=12").readText()
        val listings = JSONObject(json).getJSONArray("epg_listings")
        return (0 until listings.length()).map { listings.getJSONObject(it) }.map {
            // Titles arrive Base64-encoded and Kotlin's String(ByteArray) decodes the bytes as
            // UTF-8.
            Programme(String(Base64.getDecoder().decode(it.getString("title"))), it.getLong("start_timestamp"), it.getLong("stop_timestamp"))
        }
    }

    private companion object {
        /**
         * Formats in the default time zone and locale; a new formatter per call.
         */
        fun hhmm(seconds: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(seconds * 1000))
    }
}
