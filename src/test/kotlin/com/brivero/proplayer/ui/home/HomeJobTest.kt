/*
 * Drives MainActivity under Robolectric on a 1280×720 landscape screen against the StandIns IPTV
 * and panel addresses. Before each test, a saved session is committed straight into the
 * nf_pro_player preferences. The helpers poll the Compose semantics tree: shown matches
 * substrings, waitFor and focusOn wait up to 60 s, and scrollTo scrolls only the rails list. One
 * test seeds a favourite, a history item and a playback position, checks the Home rails, then
 * cancels and confirms the exit dialog. The other walks the panel notification inbox by D-pad and
 * checks over HTTP that the deletion reached the panel.
 */
package com.brivero.proplayer.ui.home

import android.content.Context
import android.view.KeyEvent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.closePanelNotification
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.focused
import com.brivero.proplayer.press
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The Home after the first sync, and the panel's notifications inbox (TV-sized screen). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class HomeJobTest {
    /**
     * The empty rule owns no activity: each test launches MainActivity through ActivityScenario,
     * and the rule then queries that activity's Compose hierarchy.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This value is both stored as device_mac and sent as mac_address in panelNotifications, so
     * the HTTP checks ask about the same device the app reports. System.nanoTime makes it differ
     * from one test instance to the next.
     */
    private val device = "HOME-${System.nanoTime()}"

    @Before
    fun savedSession() {
        StandIns.start()
        // commit() writes synchronously, so every key is in place before the test body calls
        // ActivityScenario.launch.
        context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit()
            .putString("saved_username", "demo").putString("saved_password", "demo123")
            .putString("device_type", "tv").putBoolean("device_type_configured", true)
            .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl)
            .putBoolean("profiles_enabled", false).putString("device_mac", device).commit()
    }

    /**
     * With substring matching, "Tormenta" would also match a card titled "Tormenta de Arena". The
     * helper is true as soon as any node in the merged tree contains the text.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(60_000) { shown(text) }

    /**
     * Polls the shared focused helper for up to 60 s; the D-pad presses that follow rely on focus
     * having settled on that node.
     */
    private fun focusOn(text: String) = compose.waitUntil(60_000) { compose.focused(text) }

    /**
     * Sends Back as a raw ACTION_DOWN then ACTION_UP pair through the activity's dispatchKeyEvent
     * on the main thread, the same path a remote's key takes.
     */
    private fun back(scenario: ActivityScenario<MainActivity>) = scenario.onActivity {
        it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /** Brings a rail's card into view in the Home's list of rails (not the sidebar) and waits for it. */
    private fun scrollTo(text: String) {
        // The matcher picks the node that scrolls vertically, can scroll to a child, and contains
        // no Live TV label. That excludes the sidebar, which lists Live TV. onNode fails unless
        // exactly one node matches.
        val rails = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and
            !hasAnyDescendant(hasText(LocalizationManager.getString(StringKey.LIVE_TV)))
        compose.onNode(rails).performScrollToNode(hasText(text))
        waitFor(text)
    }

    /** Ids of the notifications the panel stand-in sends this device now. */
    private fun panelNotifications(): String {
        // Each call makes a fresh POST to check_notifications and returns the raw response body.
        // The tests only check whether an id such as n-101 appears in it.
        val conn = URL("${StandIns.panelUrl}index.php?action=check_notifications").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        // use closes the output stream, which finishes the JSON body before inputStream is read.
        conn.outputStream.use { it.write("""{"mac_address":"$device"}""".toByteArray()) }
        return conn.inputStream.bufferedReader().use { it.readText() }
    }

    @Test
    fun homeShowsTheRailsAndBackAsksToExit() {
        // These writes happen before launch: favourite live channel 201, movie 1006 in the
        // history, and a position of 120 000 ms out of 3 600 000 ms for it.
        val prefs = AppPreferences(context)
        prefs.addToFavorites("live", "201")
        prefs.addToWatchHistory(WatchHistoryItem(id = "1006", type = "movie", name = "El Gato y la Luna"))
        prefs.savePlaybackPosition("1006", 120_000L, 3_600_000L)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.closePanelNotification()
            waitFor("Tormenta de Arena") // trending from the panel's tmdb.php
            scrollTo("Deporte Total") // favourite channel of the IPTV catalogue
            scrollTo("El Gato y la Luna") // continue watching, from the history
            scrollTo("Un Verano en la Granja") // recently added movies of the catalogue
            scrollTo("Las Aventuras de Pipo") // recently updated series

            // The first Back opens the exit dialog with focus on Sí, salir. Left moves to
            // Cancelar, and Enter dismisses the dialog, which the wait confirms by the question
            // disappearing.
            back(scenario)
            focusOn("Sí, salir")
            compose.press(Key.DirectionLeft) // Cancelar
            compose.press(Key.Enter)
            compose.waitUntil(5_000) { !shown("¿Salir de la aplicación?") }
            // The activity is captured here so isFinishing can be polled outside onActivity after
            // the exit is confirmed.
            lateinit var activity: MainActivity
            scenario.onActivity { activity = it }
            back(scenario)
            focusOn("Sí, salir")
            compose.press(Key.Enter)
            // Confirming the second dialog must finish the activity within 5 s.
            compose.waitUntil(5_000) { activity.isFinishing }
        }
    }

    @Test
    fun panelNotificationShowsAndDeletingItReachesThePanel() {
        // The launch notification is not closed here: its buttons are the entry point to the
        // inbox.
        ActivityScenario.launch(MainActivity::class.java).use {
            focusOn("Cerrar")
            compose.press(Key.DirectionRight, 2) // past Eliminar to Ver todas
            compose.press(Key.Enter)
            waitFor("Contenido reparado")
            // Enter opens the first card of the inbox. Its buttons are Cerrar then Eliminar, so
            // one Right press reaches Eliminar.
            compose.press(Key.Enter) // the inbox's first card opens, its Eliminar is right of Cerrar
            compose.press(Key.DirectionRight)
            compose.press(Key.Enter)
            // The panel is asked again on every poll until n-101 is gone, while n-102 must still
            // be there. This shows that only the chosen notification was deleted.
            compose.waitUntil(10_000) { !panelNotifications().contains("n-101") }
            assertTrue(panelNotifications().contains("n-102"))
            compose.waitUntil(5_000) { !shown("Nuevos canales de deportes") }
            // After the deletion, exactly one Eliminar button remains: the one on the card still
            // in the inbox.
            assertEquals(1, compose.onAllNodes(hasContentDescription("Eliminar")).fetchSemanticsNodes().size)
        }
    }
}
