/*
 * Resolves host names for OkHttp in a fixed order. IP literals go straight to the system resolver,
 * then the DoH URL is tried, then each plain server in turn, and the system resolver is the last
 * resort. buildQuery encodes one IPv4 (A) question and parseResponse pulls A records out of the
 * reply, for both transports. The shared state is the two volatile fields, which configure()
 * writes and each lookup reads.
 */
package com.brivero.proplayer.data.proxy

import com.brivero.proplayer.data.security.SecureLogger
import java.io.ByteArrayOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import okhttp3.Dns
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Process-wide DNS resolver shared by every OkHttp client that ProxyManager configures.
 *
 * configure() picks the mode: a ControlD resolver id (DoH at dns.controld.com), a custom DoH URL,
 * and/or one or two plain DNS servers asked over UDP. With no arguments it resets to inactive.
 * Lookups that fail or return no address fall back to Dns.SYSTEM.
 */
class ControlDDnsResolver private constructor() : Dns {

    companion object {
        private const val TAG = "ControlDDnsResolver"
        private const val CONTROLD_DOH_BASE = "https://dns.controld.com/"
        private const val DNS_PORT = 53
        /**
         * The same 5 s limit serves as the UDP socket timeout and the DoH client's connect and
         * read timeouts.
         */
        private const val TIMEOUT_MS = 5_000
        private const val TYPE_A = 1
        private const val CLASS_IN = 1

        @Volatile
        private var INSTANCE: ControlDDnsResolver? = null

        /**
         * Double-checked creation: the volatile read skips the lock once the instance exists.
         */
        fun getInstance(): ControlDDnsResolver =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: ControlDDnsResolver().also { INSTANCE = it }
            }

        /** Address text for the DoH lookup log. */
        fun formatHostAddress(address: InetAddress): String = address.hostAddress ?: ""

