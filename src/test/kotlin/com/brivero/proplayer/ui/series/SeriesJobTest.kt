/*
 * Plays series episodes through the UI on a TV-sized screen. The @Before step starts StandIns and
 * saves a logged-in session, and single tests switch the device type or register decoders before
 * MainActivity launches. Clicks wait for a text, scroll to it when they can and click. Each play
 * is checked through the intent MainActivity starts, read from Robolectric's list of started
 * activities. The last test also launches PlayerActivity from that intent and polls its player
 * until the episode is really playing.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import android.content.Intent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.focused
import com.brivero.proplayer.moveTo
import com.brivero.proplayer.press
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.player.EpisodePlaylistManager
import com.brivero.proplayer.ui.player.PlayerActivity
import com.brivero.proplayer.ui.player.registerStandInDecoders
import com.brivero.proplayer.ui.player.waitPlaying
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the start: Home → Series → detail (get_series_info) → play an episode → next / resume. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class SeriesJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun loggedInSession() {
        StandIns.start()
        context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit()
            .putString("saved_username", "demo").putString("saved_password", "demo123")
            .putString("device_type", "tv").putBoolean("device_type_configured", true)
            .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl).commit()
    }

    private fun waitFor(text: String, substring: Boolean = true) = compose.waitUntil(30_000) {
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String, substring: Boolean = true) {
        waitFor(text, substring)
        val node = compose.onAllNodes(hasText(text, substring)).onFirst()
        // performScrollTo throws for a node outside a scrollable container. The error is dropped
        // and the click goes ahead.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private fun ActivityScenario<MainActivity>.startedPlayer(): Intent {
        var intent: Intent? = null
        // nextStartedActivity takes the oldest started intent off Robolectric's queue, so each
        // call reads the next one, and a play that is not checked still has to be consumed.
        onActivity { intent = shadowOf(it).nextStartedActivity }
        // With no started activity the !! throws, so a click that opens nothing fails here.
        assertEquals(PlayerActivity::class.java.name, intent!!.component!!.className)
        return intent!!
    }

    @Test
    fun tvCategoryBrowserOpensACategoryAndASeries() {
        ActivityScenario.launch(MainActivity::class.java).use {
            click("Series", substring = false)
            click("Animación", substring = false)
            click("El Bosque Cantor")
            waitFor("Temporada 2")
        }
    }

    @Test
    fun rowsDetailPlayEpisodeAndResume() {
        // Committed before the launch so this run starts with the mobile device type, not the tv
        // one set in @Before.
        context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit().putString("device_type", "mobile").commit()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            click("Series", substring = false)
            // Rows of the stand-in's categories, each card a series of get_series.
            waitFor("Drama")
            click("Los Años del Faro")

            // Detail: seasons and episodes of get_series_info.
            waitFor("Temporada 2")
            click("S01E01")
            val first = scenario.startedPlayer()
            assertTrue(first.getStringExtra("stream_url")!!.endsWith("/series/demo/demo123/502101.mp4"))
            assertEquals("series", first.getStringExtra("stream_type"))
            // Playing S01E01 fills EpisodePlaylistManager with 5 episodes, and the entry after the
            // first is 502102.
            assertEquals(5, EpisodePlaylistManager.getEpisodeCount())
            assertEquals("502102", EpisodePlaylistManager.peekNextEpisode()!!.episodeId)

            // Episode 2, then the player's saved position: the detail page offers to resume it.
            click("S01E02")
            val second = scenario.startedPlayer()
            // The 60_000 ms saved under the player's content_id is what the resume button plays
            // from, as the resume_position check below shows.
            AppPreferences(context).savePlaybackPosition(second.getStringExtra("content_id")!!, 60_000L, 1_500_000L)
            click("REANUDAR T1 E2")
            val resumed = scenario.startedPlayer()
            assertTrue(resumed.getStringExtra("stream_url")!!.endsWith("/502102.mp4"))
            assertEquals(60_000L, resumed.getLongExtra("resume_position", 0L))

            // A resume point in another season than the one shown is played under its own season.
            click("Temporada 2", substring = false)
            click("S02E01")
            // Only consumed, so the queue stays in step for the next check.
            scenario.startedPlayer()
            click("Temporada 1", substring = false)
            click("REANUDAR T2 E1")
            assertTrue(scenario.startedPlayer().getStringExtra("stream_title")!!.startsWith("Los Años del Faro - S02E01"))
            // The button still names T2 E1 after the season 1 list is shown again.
            waitFor("REANUDAR T2 E1")
        }
    }

    @Test
    fun playerControlsOpenWithAKeyAndNextPlaysTheNextEpisode() {
        // Registered before any launch so the player finds decoders for the streams.
        registerStandInDecoders()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            click("Series", substring = false)
            click("Drama", substring = false)
            click("Calle del Puerto")
            click("S01E01")
            ActivityScenario.launch<PlayerActivity>(scenario.startedPlayer()).use { player ->
                fun plays(id: String) = assertTrue("$id plays", waitPlaying(30) {
                    var playing = false
                    player.onActivity {
                        val p = it.currentIjkPlayerManager?.ijkPlayer
                        playing = p != null && p.dataSource.endsWith("/$id.mp4") && p.getSelectedTrack(1) >= 0 &&
                            p.isPlaying && p.currentPosition > 1000
                    }
                    playing
                })
                plays("501101")
                // The remote alone: UP opens the controls on Pausar, the D-pad reaches the next episode.
                compose.press(Key.DirectionUp)
                // waitPlaying serves here as a 5 s wait that keeps the looper running while the
                // controls open.
                assertTrue(waitPlaying(5) { compose.focused("Pausar") })
                compose.press(Key.DirectionDown, times = 2)
                compose.moveTo(Key.DirectionRight, "Siguiente Episodio")
                compose.press(Key.Enter)
                plays("501102")
                assertEquals(1, EpisodePlaylistManager.getCurrentIndex())
            }
        }
    }
}
