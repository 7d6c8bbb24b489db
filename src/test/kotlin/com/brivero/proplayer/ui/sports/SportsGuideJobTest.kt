package com.brivero.proplayer.ui.sports

import android.content.Context
import android.content.Intent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.closePanelNotification
import com.brivero.proplayer.data.player.ChannelPlaylistManager
import com.brivero.proplayer.moveTo
import com.brivero.proplayer.press
import com.brivero.proplayer.ui.player.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The sports guide from the Home menu, with today's matches from the ESPN and TheSportsDB
 * stand-ins (stubs/data/sports.json) and their channels found in the IPTV catalogue's playlist.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class SportsGuideJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun savedSession() {
        StandIns.start()
        ChannelPlaylistManager.clear() // a fresh start: no zapping playlist yet
        context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit()
            .putString("saved_username", "demo").putString("saved_password", "demo123")
            .putString("device_type", "tv").putBoolean("device_type_configured", true)
            .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl)
            .putBoolean("profiles_enabled", false).commit()
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun select(key: Key, text: String) {
        compose.waitUntil(60_000) { shown(text) }
        compose.moveTo(key, text)
        compose.press(Key.Enter)
        compose.waitForIdle()
    }

    private fun started(scenario: ActivityScenario<MainActivity>): Intent? {
        var intent: Intent? = null
        scenario.onActivity { intent = shadowOf(it).nextStartedActivity }
        return intent
    }

    @Test
    fun todaysMatchesOfASportPlayTheirCatalogueChannel() = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        // The Home menu's Deportes entry, below the sections in its scrolling sidebar
        compose.closePanelNotification()
        select(Key.DirectionDown, "Deportes")
        // Today's soccer in the stand-in: 3 matches (a fourth is tomorrow); 6 across every sport
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("FÚTBOL") and hasText("3 EVENTOS")).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(compose.onAllNodes(hasText("TODOS") and hasText("6 EVENTOS")).fetchSemanticsNodes().isEmpty())

        select(Key.DirectionRight, "FÚTBOL")
        compose.waitUntil(10_000) { shown("Real Madrid") && shown("3 EVENTOS HOY") }
        assertFalse(shown("Boston Celtics") || shown("Cruz Azul")) // another sport; tomorrow

        // ESPN's "Man United" is TheSportsDB's "Manchester United": Deporte Total (UK), channel 201
        select(Key.DirectionDown, "Man United")
        assertEquals(201, started(scenario)!!.getIntExtra("stream_id", -1))

        // ESPN+ is not in the catalogue: nothing to play
        select(Key.DirectionDown, "Arsenal")
        assertNull(started(scenario))

        // TheSportsDB lists Fútbol Directo (Spain) for Real Madrid vs Barcelona: the catalogue's channel 202
        select(Key.DirectionDown, "Real Madrid")
        val intent = started(scenario)!!
        assertEquals(PlayerActivity::class.java.name, intent.component?.className)
        assertEquals("Fútbol Directo", intent.getStringExtra("stream_title"))
        assertEquals("live", intent.getStringExtra("stream_type"))
        assertEquals("${StandIns.iptvUrl}live/demo/demo123/202.ts", intent.getStringExtra("stream_url"))
    }
}
