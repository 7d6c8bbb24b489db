/*
 * Runs the settings screen against StandIns on a TV-sized screen, one area per test. @Before saves
 * a logged-in mobile session and points the diagnostics host at 127.0.0.1. @After turns proxy mode
 * off, sets the language back to es, restores the default Locale and clears that property, since
 * ProxyManager, LocalizationManager and Locale outlive a single test. openSettings launches
 * MainActivity, opens Ajustes and runs the test body while the activity lives. Results are checked
 * on screen, in the shared preferences, on the panel over HTTP, or on a local socket.
 */
package com.brivero.proplayer.ui.settings

import android.content.Context
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.proxy.ProxyManager
import java.io.File
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** From the start: Home → Ajustes, against the stand-ins (TV-sized screen). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class SettingsJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use fetches the preferences again.
     */
    private val prefs get() = context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE)
    private val locale = Locale.getDefault()

    @Before
    fun loggedInSession() {
        StandIns.start()
        // Every fixed test host of the diagnostics is this machine.
        System.setProperty("proplayer.diagnostics.host", "127.0.0.1")
        prefs.edit().putString("saved_username", "demo").putString("saved_password", "demo123")
            .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl)
            .putString("device_type", "mobile").putBoolean("device_type_configured", true).commit()
    }

    @After
    fun restore() {
        ProxyManager.getInstance()?.setProxyModeEnabled(false)
        LocalizationManager.setLanguage("es")
        Locale.setDefault(locale)
        System.clearProperty("proplayer.diagnostics.host")
    }

    /**
     * Whole-text match, so a label with more text around it does not count.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Clicks the first match without scrolling, which suits dialogs and nodes already on screen.
     * click scrolls first and then comes here.
     */
    private fun press(text: String) {
        waitFor(text)
        compose.onAllNodes(hasText(text)).onFirst().performClick()
    }

    private fun click(text: String) {
        waitFor(text)
        compose.onAllNodes(hasText(text)).onFirst().performScrollTo()
        press(text)
    }

    /**
     * Key presses go to the root, so they act on whatever holds focus.
     */
    @OptIn(ExperimentalTestApi::class)
    private fun keys(keys: List<Key>) = keys.forEach { compose.onRoot().performKeyInput { pressKey(it) } }

    // A category of the left list, scrolled into the list first (the list composes only what shows).
    private fun category(text: String) {
        // The first scrollable container is taken as the left list, and performScrollToNode gets
        // the item composed before click looks for it.
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
        click(text)
    }

    private fun openSettings(test: () -> Unit) = ActivityScenario.launch(MainActivity::class.java).use {
        compose.waitUntil(60_000) { compose.onAllNodes(hasContentDescription("Ajustes")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasContentDescription("Ajustes")).onFirst().performSemanticsAction(androidx.compose.ui.semantics.SemanticsActions.OnClick)
        waitFor("Mi Cuenta")
        test()
    }

    /**
     * The expected date is formatted with the default locale and dd/MM/yyyy, the form the screen
     * is expected to show.
     */
    @Test
    fun accountInfoFromTheIptvServer() = openSettings {
        // demo's user_info: expires 4102444800, 2 connections, none in use.
        waitFor(SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(4102444800L * 1000)))
        assertTrue(shown("0 / 2"))
        assertTrue(shown("demo"))
    }

    @Test
    fun languageSwitchChangesTheTextsAndIsAppliedAtStart() {
        openSettings {
            category("Ajustes del Reproductor")
            click("Inglés")
            waitFor("Player Settings")
            assertFalse(shown("Ajustes del Reproductor"))
        }
        // Checked after the scenario closes, then a new launch must start with the English
        // configuration.
        assertEquals("en", prefs.getString("app_language", null))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { assertEquals("en", it.resources.configuration.locales[0].language) }
        }
    }

    @Test
    fun pinThenParentalControlSwitchesOnlyWithTheRightPin() = openSettings {
        category("Control Parental")
        keys(listOf(Key.DirectionRight, Key.DirectionDown, Key.Enter)) // Cambiar PIN
        val fields = compose.onAllNodes(hasSetTextAction())
        // Both fields get the same PIN, and the saved parental_pin must equal it.
        fields[0].performTextInput("4321")
        fields[1].performTextInput("4321")
        press("Confirmar")
        waitFor("PIN configurado")
        assertEquals("4321", prefs.getString("parental_pin", null))

        keys(listOf(Key.DirectionUp, Key.Enter)) // the parental switch asks for the PIN
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("1111")
        press("Confirmar")
        waitFor("PIN Incorrecto")
        // 1111 differs from the saved 4321, so the switch stays off and the dialog stays open
        // until Cancelar.
        assertFalse(prefs.getBoolean("parental_enabled", false))
        press("Cancelar")
        // After cancelling, focus is back on the switch, so Enter alone asks for the PIN again.
        keys(listOf(Key.Enter))
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("4321")
        press("Confirmar")
        waitFor("Control parental activado")
        assertTrue(prefs.getBoolean("parental_enabled", false))
    }

    @Test
    fun clearCacheEmptiesTheCacheFolder() {
        // Written before the launch: 4096 bytes in the app's cache folder that clearing must
        // remove.
        File(context.cacheDir, "poster.jpg").writeText("x".repeat(4096))
        openSettings {
            category("Sincronización")
            click("Limpiar caché")
            waitFor("Caché limpiada")
            // Removal may finish after the message shows, so the file is polled for up to 10 s.
            compose.waitUntil(10_000) { !File(context.cacheDir, "poster.jpg").exists() }
        }
    }

    @Test
    fun diagnosticRunsToTheEndAndTheReportReachesThePanel() = openSettings {
        category("Diagnóstico")
        click("Ejecutar diagnóstico")
        waitFor("Estado:", substring = true)
        // The stream check reads the first bytes of the IPTV stand-in's stream.
        waitFor("Primeros datos recibidos", substring = true)
        click("Enviar diagnóstico")
        waitFor("DIAG-", substring = true)
        // The device id is read from the same preferences the app stores it in, and it keys the
        // panel's status query.
        val deviceId = prefs.getString("device_mac", "")!!
        val status = URL("${StandIns.panelUrl}?action=get_network_status&device_id=$deviceId").readText()
        assertTrue(status, status.contains("\"last_check\""))
    }

    @Test
    fun proxyModeFromThePanelRoutesRequestsThroughTheProxy() {
        // The proxy stand-in the panel's proxy_config names (127.0.0.1:18089): records request lines.
        val seen = Collections.synchronizedList(mutableListOf<String>())
        // seen is synchronized because the accept thread adds to it while the test thread reads.
        // reuseAddress is set before bind, where it takes effect, so a port left in TIME_WAIT by
        // an earlier run can be bound again.
        val proxy = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress("127.0.0.1", 18089)) }
        Thread {
            // accept throws once the socket is closed. runCatching drops that, and the loop ends
            // on isClosed.
            while (!proxy.isClosed) runCatching {
                // Each connection hands its first line to seen, gets a 502 with an empty body and
                // is closed.
                proxy.accept().use { s ->
                    seen += s.getInputStream().bufferedReader().readLine()
                    s.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".toByteArray())
                }
            }
        }.apply { isDaemon = true }.start()
        // use closes the socket when the test ends, which also stops the accept loop.
        proxy.use {
            openSettings {
                category("Sincronización")
                waitFor("Proxy disponible")
                click("Modo Proxy")
                waitFor("Proxy HTTP")
                // A client built through ProxyManager must carry the proxy at the address the
                // panel named.
                val client = ProxyManager.getInstance()!!.applyToOkHttpBuilder(OkHttpClient.Builder()).build()
                assertEquals(InetSocketAddress("127.0.0.1", 18089), client.proxy!!.address())

                // The speed test's request goes through the proxy instead of to the speed host.
                category("Ajustes del Reproductor")
                click("Prueba de velocidad")
                // An HTTPS request through an HTTP proxy starts with CONNECT host:443, so this
                // line shows the speed test went through the proxy.
                compose.waitUntil(30_000) { seen.any { it.startsWith("CONNECT speed.cloudflare.com:443") } }
            }
        }
    }

    @Test
    fun speedTestMeasuresADownloadFromTheSpeedHost() = openSettings {
        category("Ajustes del Reproductor")
        click("Prueba de velocidad")
        waitFor(" Mbps", substring = true)
        // Both decimal separators are checked because the number format follows the locale.
        assertFalse(shown("0.0 Mbps") || shown("0,0 Mbps"))
    }

    @Test
    fun logoutReturnsToLoginWithTheSessionCleared() = openSettings {
        category("Cerrar Sesión")
        press("Confirmar")
        waitFor("INGRESAR")
        // The default is true, so the wait ends only when the app writes false, not when it
        // removes the key.
        compose.waitUntil(10_000) { !prefs.getBoolean("session_active", true) }
    }
}