        /** Address text for the plain DNS lookup log. */
        fun formatHostAddressAlt(address: InetAddress): String = address.hostAddress ?: ""
    }

    /**
     * Null means no DoH step; otherwise a full URL such as CONTROLD_DOH_BASE plus the resolver id.
     */
    @Volatile
    private var dohUrl: String? = null

    /**
     * Holds at most two entries, with null and blank entries already removed by configure().
     */
    @Volatile
    private var customServers: List<String> = emptyList()

    /**
     * The DoH client resolves its own host through the system resolver, never through this one.
     */
    private val dohClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .dns(Dns.SYSTEM)
            .connectTimeout(TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(TIMEOUT_MS.toLong(), TimeUnit.MILLISECONDS)
            .build()
    }

    /**
     * A resolver id wins over controlDDohUrl; the plain servers are kept beside either.
     */
    fun configure(
        resolverId: String? = null,
        controlDDohUrl: String? = null,
        customDns1: String? = null,
        customDns2: String? = null,
    ) {
        dohUrl = when {
            !resolverId.isNullOrEmpty() -> CONTROLD_DOH_BASE + resolverId
            !controlDDohUrl.isNullOrEmpty() -> controlDDohUrl
            else -> null
        }
        customServers = listOfNotNull(customDns1, customDns2).filter { it.isNotBlank() }
    }

    fun isActive(): Boolean = dohUrl != null || customServers.isNotEmpty()

    override fun lookup(hostname: String): List<InetAddress> {
        // Any name containing a colon counts as an IPv6 literal, and four dot-separated groups of
        // one to three digits count as IPv4; neither is sent to DNS.
        if (isIpLiteral(hostname)) return Dns.SYSTEM.lookup(hostname)
        // Read once into a local so a concurrent configure() cannot swap the URL between the null
        // check and the query.
        val doh = dohUrl
        if (doh != null) {
            try {
                val addresses = queryDoh(doh, hostname)
                // An empty answer and a thrown error both fall through to the plain servers; only
                // a non-empty list ends the lookup here.
                if (addresses.isNotEmpty()) {
                    SecureLogger.d(TAG, "DoH $hostname -> ${addresses.joinToString { formatHostAddress(it) }}")
                    return addresses
                }
            } catch (e: Exception) {
                SecureLogger.w(TAG, "DoH lookup failed for $hostname: ${e.message}")
            }
        }
        // Servers are tried in order, and the first one that returns any address wins.
        for (server in customServers) {
            try {
                val addresses = queryUdp(server, hostname)
                if (addresses.isNotEmpty()) {
                    SecureLogger.d(TAG, "DNS $hostname -> ${addresses.joinToString { formatHostAddressAlt(it) }}")
                    return addresses
                }
            } catch (e: Exception) {
                SecureLogger.w(TAG, "DNS lookup via $server failed for $hostname: ${e.message}")
            }
        }
        // Errors from the system resolver, such as an unknown host, propagate to OkHttp.
        return Dns.SYSTEM.lookup(hostname)
    }

    private fun isIpLiteral(hostname: String): Boolean =
        hostname.contains(':') || hostname.matches(Regex("\\d{1,3}(\\.\\d{1,3}){3}"))

    /** RFC 8484 POST of the wire-format query. */
    private fun queryDoh(url: String, hostname: String): List<InetAddress> {
        val request = Request.Builder()
            .url(url)
            .header("Accept", "application/dns-message")
            .post(buildQuery(0, hostname).toRequestBody("application/dns-message".toMediaType()))
            .build()
        // use closes the response. A non-2xx status or a missing body gives an empty list, so
        // lookup moves on.
        dohClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return emptyList()
            val body = response.body?.bytes() ?: return emptyList()
            // DoH queries carry id 0, so the reply is checked against 0.
            return parseResponse(body, hostname, 0)
        }
    }

    private fun queryUdp(server: String, hostname: String): List<InetAddress> {
        // A random 16-bit id from 0 to 65535; parseResponse drops a reply whose id differs.
        val id = Random.nextInt(0, 0x10000)
        val query = buildQuery(id, hostname)
        DatagramSocket().use { socket ->
            socket.soTimeout = TIMEOUT_MS
            socket.send(DatagramPacket(query, query.size, InetSocketAddress(server, DNS_PORT)))
            val buffer = ByteArray(1500)
            val packet = DatagramPacket(buffer, buffer.size)
            // Blocks for at most TIMEOUT_MS and then throws a SocketTimeoutException, which lookup
            // catches and logs before trying the next server.
            socket.receive(packet)
            // Trimmed to the received length so parsing never reads the unused tail of the buffer.
            return parseResponse(buffer.copyOf(packet.length), hostname, id)
        }
    }

    /** One A/IN question with recursion desired. */
    private fun buildQuery(id: Int, hostname: String): ByteArray {
        val out = ByteArrayOutputStream()
        // Writes a 16-bit value big-endian, high byte first.
        fun short(v: Int) { out.write(v shr 8 and 0xFF); out.write(v and 0xFF) }
        short(id)
        // Flags 0x0100 set only recursion desired; the next four header counts are one question
        // and no answer, authority or additional records.
        short(0x0100)
        short(1)
        short(0)
        short(0)
        short(0)
        for (label in hostname.trimEnd('.').split('.')) {
            val bytes = label.toByteArray(Charsets.US_ASCII)
            out.write(bytes.size)
            out.write(bytes)
        }
        out.write(0)
        short(TYPE_A)
        short(CLASS_IN)
        return out.toByteArray()
    }

    private fun parseResponse(msg: ByteArray, hostname: String, id: Int): List<InetAddress> {
        // Reads a big-endian unsigned 16-bit value at pos.
        fun u16(pos: Int) = (msg[pos].toInt() and 0xFF shl 8) or (msg[pos + 1].toInt() and 0xFF)
        // Walks labels to the terminating zero byte, or stops at a compression pointer (top two
        // bits set), which always takes two bytes and ends the name.
        fun skipName(start: Int): Int {
            var pos = start
            while (true) {
                val len = msg[pos].toInt() and 0xFF
                if (len == 0) return pos + 1
                if ((len and 0xC0) == 0xC0) return pos + 2
                pos += len + 1
            }
        }
        // A DNS header is 12 bytes; a shorter message or a different id is treated as no answer.
        if (msg.size < 12 || u16(0) != id) return emptyList()
        // RCODE other than NOERROR
        if ((u16(2) and 0x000F) != 0) return emptyList()
        val questions = u16(4)
        val answers = u16(6)
        var pos = 12
        // Each question is a name followed by 4 bytes of type and class.
        repeat(questions) { pos = skipName(pos) + 4 }
        val result = mutableListOf<InetAddress>()
        repeat(answers) {
            // After the name come type (2), class (2), TTL (4) and data length (2), so the length
            // sits at pos+8 and the data starts at pos+10.
            pos = skipName(pos)
            val type = u16(pos)
            val rdLength = u16(pos + 8)
            pos += 10
            // Only 4-byte A records are kept; CNAME and other records are stepped over using their
            // data length, and each address is labelled with the queried hostname.
            if (type == TYPE_A && rdLength == 4) {
                result.add(InetAddress.getByAddress(hostname, msg.copyOfRange(pos, pos + 4)))
            }
            pos += rdLength
        }
        return result
    }
}
