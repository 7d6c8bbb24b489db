/*
 * Robolectric test that drives SyncViewModel's first sync over real AppPreferences, a
 * ContentRepository and an OkHttp client from NetworkModule. It aims the repository at an
 * unreachable server, calls startSync and pumps the main looper until loading ends, expecting one
 * completed step, an error and no sync recorded in preferences. It then restores a working server
 * on the same view model, calls retry and expects no error, seven completed steps, progress of
 * exactly 1 and the sync recorded.
 */
package com.brivero.proplayer.ui.sync

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.data.api.DynamicApiService
import com.brivero.proplayer.data.cache.ContentCache
import com.brivero.proplayer.data.cache.EpgCache
import com.brivero.proplayer.data.cache.PersistentCache
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.proxy.ProxyManager
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.sync.CloudSyncService
import com.brivero.proplayer.di.NetworkModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The first sync's error path: a failed step stops it, retry runs every step again. */
@RunWith(AndroidJUnit4::class)
class SyncRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = AppPreferences(context)
    private val okHttp = NetworkModule.provideOkHttpClient(context, ProxyManager(context, prefs))
    private val content = ContentRepository(DynamicApiService(okHttp, prefs), ContentCache(PersistentCache(context)), EpgCache(context), prefs, okHttp)

    /**
     * Polls the condition, draining the main looper's queued tasks and sleeping 50 ms between
     * checks so other threads can progress. After 30 seconds it returns without failing, which
     * leaves the next assertions to report a sync that is still loading.
     */
    private fun idleWhile(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun aFailedStepStopsTheSyncAndRetryRunsItAgain() {
        StandIns.start()
        content.setCredentials("demo", "demo123")
        // This address does not answer, so the sync stops with an error after one completed step.
        content.configureDnsServer("http://127.0.0.1:1")
        val sync = SyncViewModel(content, prefs, CloudSyncService(prefs))
        sync.startSync()
        idleWhile { sync.state.isLoading }
        assertEquals(1, sync.state.completedSteps)
        assertNotNull(sync.state.error)
        assertFalse(prefs.hasEverSynced())

        content.configureDnsServer(StandIns.iptvUrl)
        sync.retry()
        idleWhile { sync.state.isLoading }
        assertNull(sync.state.error)
        assertEquals(7, sync.state.completedSteps)
        assertEquals(1f, sync.state.progress)
        assertTrue(prefs.hasEverSynced())
    }
}
