/*
 * Holds the proxy and DNS configuration mapped from API DTOs, together with the user's persisted
 * proxy-mode switch, and applies whichever network override the two select. updateConfig stores a
 * new ProxyConfig in a StateFlow and setProxyModeEnabled saves the switch in AppPreferences; both
 * then call applyNetworkOverrides or clearNetworkOverrides. Overrides follow a fixed precedence:
 * ControlD resolver first, then custom DNS, then HTTP/SOCKS proxy. The two DNS modes configure the
 * shared ControlDDnsResolver and clear the JVM proxy properties, while proxy mode sets those
 * properties and a default Authenticator. The constructor publishes itself as a static instance,
 * so non-injected code such as ProxyDataSourceFactory can query the same state.
 */
package com.brivero.proplayer.data.proxy

import android.content.Context
import android.util.Log

import androidx.compose.runtime.internal.StabilityInferred

import com.brivero.proplayer.data.api.ControlDDto
import com.brivero.proplayer.data.api.DnsConfigDto
import com.brivero.proplayer.data.api.ProxyServerDto
import com.brivero.proplayer.data.local.AppPreferences

import dagger.hilt.android.qualifiers.ApplicationContext

import java.net.Authenticator
import java.net.InetSocketAddress
import java.net.PasswordAuthentication
import java.net.Proxy

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import okhttp3.Credentials
import okhttp3.Dns
import okhttp3.OkHttpClient

