package com.brivero.proplayer.ui.requests

import android.content.Context
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import java.net.URL
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Job 18 from the Home menu: trending, a TMDB search through the panel, a request sent and listed in "my requests". */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class ContentRequestsJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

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

    private fun waitFor(text: String, substring: Boolean = true) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String, substring: Boolean = true) {
        waitFor(text, substring)
        compose.onAllNodes(hasText(text, substring)).onFirst().performClick()
    }

    private fun panelRequests() =
        URL("${StandIns.panelUrl}content_request.php?action=get_user_requests&device_id=$device").readText()

    @Test
    fun searchesTmdbSubmitsARequestAndListsIt() {
        ActivityScenario.launch(MainActivity::class.java).use {
            val sidebar = hasScrollToNodeAction() and hasAnyDescendant(hasText(LocalizationManager.getString(StringKey.LIVE_TV)))
            compose.waitUntil(60_000) { compose.onAllNodes(sidebar).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(sidebar).performScrollToNode(hasText("Solicitudes"))
            click("Solicitudes", substring = false)
            waitFor("Tendencias")
            waitFor("Tormenta de Arena") // trending of the panel's tmdb.php

            click("Buscar película o serie")
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("norte")
            click("Buscar", substring = false)
            waitFor("Resultados en TMDB")
            assertFalse(compose.onAllNodes(hasText("Tormenta de Arena")).fetchSemanticsNodes().isNotEmpty())
            assertFalse(panelRequests().contains("Crónicas del Norte"))

            click("Crónicas del Norte")
            click("Solicitar", substring = false)
            waitFor("Solicitud enviada: Crónicas del Norte")
            assertTrue(panelRequests().contains("\"tmdb_id\": 91003"))

            click("Mis solicitudes (1)")
            waitFor("Pendiente")
        }
    }
}
