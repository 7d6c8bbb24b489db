/*
 * ProxyManager holds the panel's proxy_config and a separate proxy-mode switch; each test builds
 * an OkHttp client from applyToOkHttpBuilder and checks its proxy and its DNS resolver.
 * updateConfig alone changes nothing in the client: the mode applies only after
 * setProxyModeEnabled(true). The custom DNS test runs a one-shot DNS server on a loopback UDP
 * socket and checks that the client's lookup returns its answer.
 */
package com.brivero.proplayer.data.proxy

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.brivero.proplayer.data.api.ControlDDto
import com.brivero.proplayer.data.api.DnsConfigDto
import com.brivero.proplayer.data.api.ProxyServerDto
import com.brivero.proplayer.data.local.AppPreferences
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import kotlin.concurrent.thread
import okhttp3.Dns
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/** Which of the panel's proxy_config modes reaches an HTTP client. */
@RunWith(AndroidJUnit4::class)
class ProxyRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val proxyManager = ProxyManager(context, AppPreferences(context))

    /**
     * A new client per call, so each check sees the mode in force at that moment.
     */
    private fun client() = proxyManager.applyToOkHttpBuilder(OkHttpClient.Builder()).build()

    @Test
    fun controlDWinsOverTheHttpProxyOnceProxyModeIsOn() {
        // An HTTP proxy and ControlD both arrive, but with the switch still off the client keeps
        // the system resolver.
        proxyManager.updateConfig(true, ProxyServerDto("HTTP", "127.0.0.1", 18089), null, false, null, ControlDDto(true, "abc123"))
        assertEquals("Desactivado", proxyManager.getActiveModeDescription())
        assertEquals(Dns.SYSTEM, client().dns)

        proxyManager.setProxyModeEnabled(true)
        assertEquals("ControlD Smart DNS", proxyManager.getActiveModeDescription())
        // Once on, ControlD is chosen over the HTTP proxy: no proxy on the client, a resolver of
        // its own, and no JVM-wide proxy property set.
        assertNull(client().proxy)
        assertNotSame(Dns.SYSTEM, client().dns)
        assertNull(System.getProperty("http.proxyHost"))
    }

    @Test
    fun customDnsResolvesThroughThePanelsServer() {
        DatagramSocket(InetSocketAddress("127.0.0.1", 53)).use { server ->
            thread(isDaemon = true) {
                // 512 bytes is the classic size limit of a DNS message over UDP.
                val packet = DatagramPacket(ByteArray(512), 512)
                server.receive(packet)
                // The query echoed as an answer: one A record 10.1.2.3 for the question's name
                val reply = packet.data.copyOf(packet.length) +
                    byteArrayOf(0xC0.toByte(), 12, 0, 1, 0, 1, 0, 0, 0, 60, 0, 4, 10, 1, 2, 3)
                reply[2] = 0x81.toByte(); reply[3] = 0x80.toByte(); reply[7] = 1
                // The reply goes to the sender's address and port, where the resolver waits for
                // it.
                server.send(DatagramPacket(reply, reply.size, packet.socketAddress))
            }
            // Only the custom DNS setting is on, naming the loopback server.
            proxyManager.updateConfig(false, null, null, true, DnsConfigDto("127.0.0.1", ""), null)
            proxyManager.setProxyModeEnabled(true)
            assertEquals("DNS Personalizado", proxyManager.getActiveModeDescription())
            // One answer record in the reply gives exactly one address.
            assertEquals(listOf("10.1.2.3"), client().dns.lookup("iptv.example.com").map { it.hostAddress })
        }
    }
}
