/*
 * Walks the Movies section from Home with a saved session, either in the row layout (mobile) or in
 * the category browser (tv). Leaving for the player is seen through Robolectric's shadow of
 * MainActivity. startedPlayer polls nextStartedActivity and checks that the intent targets
 * PlayerActivity, so the tests can assert the stream_url, stream_type and resume_position extras.
 * The third test launches PlayerActivity from that intent with decoders registered, drives its
 * controls by D-pad, and checks that the saved position brings the movie back on Home's Continue
 * Watching rail. noLeftovers clears the movie history before every test.
 */
package com.brivero.proplayer.ui.movies

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.assertWidthIsAtLeast
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.focused
import com.brivero.proplayer.moveTo
import com.brivero.proplayer.press
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.ui.player.IjkPlayerManager
import com.brivero.proplayer.ui.player.PlayerActivity
import com.brivero.proplayer.ui.player.registerStandInDecoders
import com.brivero.proplayer.ui.player.waitPlaying
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** From the start: Home → Movies (rows or the category browser) → detail → play / resume. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class MoviesJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The tests write favourites, parental locks and positions through this object, and read back
     * what the app saved, such as the position after playback.
     */
    private val prefs = AppPreferences(context)

    /**
     * Both device_type puts hit the same key in one editor, and the later one wins.
     * session("mobile") therefore commits "mobile", overriding the earlier "tv".
     */
    private fun session(deviceType: String) {
        StandIns.start()
        context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit()
            .putString("saved_username", "demo").putString("saved_password", "demo123")
            .putString("device_type", "tv").putBoolean("device_type_configured", true)
            .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl)
            .putBoolean("profiles_enabled", false).putString("device_type", deviceType).commit()
    }

    /**
     * Substring match, so "Continuar" also finds "Continuar Viendo"; callers that need an exact
     * label use click's exact flag.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(60_000) { shown(text) }

    /**
     * The click waits up to 60 s for the text, then clicks the first match in semantics order.
     * exact = true stops "Películas" or "0" from also matching longer labels that contain them.
     */
    private fun click(text: String, exact: Boolean = false) {
        waitFor(text)
        compose.onAllNodes(hasText(text, substring = !exact)).onFirst().performClick()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next started
     * activity. That is how the call after Continuar gets the new intent, not the one from
     * Reproducir.
     */
    private fun ActivityScenario<MainActivity>.startedPlayer(): Intent {
        var intent: Intent? = null
        compose.waitUntil(10_000) { onActivity { intent = shadowOf(it).nextStartedActivity }; intent != null }
        // The checked intent must start PlayerActivity; the !! operators fail the test if no
        // intent or component was recorded.
        assertEquals(PlayerActivity::class.java.name, intent!!.component!!.className)
        return intent!!
    }

    @Before
    fun noLeftovers() {
        // Runs before each test, so a movie left in the history cannot change which buttons or
        // rails appear.
        prefs.clearWatchHistoryByType("movie")
    }

    @Test
    fun rowsDetailPlayResumeAndFavourite() {
        session("mobile")
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            click("Películas", exact = true)
            // One row per category of get_vod_categories, its cards the movies of get_vod_streams.
            waitFor("Cine Clásico")
            // Back on the search field closes the search and clears its query: every row shows again.
            compose.onNode(hasContentDescription("Buscar") and hasClickAction()).performClick()
            // The search field only exists after the Buscar click; typing "Metró" must hide the
            // Aventuras row within 10 s.
            compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Metró")
            compose.waitUntil(10_000) { !shown("Aventuras") }
            // Back while searching closes the search and clears the query, so Aventuras reappears.
            compose.press(Key.Back)
            waitFor("Aventuras")
            click("Nosferatu")

            // Detail: the plot of get_vod_info.
            waitFor("Un agente inmobiliario viaja a los Cárpatos")
            // The favourite toggle is found as the clickable node that is a sibling of Reproducir.
            // Clicking it must add movie 1001 to the movie favourites.
            compose.onNode(hasClickAction() and hasAnySibling(hasText("Reproducir"))).performClick()
            assertTrue(prefs.getFavorites("movie").contains("1001"))

            click("Reproducir")
            val play = scenario.startedPlayer()
            val url = play.getStringExtra("stream_url")!!
            assertTrue(url.endsWith("/movie/demo/demo123/1001.mp4"))
            assertEquals("movie", play.getStringExtra("stream_type"))
            // The default of -1 makes a missing extra fail here; a new play must carry 0.
            assertEquals(0L, play.getLongExtra("resume_position", -1L))
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.setRequestProperty("Range", "bytes=0-15")
            // Asking for bytes 0–15 must return 206 Partial Content, so the stream URL the app
            // built serves ranged reads.
            assertEquals(206, conn.responseCode)

            // The player saved a position: opening the movie again offers to continue there.
            prefs.savePlaybackPosition("1001", 60_000L, 5_640_000L)
            // Back through the dispatcher leaves the detail; reopening Nosferatu shows Continuar,
            // whose intent must carry 60 000.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            click("Nosferatu")
            click("Continuar")
            assertEquals(60_000L, scenario.startedPlayer().getLongExtra("resume_position", 0L))
        }
    }

    @Test
    fun categoryBrowserOpensCategoriesAndAsksPinForLockedOne() {
        // The tv layout shows the category browser. Parental control is on with category id 13
        // locked, and the test expects Familiar to ask for the PIN.
        session("tv")
        prefs.setParentalEnabled(true)
        prefs.addLockedCategory("13")
        ActivityScenario.launch(MainActivity::class.java).use {
            click("Películas", exact = true)
            // Categories panel; the grid opens on "Recién Agregadas", the newest movie first.
            waitFor("Cine Clásico")
            waitFor("Un Verano en la Granja")
            click("Aventuras")
            waitFor("La Isla de los Faros")
            // Once Aventuras opens, its grid must drop Nosferatu and list Rumbo al Sur.
            compose.waitUntil(10_000) { !shown("Nosferatu") }
            assertTrue(shown("Rumbo al Sur"))

            // Familiar is locked: the PIN opens it.
            click("Familiar")
            waitFor("PIN de control parental")
            // The locked category's movie must stay hidden until the PIN is entered.
            assertFalse(shown("El Gato y la Luna"))
            // Each key is clicked with an exact match, so "0" hits only the keypad digit.
            listOf("0", "0", "0", "0", "OK").forEach { click(it, exact = true) }
            waitFor("El Gato y la Luna")
        }
    }

    @Test
    fun playerControlsAndContinueWatchingOnHome() {
        session("tv")
        // The decoders are registered before launch so that the player started from the intent
        // actually plays and its position advances.
        registerStandInDecoders()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            click("Películas", exact = true)
            click("Nosferatu")
            click("Reproducir")
            ActivityScenario.launch<PlayerActivity>(scenario.startedPlayer()).use { player ->
                var manager: IjkPlayerManager? = null
                // position is -1 until the manager's ijkPlayer exists and is playing, so
                // plays(past) only passes once real playback is beyond past ms.
                fun position() = manager?.ijkPlayer?.takeIf { it.isPlaying }?.currentPosition ?: -1L
                // Each poll fetches the activity's current manager again, since it may not exist
                // when the player first starts.
                fun plays(past: Long) = assertTrue("plays past $past", waitPlaying(30) {
                    player.onActivity { manager = it.currentIjkPlayerManager }
                    position() > past
                })
                plays(1000)
                // The remote alone: UP opens the controls on Pausar, the D-pad moves between them.
                compose.press(Key.DirectionUp)
                // The first Up must open the controls with focus on Pausar within 5 s.
                assertTrue(waitPlaying(5) { compose.focused("Pausar") })
                compose.moveTo(Key.DirectionDown, "Audio y Subtítulos")
                compose.press(Key.Enter)
                waitFor("Seleccionado")
                compose.press(Key.Enter)
                compose.waitUntil(5_000) { !shown("Seleccionado") }
                compose.moveTo(Key.DirectionUp, "Ajuste")
                compose.press(Key.Enter)
                waitFor("Rellenar")
                // Forward 10 s, pause and leave: past 10 s, the position is kept.
                compose.moveTo(Key.DirectionDown, "Retroceder 10s")
                compose.moveTo(Key.DirectionRight, "Adelantar 10s")
                // Playback must be running before the position is sampled, so the skip is measured
                // from a live position.
                plays(0)
                val at = position()
                compose.press(Key.Enter)
                // Forward 10 s plus at least one more second of play: if at is 2 000 ms, the wait
                // needs a position past 13 000 ms.
                plays(at + 11_000)
                // Idling the main looper for 1.5 s lets at least one of the once-a-second progress
                // reports run after the skip, so the saved position is past 10 s.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)) // a progress report (one a second) after it
                compose.moveTo(Key.DirectionLeft, "Pausar")
                // Pausar must keep a touch target of at least 48 dp wide.
                compose.onNode(hasContentDescription("Pausar")).assertWidthIsAtLeast(48.dp)
                compose.press(Key.Enter)
                // Two Back presses after Pause leave the player; use() then closes its scenario.
                compose.press(Key.Back, times = 2)
            }
            val saved = prefs.getPlaybackPosition("1001")
            // The saved position must exceed 10 000 ms, which only the forward skip can produce in
            // this time.
            assertTrue("saved $saved", saved > 10_000)
            // Home's Continue Watching (in the rails beside its menu) resumes it there.
            repeat(2) { scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
            compose.waitUntil(10_000) { !shown("Reciente") }
            // Its card there: the title over an episode line, empty for a movie.
            val continueCard = hasText("Nosferatu") and hasText("", substring = false)
            waitFor("Continuar Viendo")
            // Index 1 takes the second node that can scroll to a child in semantics order, the
            // rails list next to Home's menu.
            compose.onAllNodes(hasScrollToNodeAction())[1].performScrollToNode(continueCard)
            compose.onNode(continueCard).performClick()
            // Resuming from the rail must pass exactly the position saved by the player.
            assertEquals(saved, scenario.startedPlayer().getLongExtra("resume_position", 0L))
        }
    }
}
