/*
 * Builds the HTTP data source factories that ExoPlayer uses to fetch media, choosing a branch from
 * the state of the ProxyManager singleton. Each branch ends in the same DefaultHttpDataSource
 * setup, with a fixed user agent, fixed request headers, an 8 s connect timeout and a 15 s read
 * timeout. shouldDisableCronet asks the same singleton whether an authenticated HTTP proxy is the
 * active mode.
 */
package com.brivero.proplayer.data.proxy

import androidx.compose.runtime.internal.StabilityInferred

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

@StabilityInferred(parameters = 1)
object ProxyDataSourceFactory {
    private const val TAG = "ProxyDataSourceFactory"

    private const val USER_AGENT = "NFPROPLAYER"

    private fun createDefaultFactory(): HttpDataSource.Factory {
        val headers = mapOf(
            "Accept" to "*/*",
            "Accept-Encoding" to "identity",
            "Connection" to "keep-alive",
            "Accept-Language" to "es-ES,es;q=0.9,en;q=0.8",
            "Cache-Control" to "no-cache",
        )
        // Cross-protocol redirects, such as http to https, are followed, and a 302 redirect keeps
        // a POST as a POST instead of turning it into a GET.
        return DefaultHttpDataSource.Factory().setUserAgent(USER_AGENT).setAllowCrossProtocolRedirects(true).setKeepPostFor302Redirects(true).setConnectTimeoutMs(8_000).setReadTimeoutMs(15_000).setDefaultRequestProperties(headers)
    }

    private fun createOkHttpFactory(proxyManager: ProxyManager): HttpDataSource.Factory {
        // The client is built but not used; playback still goes through the default factory.
        OkHttpClient.Builder()
            .dns(proxyManager.getDnsResolver())
            .connectTimeout(8L, TimeUnit.SECONDS)
            .readTimeout(15L, TimeUnit.SECONDS)
            .build()
        return createDefaultFactory()
    }

    fun createHttpDataSourceFactory(): HttpDataSource.Factory {
        val proxyManager = ProxyManager.getInstance()
        // A null singleton means no ProxyManager has been constructed yet, so the plain factory is
        // used.
        return if (proxyManager == null || !proxyManager.isProxyActive()) {
            createDefaultFactory()
        } else if (proxyManager.isControlDActive() || proxyManager.isDnsActive()) {
            createOkHttpFactory(proxyManager)
        } else if (proxyManager.isHttpProxyActive()) {
            createDefaultFactory()
        } else {
            createDefaultFactory()
        }
    }

    /**
     * Returns false when no manager exists, because the null-safe call compared with true yields
     * false.
     */
    fun shouldDisableCronet(): Boolean = ProxyManager.getInstance()?.shouldDisableCronet() == true
}
