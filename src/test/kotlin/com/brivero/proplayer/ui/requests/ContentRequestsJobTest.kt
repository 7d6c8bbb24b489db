/*
 * Drives the content request flow end to end with D-pad key presses on a TV-sized screen. The
 * @Before step starts StandIns and writes a saved session into the app's preferences so
 * MainActivity opens logged in, which is why it has to run before the launch. Each step waits for
 * a text, moves focus to it and presses Enter. The panel's own request list is read over HTTP
 * before and after sending, keyed by a device id unique to the test instance.
 */
package com.brivero.proplayer.ui.requests

import android.content.Context
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.closePanelNotification
import com.brivero.proplayer.moveTo
import com.brivero.proplayer.press
import java.net.URL
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** From the Home menu: trending, a TMDB search through the panel, a request sent and listed in "my requests". */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class ContentRequestsJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * System.nanoTime makes the id differ on every run, so the panel's request list for it holds
     * only this test's request, which the count in "Mis solicitudes (1)" relies on.
     */
    private val device = "REQ-${System.nanoTime()}"

    @Before
    fun savedSession() {
        StandIns.start()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit()
            .putString("saved_username", "demo").putString("saved_password", "demo123")
            .putString("device_type", "tv").putBoolean("device_type_configured", true)
            .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl)
            .putBoolean("profiles_enabled", false).putString("device_mac", device).commit()
    }

    /**
     * Waits up to 60 s for any node whose text contains the given text, and waitUntil fails the
     * test when time runs out.
     */
    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun select(key: Key, text: String) {
        waitFor(text)
        compose.moveTo(key, text)
        compose.press(Key.Enter)
    }

    private fun panelRequests() =
        URL("${StandIns.panelUrl}content_request.php?action=get_user_requests&device_id=$device").readText()

    @Test
    fun searchesTmdbSubmitsARequestAndListsIt() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.closePanelNotification()
            select(Key.DirectionDown, "Solicitudes")
            waitFor("Tendencias")
            waitFor("Tormenta de Arena") // trending of the panel's tmdb.php

            select(Key.DirectionDown, "Buscar película o serie")
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("norte") // typed with the on-screen keyboard
            select(Key.DirectionRight, "Buscar")
            waitFor("Resultados en TMDB")
            // The search results replace the trending list, so its title is gone, and the request
            // is not yet on the panel.
            assertFalse(compose.onAllNodes(hasText("Tormenta de Arena")).fetchSemanticsNodes().isNotEmpty())
            assertFalse(panelRequests().contains("Crónicas del Norte"))

            select(Key.DirectionDown, "Crónicas del Norte")
            select(Key.DirectionRight, "Solicitar") // the result card opens on it
            waitFor("Solicitud enviada: Crónicas del Norte")
            // The match includes the space after the colon, so it depends on how the panel formats
            // its JSON.
            assertTrue(panelRequests().contains("\"tmdb_id\": 91003"))

            compose.moveTo(Key.DirectionUp, "Volver")
            select(Key.DirectionRight, "Mis solicitudes (1)")
            waitFor("Pendiente")
        }
    }
}
