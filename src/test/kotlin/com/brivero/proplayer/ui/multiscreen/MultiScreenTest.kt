/*
 * Checks multi-screen in two ways: from Home by D-pad through MainActivity, and directly on a
 * MultiScreenViewModel built by hand from the app's network, cache and repository classes. The UI
 * test reaches each slot's ExoPlayer by collecting the TextureViews in the window and reading, by
 * reflection, the outer object of each view's surface texture listener, ordered left to right.
 * Both tests expect each slot to play the live HLS URL of the form live/demo/demo123/<id>.m3u8 on
 * the configured server. A volume of 1 marks the slot with sound and 0 a muted slot.
 */
package com.brivero.proplayer.ui.multiscreen

import android.content.Context
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.MainActivity
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.closePanelNotification
import com.brivero.proplayer.data.api.DynamicApiService
import com.brivero.proplayer.data.cache.ContentCache
import com.brivero.proplayer.data.cache.EpgCache
import com.brivero.proplayer.data.cache.PersistentCache
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.proxy.ProxyManager
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.di.NetworkModule
import com.brivero.proplayer.focused
import com.brivero.proplayer.moveTo
import com.brivero.proplayer.press
import com.google.android.exoplayer2.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Multi-screen from the Home menu, against the IPTV stand-in (saved session of user demo). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class MultiScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun savedSession() {
        // The session is committed before the test body launches MainActivity, which only starts
        // once this method has returned.
        StandIns.start()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).edit()
            .putString("saved_username", "demo").putString("saved_password", "demo123")
            .putString("device_type", "tv").putBoolean("device_type_configured", true)
            .putBoolean("session_active", true).putString("panel_dns_server", StandIns.iptvUrl)
            .putBoolean("profiles_enabled", false).commit()
    }

    @Test
    fun twoScreensWithAChannelEachAndTheSoundOnTheChosenOne() = ActivityScenario.launch(MainActivity::class.java).use { scenario ->
        compose.closePanelNotification()
        // From Home's focus, Down reaches Multi-pantalla; the layout chooser must then focus 2
        // pantallas within 15 s, and Enter picks it.
        compose.moveTo(Key.DirectionDown, "Multi-pantalla")
        compose.press(Key.Enter)
        compose.waitUntil(15_000) { compose.focused("2 pantallas") }
        compose.press(Key.Enter)

        // A channel for each slot, from the picker's categories
        compose.moveTo(Key.DirectionRight, "Pantalla 2") // from the back arrow over the first slot
        compose.moveTo(Key.DirectionLeft, "Pantalla 1")
        // Enter on Pantalla 1 opens the channel picker, and Canal 24 Noticias (stream 101) is
        // chosen for the first slot.
        compose.press(Key.Enter)
        compose.moveTo(Key.DirectionDown, "Canal 24 Noticias")
        compose.press(Key.Enter)
        compose.moveTo(Key.DirectionRight, "Pantalla 2")
        compose.press(Key.Enter)
        // In this second picker, focus starts on the search field. The test goes down to the list,
        // up to the Todas pill, right to Deportes, and then picks Fútbol Directo (stream 202).
        compose.moveTo(Key.DirectionDown, "Canal 24 Noticias") // from the search field to the list
        compose.moveTo(Key.DirectionUp, "Todas") // the category pills
        compose.moveTo(Key.DirectionRight, "Deportes")
        compose.press(Key.Enter)
        compose.moveTo(Key.DirectionDown, "Fútbol Directo")
        compose.press(Key.Enter)

        // One player per slot on the stand-in's HLS stream; only the first slot has the sound
        compose.waitUntil(15_000) { players(scenario).size == 2 }
        // Pairs are in left-to-right order: slot 1 plays 101 at volume 1, and slot 2 plays 202 at
        // volume 0.
        assertEquals(
            listOf("${StandIns.iptvUrl}live/demo/demo123/101.m3u8" to 1f, "${StandIns.iptvUrl}live/demo/demo123/202.m3u8" to 0f),
            players(scenario).map { it.currentMediaItem?.localConfiguration?.uri.toString() to it.volume }
        )
        compose.waitUntil(5_000) { has(hasText("Canal 24 Noticias") and hasContentDescription("Con sonido")) }

        // Choosing the second slot moves the sound there
        compose.moveTo(Key.DirectionRight, "Fútbol Directo")
        compose.press(Key.Enter)
        compose.waitUntil(5_000) { has(hasText("Fútbol Directo") and hasContentDescription("Con sonido")) }
        // After the switch, the volumes must be swapped: slot 1 at 0, slot 2 at 1.
        assertEquals(listOf(0f, 1f), players(scenario).map { it.volume })
    }

    /** The HLS variant replaces the stream's extension only, not a ".ts" in the server's host name. */
    @Test
    fun slotStreamKeepsTheHostAndAsksForHls() {
        // The host live.tsnet.test contains ".ts", so a URL built by replacing ".ts" anywhere
        // would break the host; the assertion needs it intact with .m3u8 on the stream only.
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = AppPreferences(context)
        // The client comes straight from NetworkModule, so the view model gets the same OkHttp
        // setup the app uses, without dependency injection.
        val okHttp = NetworkModule.provideOkHttpClient(context, ProxyManager(context, prefs))
        val dynamicApi = DynamicApiService(okHttp, prefs).apply { setDnsServer("http://live.tsnet.test:18081") }
        val cache = ContentCache(PersistentCache(context))
        val viewModel = MultiScreenViewModel(context, ContentRepository(dynamicApi, cache, EpgCache(context), prefs, okHttp), cache, prefs, dynamicApi)
        viewModel.selectLayout(MultiScreenLayout.DUAL)
        viewModel.openChannelPicker(1)
        viewModel.assignChannelToSlot(LiveStream(name = "Canal 24 Noticias", streamId = 101))
        // Idling the main looper runs the work the view model posted, so slot 1's player has its
        // media item before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://live.tsnet.test:18081/live/demo/demo123/101.m3u8", viewModel.getPlayerForSlot(1)?.currentMediaItem?.localConfiguration?.uri.toString())
        // The slot assigned here must start muted.
        assertEquals(0f, viewModel.getPlayerForSlot(1)?.volume)
        // The player was created by the view model outside any screen, so the test releases it
        // itself.
        viewModel.getPlayerForSlot(1)?.release()
    }

    /**
     * True when any node in the merged tree matches; used to wait for a slot card labelled Con
     * sonido.
     */
    private fun has(matcher: androidx.compose.ui.test.SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /** The slots' players, left to right: each TextureView's listener is its player's (ExoPlayer sets it). */
    private fun players(scenario: ActivityScenario<MainActivity>): List<ExoPlayer> {
        // Views are sorted by their x position in the window, the first value getLocationInWindow
        // fills, so index 0 is the leftmost slot.
        val views = mutableListOf<TextureView>()
        scenario.onActivity { collect(it.window.decorView, views) }
        // this$0 is the listener's reference to its enclosing instance. as? ExoPlayer drops
        // listeners whose outer object is not a player, and mapNotNull drops views with no
        // listener.
        return views.sortedBy { IntArray(2).also(it::getLocationInWindow)[0] }.mapNotNull { view ->
            view.surfaceTextureListener?.let { listener ->
                listener.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(listener) as? ExoPlayer
            }
        }
    }

    /**
     * A depth-first walk that adds every TextureView, including ones nested in other ViewGroups,
     * in child order.
     */
    private fun collect(view: View, into: MutableList<TextureView>) {
        if (view is TextureView) into += view
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), into) }
    }
}
