/*
 * Hosts the app's Compose UI in a full-screen window that keeps the screen on and uses the saved
 * language. attachBaseContext and onCreate both read that language through LocaleHelper, so the
 * base context and the running activity use the same locale. onCreate then sets up logging from
 * the debuggable flag and hides the system bars. It also fetches AppPreferences through a Hilt
 * entry point. The content shows a device-type setup screen until a type is stored, then switches
 * to the main navigation.
 */
package com.brivero.proplayer

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.ui.navigation.RGSNavigation
import com.brivero.proplayer.ui.player.PlayerEntryPoint
import com.brivero.proplayer.ui.setup.DeviceTypeScreen
import com.brivero.proplayer.ui.theme.NFProPlayerTheme
import com.brivero.proplayer.util.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Wraps the incoming context before the activity is attached, so resources resolved through
     * this activity follow the saved language rather than the system one.
     */
    override fun attachBaseContext(newBase: Context) {
        val langCode = LocaleHelper.getSavedLanguage(newBase)
        val localizedContext = LocaleHelper.createLocalizedContext(newBase, langCode)
        super.attachBaseContext(localizedContext)
    }

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Apply saved language before any UI creation
        val langCode = LocaleHelper.getSavedLanguage(this)
        LocaleHelper.applyLocale(this, langCode)

        // True only when the installed package is built debuggable; SecureLogger receives it
        // before the window and content are set up.
        val isDebug = (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
        SecureLogger.init(isDebug)

        // Keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Draw behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Hides the status and navigation bars together; a swipe shows them briefly and they hide
        // again by themselves.
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        // Read once per onCreate and captured by the content lambda, so every recomposition uses
        // this same preferences instance.
        val appPreferences = EntryPointAccessors.fromApplication(applicationContext, PlayerEntryPoint::class.java).appPreferences()
        setContent {
            val windowSizeClass = calculateWindowSizeClass(this)
            NFProPlayerTheme(
                windowSizeClass = windowSizeClass
            ) {
                // Seeded from the stored flag only on first composition; the callback saves the
                // chosen type before flipping this state, and the recomposition then shows
                // RGSNavigation.
                var deviceTypeConfigured by remember { mutableStateOf(appPreferences.isDeviceTypeConfigured) }
                if (deviceTypeConfigured) RGSNavigation() else DeviceTypeScreen { appPreferences.setDeviceType(it); deviceTypeConfigured = true }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
