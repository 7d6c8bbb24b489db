package com.brivero.proplayer

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): `mvn -B -q test -Dtest=StartApp`. Starts the stand-ins, launches the
 * app (NFProPlayerApp + MainActivity, fresh app data: the device-type choice shows) under
 * Robolectric, lets it run until the UI is idle, and saves the window as target/screenshots/start.png.
 * `-Dstart.session=user:password` starts with that saved session (profiles off, device type TV), so
 * the app goes on through the splash and sync to Home.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        StandIns.start()
        System.getProperty("start.session")?.split(":", limit = 2)?.let { (user, password) ->
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE)
                .edit().putString("saved_username", user).putString("saved_password", password).putBoolean("session_active", true)
                .putString("panel_dns_server", StandIns.iptvUrl).putBoolean("profiles_enabled", false)
                .putString("device_type", "tv").putBoolean("device_type_configured", true).commit()
        }
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitUntil(60_000) { compose.onAllNodes(hasText("Cargando...")).fetchSemanticsNodes().isEmpty() }
            // With a session: Home is up once its menu shows and its counts (0+ until loaded) are in.
            if (System.getProperty("start.session") != null) compose.waitUntil(120_000) {
                compose.onAllNodes(hasContentDescription("Ajustes")).fetchSemanticsNodes().isNotEmpty() &&
                    compose.onAllNodes(hasText("0+", substring = true)).fetchSemanticsNodes().isEmpty()
            }
            compose.waitForIdle()
            scenario.onActivity { activity ->
                val window = activity.window
                val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
                PixelCopy.request(window, bitmap, {}, Handler(Looper.getMainLooper()))
                shadowOf(Looper.getMainLooper()).idle()
                val png = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot: ${png.absolutePath}")
            }
        }
    }
}