@StabilityInferred(parameters = 0)
@Singleton
class ProxyManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreferences: AppPreferences,
) {
    companion object {
        private const val TAG = "ProxyManager"
        private const val PREF_PROXY_ENABLED = "proxy_mode_enabled"
        private const val PREF_PROXY_CONFIG_JSON = "proxy_config_json"

        /**
         * Volatile so that an instance stored on one thread is seen by readers on other threads;
         * it stays null until the constructor runs.
         */
        @Volatile
        private var INSTANCE: ProxyManager? = null

        fun getInstance(): ProxyManager? = INSTANCE
    }

    /**
     * One shared resolver, reconfigured in place by the override methods and returned by
     * getDnsResolver when it is active.
     */
    private val dnsResolver = ControlDDnsResolver.getInstance()

    /**
     * Null until the first updateConfig, which makes every is*Active check return false.
     */
    private val _proxyConfig = MutableStateFlow<ProxyConfig?>(null)
    val proxyConfig: StateFlow<ProxyConfig?> = _proxyConfig.asStateFlow()

    private val _proxyModeEnabled = MutableStateFlow(false)
    val proxyModeEnabled: StateFlow<Boolean> = _proxyModeEnabled.asStateFlow()

    /**
     * Restores the user's switch from preferences. The config is still null at this point, so
     * nothing is active and no overrides are applied until updateConfig runs.
     */
    init {
        INSTANCE = this
        _proxyModeEnabled.value = appPreferences.getBoolean(PREF_PROXY_ENABLED, false)
    }

    /**
     * True when the config offers any mode, whatever the user switch says; ControlD counts here
     * even when its resolver id is empty.
     */
    fun isProxyAvailable(): Boolean {
        val c = _proxyConfig.value ?: return false
        return c.proxyEnabled ||
                (c.controld?.enabled == true) ||
                c.dnsOverrideEnabled
    }

    /**
     * Active needs both a mode on offer and the user's switch on; every more specific check below
     * starts from this.
     */
    fun isProxyActive(): Boolean = isProxyAvailable() && _proxyModeEnabled.value

    fun isHttpProxyActive(): Boolean {
        if (!isProxyActive()) return false
        val c = _proxyConfig.value ?: return false
        // ControlD takes precedence over the proxy: when both are enabled and a resolver id is
        // present, this returns false.
        return c.proxyEnabled && !isControlDActive()
    }

    fun isControlDActive(): Boolean {
        if (!isProxyActive()) return false
        val c = _proxyConfig.value ?: return false
        // Enabled ControlD without a resolver id is treated as inactive, so such a config falls
        // through to the DNS or proxy checks.
        return c.controld?.enabled == true && !_proxyConfig.value?.controld?.resolverId.isNullOrEmpty()
    }

    fun isDnsActive(): Boolean {
        if (!isProxyActive()) return false
        val c = _proxyConfig.value ?: return false
        // Only the flag is checked, so a null dns config still reports active, while
        // applyNetworkOverrides then skips the DNS branch.
        return c.dnsOverrideEnabled
    }

    fun setProxyModeEnabled(enabled: Boolean) {
        _proxyModeEnabled.value = enabled
        appPreferences.putBoolean(PREF_PROXY_ENABLED, enabled)
        // The switch is saved before the overrides change. Turning it on when no mode is available
        // clears the overrides instead of applying them.
        if (enabled && isProxyAvailable()) applyNetworkOverrides() else clearNetworkOverrides()
    }

    /**
     * Example: an HTTP proxy with credentials and no ControlD or DNS gives true; the same proxy
     * without credentials, or any DNS mode, gives false.
     */
    fun shouldDisableCronet(): Boolean {
        if (!isProxyActive()) return false
        if (isControlDActive() || isDnsActive()) return false
        val proxy = _proxyConfig.value?.proxy
        return isHttpProxyActive() && proxy?.hasAuth == true
    }

    fun updateConfig(
        proxyEnabled: Boolean,
        proxy: ProxyServerDto?,
        proxyBackup: ProxyServerDto?,
        dnsEnabled: Boolean,
        dns: DnsConfigDto?,
        controld: ControlDDto?
    ) {
        val config = ProxyConfig(
            proxyEnabled = proxyEnabled,
            proxy = proxy?.toProxyServer(),
            proxyBackup = proxyBackup?.toProxyServer(),
            dnsOverrideEnabled = dnsEnabled,
            dns = dns?.toDnsConfig(),
            controld = controld?.toControlDConfig(),
        )
        // Replaces the whole config, so any argument passed as null becomes null instead of
        // keeping its old value.
        _proxyConfig.value = config
        val summary = buildList {
            val cd = controld
            if (cd?.enabled == true) add("ControlD(${cd.resolver_id?.take(8)}...)")
            if (dnsEnabled) add("DNS(${dns?.primary})")
            if (proxyEnabled) add("Proxy(${proxy?.host}:${proxy?.port})")
        }.joinToString(", ")
        // Overrides are applied while proxy mode is active, and cleared when proxy mode is on but
        // the config no longer offers any mode.
        if (isProxyActive()) applyNetworkOverrides() else if (_proxyModeEnabled.value) clearNetworkOverrides()
    }

    /**
     * Returns a proxy only in HTTP-proxy mode. A type of SOCKS or SOCKS5, in any letter case, maps
     * to SOCKS; every other string maps to HTTP.
     */
    fun getOkHttpProxy(): Proxy? {
        if (!isHttpProxyActive()) return null
        val proxy = _proxyConfig.value?.proxy ?: return null
        if (!proxy.isValid()) return null
        val type = when (proxy.type.uppercase()) {
            "SOCKS5", "SOCKS" -> Proxy.Type.SOCKS
            else -> Proxy.Type.HTTP
        }
        // This InetSocketAddress constructor tries to resolve the host right away through the
        // system resolver, not the configured Dns.
        return Proxy(type, InetSocketAddress(proxy.host, proxy.port))
    }

    fun getProxyAuthenticator(): okhttp3.Authenticator? {
        if (!isHttpProxyActive()) return null
        val proxy = _proxyConfig.value?.proxy ?: return null
        if (!proxy.hasAuth) return null
        // OkHttp calls this on a proxy challenge; it returns the original request with a Basic
        // Proxy-Authorization header built from the stored username and password.
        return okhttp3.Authenticator { _, response ->
            val credential = Credentials.basic(proxy.username, proxy.password)
            response.request.newBuilder().header("Proxy-Authorization", credential).build()
        }
    }

    /**
     * Unlike getOkHttpProxy, neither the mode nor the switch is checked: any valid backup is
     * returned, even when proxy mode is off.
     */
    fun getBackupProxy(): Proxy? {
        val backup = _proxyConfig.value?.proxyBackup ?: return null
        if (!backup.isValid()) return null
        val type = when (backup.type.uppercase()) {
            "SOCKS5", "SOCKS" -> Proxy.Type.SOCKS
            else -> Proxy.Type.HTTP
        }
        return Proxy(type, InetSocketAddress(backup.host, backup.port))
    }

    /**
     * Checked in the same precedence as applyNetworkOverrides, so ControlD is reported even when
     * DNS or the proxy is also enabled.
     */
    fun getActiveModeDescription(): String = when {
        !isProxyActive() -> "Desactivado"
        isControlDActive() -> "ControlD Smart DNS"
        isDnsActive() -> "DNS Personalizado"
        isHttpProxyActive() -> "Proxy HTTP"
        else -> "Desactivado"
    }

    /**
     * Falls back to the system resolver unless proxy mode is active and the shared resolver
     * reports itself active.
     */
    fun getDnsResolver(): Dns {
        return if (isProxyActive() && dnsResolver.isActive()) {
            dnsResolver
        } else {
            Dns.SYSTEM
        }
    }

    /**
     * The order sets the precedence: ControlD returns first, then custom DNS, and the JVM proxy is
     * set only when neither DNS branch ran. If no branch matches, the resolver and the system
     * properties stay as they were.
     */
    private fun applyNetworkOverrides() {
        val config = _proxyConfig.value ?: return
        val controld = config.controld
        if (controld?.enabled == true && !controld.resolverId.isNullOrEmpty()) {
            dnsResolver.configure(
                resolverId = controld.resolverId,
            )
            controld.resolverId.take(8)
            clearSystemProxy()
            return
        }
        if (config.dnsOverrideEnabled && config.dns != null) {
            // The DoH URL is passed only when DoH is on and the URL is non-empty; otherwise null
            // is passed along with the primary and secondary servers.
            val dohUrl = if (config.dns.dohEnabled && !config.dns.dohUrl.isNullOrEmpty()) {
                config.dns.dohUrl
            } else null
            dnsResolver.configure(
                controlDDohUrl = dohUrl,
                customDns1 = config.dns.primary,
                customDns2 = config.dns.secondary,
            )
            config.dns.primary
            config.dns.dohEnabled
            clearSystemProxy()
            return
        }
        if (config.proxyEnabled && config.proxy?.isValid() == true) {
            // Uses the same no-argument configure as clearNetworkOverrides, so settings from an
            // earlier ControlD or DNS mode are not carried into proxy mode.
            dnsResolver.configure()
            applySystemProxy()
        }
    }

    private fun applySystemProxy() {
        val proxy = _proxyConfig.value?.proxy ?: return
        if (!proxy.isValid()) return
        try {
            // SOCKS mode clears the HTTP(S) host properties and the HTTP mode clears the SOCKS
            // host, so a change of type does not leave both set; a port without its host is
            // ignored by the JVM.
            when (proxy.type.uppercase()) {
                "SOCKS5", "SOCKS" -> {
                    System.setProperty("socksProxyHost", proxy.host)
                    System.setProperty("socksProxyPort", proxy.port.toString())
                    System.clearProperty("http.proxyHost")
                    System.clearProperty("https.proxyHost")
                }
                else -> {
                    System.setProperty("http.proxyHost", proxy.host)
                    System.setProperty("http.proxyPort", proxy.port.toString())
                    System.setProperty("https.proxyHost", proxy.host)
                    System.setProperty("https.proxyPort", proxy.port.toString())
                    System.clearProperty("socksProxyHost")
                }
            }
            if (proxy.hasAuth) {
                // The default Authenticator is process-wide but answers only proxy challenges. SOCKS5
                // asks as a SERVER requestor, so it is recognised by its protocol.
                Authenticator.setDefault(object : Authenticator() {
                    override fun getPasswordAuthentication(): PasswordAuthentication? {
                        if (requestorType != Authenticator.RequestorType.PROXY && requestingProtocol != "SOCKS5") return null
                        // Uses the proxy captured when this Authenticator was installed, not the
                        // current config, and builds a new char array for each challenge.
                        return PasswordAuthentication(proxy.username, proxy.password.toCharArray())
                    }
                })
                proxy.username
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so any properties set before the exception stay in
            // place.
            Log.e(TAG, "Failed to apply system proxy: ${e.message}")
        }
    }

    /**
     * Resets the resolver, then removes every JVM proxy property and the default Authenticator.
     */
    private fun clearNetworkOverrides() {
        dnsResolver.configure()
        clearSystemProxy()
    }

    private fun clearSystemProxy() {
        try {
            System.clearProperty("http.proxyHost")
            System.clearProperty("http.proxyPort")
            System.clearProperty("https.proxyHost")
            System.clearProperty("https.proxyPort")
            System.clearProperty("socksProxyHost")
            System.clearProperty("socksProxyPort")
            // Clears the default Authenticator for the whole process, including one installed by
            // other code.
            Authenticator.setDefault(null)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to clear system proxy: ${e.message}")
        }
    }

    /**
     * Adds the resolver, the proxy and the proxy authenticator to a caller's builder; when proxy
     * mode is inactive, the builder is returned unchanged.
     */
    fun applyToOkHttpBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (!isProxyActive()) return builder

        // Set whenever proxy mode is active; getDnsResolver picks between the shared resolver and
        // Dns.SYSTEM.
        builder.dns(getDnsResolver())

        if (isHttpProxyActive()) {
            val proxy = getOkHttpProxy()
            if (proxy != null) builder.proxy(proxy)
            getProxyAuthenticator()?.let { builder.proxyAuthenticator(it) }
        }

        return builder
    }

}

// ── Extension mappers ─────────

private fun ControlDDto.toControlDConfig() = ControlDConfig(enabled, resolver_id)

/**
 * These mappers copy fields by position, so the argument order must match the parameter order of
 * the config constructors.
 */
private fun DnsConfigDto.toDnsConfig() = DnsConfig(primary, secondary, doh_enabled, doh_url)

private fun ProxyServerDto.toProxyServer() = ProxyServer(type, host, port, username, password)
