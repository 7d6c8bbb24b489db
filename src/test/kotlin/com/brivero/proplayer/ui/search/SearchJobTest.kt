/*
 * Checks search from Home on a TV-sized screen, reached only with key presses. The @Before step
 * starts StandIns and saves a logged-in session so MainActivity skips login. The test then moves
 * focus to the search entry, waits for the text field to take focus and types a query. It checks
 * the result counts before opening one result.
 */
package com.brivero.proplayer.ui.search

import android.content.Context
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** From the start: Home → search → a movie and a series found by part of their title → the movie's detail. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class SearchJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun savedSession() {
        StandIns.start()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit()
            .putString("saved_username", "demo").putString("saved_password", "demo123")
            .putString("device_type", "tv").putBoolean("device_type_configured", true)
            .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl)
            .putBoolean("profiles_enabled", false).commit()
    }

    /**
     * Matches by substring, so a label only has to contain the text, not equal it.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String) = compose.waitUntil(60_000) { shown(text) }

    @Test
    fun findsAMovieAndASeriesByPartOfTheTitleAndOpensTheMovie() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.closePanelNotification()
            compose.press(Key.DirectionRight) // the rails
            compose.press(Key.DirectionUp) // the top bar
            compose.moveTo(Key.DirectionLeft, "Buscar")
            compose.press(Key.Enter)
            // Typing is held back until a text field is focused, so the input lands on the search
            // screen and not while it is still opening.
            compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and isFocused()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("FARO") // typed with the on-screen keyboard

            // Local catalogue only, case and accents ignored: the movie and the series, nothing else.
            waitFor("La Isla de los Faros")
            waitFor("Los Años del Faro")
            // Each group must count exactly one, so any extra match in either group fails the
            // test.
            assertTrue(shown("Películas (1)") && shown("Series (1)"))

            // Focus moves down from the field to the movie's card before Enter opens it.
            compose.moveTo(Key.DirectionDown, "La Isla de los Faros")
            compose.press(Key.Enter)
            waitFor("Dos hermanas buscan el tesoro") // the detail page's plot, from get_vod_info
        }
    }
}
