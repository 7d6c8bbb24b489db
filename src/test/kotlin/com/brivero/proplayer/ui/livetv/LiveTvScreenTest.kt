package com.brivero.proplayer.ui.livetv

import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import java.net.URL
import java.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Live TV from the Home menu, against the IPTV stand-in (saved session of user demo, TV-sized screen). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class LiveTvScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun savedSession() {
        StandIns.start()
        context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit()
            .putString("saved_username", "demo").putString("saved_password", "demo123")
            .putString("device_type", "tv").putBoolean("device_type_configured", true)
            .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl)
            .putBoolean("profiles_enabled", false).commit()
    }

    @Test
    fun categoriesChannelsEpgFavouriteAndSearch() = ActivityScenario.launch(MainActivity::class.java).use {
        val liveTv = LocalizationManager.getString(StringKey.LIVE_TV)
        compose.waitUntil(60_000) { has(liveTv) }
        compose.onAllNodesWithText(liveTv)[0].performClick()
        waitForText("⭐ Favoritos")

        // Categories: the favourites entry first, then the stand-in's; its first category's channels
        assertTrue(top("⭐ Favoritos") < top("Noticias") && top("Noticias") < top("Deportes"))
        waitForText("Canal 24 Noticias")
        compose.onNodeWithText("Deportes").performClick()
        waitForText("Fútbol Directo")
        assertTrue(compose.onAllNodesWithText("Canal 24 Noticias").fetchSemanticsNodes().isEmpty())

        // A click on a channel shows its programme on air from get_short_epg in the preview
        channelRow("Fútbol Directo").performClick()
        waitForText(standInProgramme(202))

        // Long press toggles the favourite, kept in the preferences, marked in the list and listed under Favoritos
        channelRow("Fútbol Directo").performTouchInput { longClick() }
        compose.waitUntil(5_000) { "202" in prefs().getFavorites("live") }
        compose.onNodeWithContentDescription("Favorito").assertExists()
        compose.onNodeWithText("⭐ Favoritos").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Deporte Total").fetchSemanticsNodes().isEmpty() }
        waitForText("Fútbol Directo")

        // Search across every category, ignoring accents
        compose.onNodeWithText("Noticias").performClick()
        waitForText("Canal 24 Noticias")
        compose.onNodeWithContentDescription("Buscar").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("pequenines")
        waitForText("Pequeñines")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Canal 24 Noticias").fetchSemanticsNodes().isEmpty() }
    }

    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitForText(text: String) = compose.waitUntil(15_000) { has(text) }

    private fun top(text: String): Float = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /** The channel list comes before the preview panel, which repeats the selected channel's name. */
    private fun channelRow(name: String): SemanticsNodeInteraction = compose.onAllNodesWithText(name)[0]

    private fun prefs() = AppPreferences(ApplicationProvider.getApplicationContext<Context>())

    /** Title of the programme on air on the stand-in, as get_short_epg sends it (base64). */
    private fun standInProgramme(streamId: Int): String {
        val json = URL("${StandIns.iptvUrl}player_api.php?username=demo&password=demo123&action=get_short_epg&stream_id=$streamId&limit=1").readText()
        val title = JSONObject(json).getJSONArray("epg_listings").getJSONObject(0).getString("title")
        return String(Base64.getDecoder().decode(title), Charsets.UTF_8)
    }
}
