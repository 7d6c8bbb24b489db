/*
 * Builds the login data classes by hand from NetworkModule's providers: one OkHttp client
 * configured through ProxyManager, with the panel's Retrofit API and DynamicApiService both on it
 * and on the same AppPreferences. PanelRepository lists the IPTV servers; ContentRepository must
 * be pointed at one with configureDnsServer before authenticate, and also given setCredentials
 * before the catalogue calls. Tests run under runBlocking and keep only the final value each
 * authenticate flow emits.
 */
package com.brivero.proplayer.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.StandIns
import com.brivero.proplayer.data.api.DynamicApiService
import com.brivero.proplayer.data.cache.ContentCache
import com.brivero.proplayer.data.cache.EpgCache
import com.brivero.proplayer.data.cache.PersistentCache
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.network.NetworkStatusReporter
import com.brivero.proplayer.data.proxy.ProxyManager
import com.brivero.proplayer.data.repository.ContentRepository
import com.brivero.proplayer.data.repository.PanelRepository
import com.brivero.proplayer.data.repository.Result
import com.brivero.proplayer.di.NetworkModule
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** The login data chain as the app's graph joins it: panel servers, then the IPTV server. */
@RunWith(AndroidJUnit4::class)
class LoginDataChainTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val prefs = AppPreferences(context)
    /**
     * One client is shared by every service, as the providers chain it, so proxy settings apply to
     * both the panel and the IPTV calls.
     */
    private val okHttp = NetworkModule.provideOkHttpClient(context, ProxyManager(context, prefs))
    private val panelApi = NetworkModule.providePanelApi(NetworkModule.providePanelRetrofit(okHttp))
    private val dynamicApi = DynamicApiService(okHttp, prefs)
    private val panel = PanelRepository(context, panelApi, prefs, dynamicApi, NetworkStatusReporter(context, panelApi, prefs))
    private val content = ContentRepository(dynamicApi, ContentCache(PersistentCache(context)), EpgCache(context), prefs, okHttp)

    @Before
    fun startStandIns() {
        StandIns.start()
    }

    @Test
    fun panelListsServersAndIptvChecksThePassword() = runBlocking {
        // Order and duplicates are part of the check: a loopback address on port 1 first, then the
        // IPTV server twice, with trailing slashes dropped.
        val servers = panel.getAllDnsServers()
        assertEquals(listOf("http://127.0.0.1:1", StandIns.iptvUrl.trimEnd('/'), StandIns.iptvUrl.trimEnd('/')), servers)

        content.configureDnsServer(servers[0])
        // last() collects the flow to its end and keeps the final emission, so intermediate states
        // are skipped; the first server must end in an error even with the right password.
        assertTrue(content.authenticate("demo", "demo123").last() is Result.Error)

        content.configureDnsServer(servers[1])
        val ok = content.authenticate("demo", "demo123").last()
        // The !! throws if no user info came back, which also fails the test.
        assertTrue(ok is Result.Success && ok.data.userInfo!!.isAuthenticated)
        // Same server, wrong password: authentication must end in an error.
        assertTrue(content.authenticate("demo", "wrong").last() is Result.Error)
    }

    @Test
    fun catalogueCallsReturnTheServersCategoriesAndStreams() = runBlocking {
        content.configureDnsServer(StandIns.iptvUrl)
        // Without credentials set, the catalogue calls have no user to send.
        content.setCredentials("demo", "demo123")
        // The categories must come back in the server's order.
        assertEquals(listOf("Noticias", "Deportes", "Infantil"), content.getLiveCategoriesDirect().map { it.categoryName })
        val news = content.getLiveChannelsDirect("1")
        // Every channel fetched for category "1" must carry that category id.
        assertTrue(news.isNotEmpty() && news.all { it.categoryId == "1" })
        assertTrue(news.any { it.name == "Canal 24 Noticias" })
    }
}
