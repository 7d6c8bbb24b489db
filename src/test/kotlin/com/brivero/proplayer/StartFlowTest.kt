/*
 * Drives MainActivity under Robolectric through its first screens against the panel and IPTV
 * servers that StandIns runs locally, asserting on the Spanish texts shown and on the
 * "nf_pro_player" preferences. A test starts either with empty app data or with a logged-in state
 * that savedSession writes before ActivityScenario.launch. Waits poll the semantics tree until a
 * text appears, and idleUntil also lets the main looper run between polls. Profile changes are
 * checked on the panel's side too, by posting to profiles.php directly and searching the raw JSON
 * it returns.
 */
package com.brivero.proplayer

import android.content.Context
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** From the start: splash, login, profiles and the first sync against the stand-ins. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class StartFlowTest {
    /**
     * An empty rule has no activity of its own: each test launches MainActivity with
     * ActivityScenario, and the rule finds that activity's compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This is the same file and mode the app reads its saved session from, so values written here
     * before a launch are what MainActivity starts with, and values the app writes can be asserted
     * here.
     */
    private val prefs get() = context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE)

    @Before
    fun standIns() {
        // StandIns.start keeps a started flag, so calling it before every test launches the
        // servers at most once per JVM.
        StandIns.start()
    }

    /**
     * Writes a logged-in state: the demo user's credentials, the TV device type already chosen,
     * the IPTV server as the DNS server, and profiles on or off; commit() writes synchronously, so
     * everything is stored before the next launch reads it.
     */
    private fun savedSession(profiles: Boolean) = prefs.edit()
        .putString("saved_username", "demo").putString("saved_password", "demo123")
        .putString("device_type", "tv").putBoolean("device_type_configured", true)
        .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl)
        .putBoolean("profiles_enabled", profiles).commit()

    /**
     * Matching by substring lets a text count when it sits inside a longer label; any number of
     * matches is true.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to 60 s and fails the test by timeout if the text never shows.
     */
    private fun waitFor(text: String) = compose.waitUntil(60_000) { shown(text) }

    /** Like waitUntil, but lets the main looper run (view-model coroutines resume there). */
    private fun idleUntil(timeoutMillis: Long, condition: () -> Boolean) =
        compose.waitUntil(timeoutMillis) { compose.waitForIdle(); condition() }

    private fun click(text: String) {
        waitFor(text)
        // waitFor guarantees at least one match, so onFirst never meets an empty list; of several
        // substring matches, the first in tree order is clicked.
        compose.onAllNodes(hasText(text, substring = true)).onFirst().performClick()
    }

    /** The stand-in panel's profiles of [user], by name. */
    private fun panelProfiles(user: String): String {
        // The panel's profiles endpoint takes a JSON POST; the raw response text is returned and
        // callers search it for names or exact key/value fragments.
        val conn = URL("${StandIns.panelUrl}profiles.php").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.outputStream.use { it.write("""{"action":"get_profiles","username":"$user"}""".toByteArray()) }
        // Reading the input stream sends the request, and HttpURLConnection throws an IOException
        // here for an error status.
        return conn.inputStream.bufferedReader().use { it.readText() }
    }

    @Test
    fun freshStartAsksTheDeviceTypeThenLoginAndSavedSessionSkipsIt() {
        // With empty app data the device-type question comes before any login screen, and choosing
        // Móvil must store "mobile".
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("¿Dónde usarás la aplicación?")
            assertFalse(shown("INGRESAR"))
            click("Móvil")
            click("Continuar")
            waitFor("INGRESAR")
            assertEquals("mobile", prefs.getString("device_type", null))
            assertTrue(shown("Iniciar sesión"))
            // Hilt built the app's component and injected its fields.
            assertNotNull((context as NFProPlayerApp).crashReportService)
            assertNotNull((context as NFProPlayerApp).emulatorReportService)
        }
        // A second launch after the saved session is written must skip the login and go straight
        // to the sync screen.
        savedSession(profiles = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("Sincronizando contenido")
            assertFalse(shown("INGRESAR"))
        }
    }

    @Test
    fun loginTriesTheServersAndRefusesAWrongPassword() {
        // Only the device type is marked configured, with no session, so the app opens on the
        // login form.
        prefs.edit().putBoolean("device_type_configured", true).commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            waitFor("INGRESAR")
            // Text fields in tree order, username first, then password; the collection resolves
            // its nodes when indexed, so fields[1] still finds the password field after the error
            // message shows.
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("demo")
            fields[1].performTextInput("wrong")
            click("INGRESAR")
            waitFor("Credenciales inválidas")

            // Replacement clears the wrong password instead of appending to it.
            fields[1].performTextReplacement("demo123")
            click("INGRESAR")
            // The first server the panel lists is dead; the next one accepts the user.
            waitFor("Sincronizando contenido")
            assertEquals("demo", prefs.getString("saved_username", null))
            // Both sides lose their trailing slash, so the check holds whether or not the app
            // stores the server with one.
            assertEquals(StandIns.iptvUrl.trimEnd('/'), prefs.getString("panel_dns_server", "")!!.trimEnd('/'))
        }
    }

    @Test
    fun profilesFromThePanelWithPinCreateEditAndDelete() {
        // Profiles on, so a profile chooser shows after the splash instead of Home.
        savedSession(profiles = true)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            fun options(name: String) {
                waitFor(name)
                // The profile gets the focus first because the menu key acts on the focused item.
                compose.onAllNodes(hasText(name)).onFirst().performSemanticsAction(SemanticsActions.RequestFocus)
                // Only a key-down event is dispatched to the activity, and it opens the options of
                // the focused profile.
                scenario.onActivity { it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)) }
            }
            // Waits until the panel's profiles are listed before choosing one.
            waitFor("Lucía")
            click("Papá")
            waitFor("PIN de Papá")
            // Four nines and OK on the on-screen keypad, a PIN the test expects to be rejected;
            // onFirst picks the first node with that digit.
            listOf("9", "9", "9", "9", "OK").forEach { key -> compose.onAllNodes(hasText(key)).onFirst().performClick() }
            waitFor("PIN Incorrecto")
            click("Cancelar")

            click("Añadir perfil")
            // Index 0 is the new profile's name and index 1 its PIN.
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("Prueba Inicio")
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("2468")
            click("Guardar")
            waitFor("Prueba Inicio")
            // The new profile must have reached the panel, not just the local list.
            assertTrue(panelProfiles("demo").contains("Prueba Inicio"))

            // Menu on the focused new profile opens its options: a new name keeps the PIN, delete
            // reaches the panel.
            options("Prueba Inicio")
            click("Editar perfil")
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Prueba Nueva")
            click("Guardar")
            // The name and PIN must appear side by side in the panel's JSON, spacing included, so
            // a rename that dropped or changed the PIN fails; idleUntil lets the save coroutine
            // resume on the main looper.
            idleUntil(30_000) { panelProfiles("demo").contains("\"profile_name\": \"Prueba Nueva\", \"pin_code\": \"2468\"") }
            options("Prueba Nueva")
            click("Eliminar perfil")
            // Polls until the deleted name is gone from the panel's answer.
            idleUntil(30_000) { !panelProfiles("demo").contains("Prueba Nueva") }
        }
    }

    @Test
    fun firstSyncFetchesTheCatalogueStepByStep() {
        savedSession(profiles = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            // "Paso" shows once the sync screen reports its steps.
            waitFor("Paso")
            // last_content_sync defaults to 0 here, so any positive value means the sync stored
            // it.
            idleUntil(60_000) { prefs.getLong("last_content_sync", 0L) > 0L }
            idleUntil(30_000) { !shown("Sincronizando contenido") }
        }
    }
}
