package com.brivero.proplayer.data.diagnostics

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.TrafficStats
import android.os.Build
import android.os.StatFs
import android.text.format.Formatter
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Servicio de diagnóstico para diagnóstico completo de conectividad y dispositivo.
 * 
 * Esta clase proporciona métodos para:
 * - Captura de logcat
 * - Análisis de memoria RAM y almacenamiento
 * - Verificación de estado de red
 * - Pruebas de ping a servidores conocidos
 * - Pruebas de resolución DNS
 * - Pruebas de conectividad de puertos
 * - Detección de bloqueos de red y VPN
 * - Generación de reportes completos
 * 
 * La mayoría de las operaciones de red se ejecutan en [Dispatchers.IO] para evitar
 * bloquear el thread principal.
 * 
 * @see DiagnosticLog
 * @see DiagnosticReport
 * @see MemoryAnalysis
 * @see NetworkStatus
 */
@Singleton
class DiagnosticService @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val TAG = "DiagnosticService"
        private const val CONNECTION_TIMEOUT_MS = 10000
        private const val PING_TIMEOUT_MS = 5000
        private const val SPEED_TEST_DURATION_MS = 5000L
        
        // Servidores de prueba para ping
        private val PING_TARGETS get() = listOf(
            "8.8.8.8" to "Google DNS",
            "1.1.1.1" to "Cloudflare DNS",
            "9.9.9.9" to "Quad9 DNS"
        ).map { (host, name) -> testHost(host) to name }

        // Si la propiedad JVM proplayer.diagnostics.host está definida, sustituye a todo host fijo de prueba
        internal fun testHost(host: String): String = System.getProperty("proplayer.diagnostics.host") ?: host
        
        // Puertos comunes para streaming
        internal val PORTS_TO_TEST = listOf(80, 443, 8080, 8443, 1935)
    }

    /**
     * Captura la salida de logcat de la aplicación actual filtrada por PID.
     * 
     * Solo iniciamos un nuevo proceso de logcat, pero solo capturamos logs que pertenecen
     * al PID de nuestra app, eliminando todo el ruido de otros procesos del sistema.
     *
     * @return String formateado con el volcado de log limpio de la app, limitado a 150KB
     */
    fun captureAppLogcat(): String {
        return try {
            val myPid = android.os.Process.myPid()
            // From API 24 logcat filters by PID itself. Before that, filtering depends on grep
            // matching the PID text anywhere in the line.
            val command = if (Build.VERSION.SDK_INT >= 24) {
                // Método nativo moderno (Android 7.0+): Filtra PID directamente a nivel de logcat
                arrayOf("logcat", "-d", "-t", "600", "-v", "threadtime", "--pid=$myPid")
            } else {
                // Método compatible con versiones anteriores a API 24: Pipe a grep
                arrayOf("sh", "-c", "logcat -d -t 600 -v threadtime | grep \"$myPid\"")
            }

            val process = Runtime.getRuntime().exec(command)
            val bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            
            val appLogs = StringBuilder()
            var currentSize = 0
            val maxSizeBytes = 150 * 1024 // 150 KB límite máximo

            // useLines closes the reader even after break. The output is read fully before waitFor
            // so the child cannot stall on a full pipe.
            bufferedReader.useLines { lines ->
                for (line in lines) {
                    // The budget counts UTF-16 characters plus one per newline, not encoded bytes.
                    // The limit is 150 * 1024 = 153,600.
                    if (currentSize + line.length > maxSizeBytes) {
                        appLogs.append("... [TRUNCATED - exceeded 150KB limit] ...\n")
                        break // Terminar temprano e ignorar el resto del buffer del sistema
                    }
                    appLogs.append(line).append("\n")
                    currentSize += line.length + 1
                }
            }
            
            // logcat -d exits after dumping, so waitFor returns once the process ends. destroy
            // afterwards only releases the process handle.
            process.waitFor()
            process.destroy()
            
            val resultString = appLogs.toString().trim()
            if (resultString.isEmpty()) {
                "[No logcat output available for PID $myPid]"
            } else {
                resultString
            }
        } catch (e: Exception) {
            // Failures are returned as bracketed text instead of thrown, so the report always has
            // a logcat field.
            android.util.Log.e(TAG, "Failed to capture logcat", e)
            "[Error capturing logcat: ${e.message}]"
        }
    }

    /**
     * Analiza el uso de memoria RAM del dispositivo.
     * 
     * @return Análisis detallado del uso de memoria incluyendo umbral de memoria baja
     */
    fun analyzeMemory(): MemoryAnalysis {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        
        // Memoria total del sistema
        val totalMem = memoryInfo.totalMem
        val availableMem = memoryInfo.availMem
        val usedMem = totalMem - availableMem
        // If totalMem were 0 the float division gives NaN, and NaN.toInt() is 0. For example, 3 GB
        // used of 4 GB gives 75.
        val usedPercent = ((usedMem.toFloat() / totalMem.toFloat()) * 100).toInt()
        
        // Memoria bajo umbral
        val lowMemory = memoryInfo.lowMemory
        val threshold = memoryInfo.threshold
        
        // Memoria de la app
        val runtime = Runtime.getRuntime()
        val maxMem = runtime.maxMemory()
        // This is the Java heap in use: reserved heap minus its free part. Native allocations are
        // reported separately below.
        val allocatedMem = runtime.totalMemory() - runtime.freeMemory()
        val nativeHeap = android.os.Debug.getNativeHeapAllocatedSize()
        
        // 500 * 1024 * 1024 = 524,288,000 still fits in an Int and is widened for the Long
        // comparison.
        val healthy = !lowMemory && availableMem > 500 * 1024 * 1024 // Al menos 500MB disponibles
        
        // Order matters here. The system low-memory flag wins, then a usage above 85%, then an
        // absolute floor of about 300 MB. Only the first matching warning is reported.
        val warning = when {
            lowMemory -> "⚠️ Memoria crítica. Cierra otras aplicaciones para mejorar rendimiento."
            usedPercent > 85 -> "Memoria alta ($usedPercent%). Considera cerrar apps en segundo plano."
            availableMem < 300 * 1024 * 1024 -> "Poca RAM disponible. El streaming podría verse afectado."
            else -> null
        }
        
        val summary = buildString {
            append("RAM: ${formatSize(usedMem)}/${formatSize(totalMem)} ($usedPercent% usado)")
            append(" | Disponible: ${formatSize(availableMem)}")
            if (lowMemory) append(" ⚠️ MEMORIA BAJA")
        }
        
        return MemoryAnalysis(
            totalRam = totalMem,
            availableRam = availableMem,
            usedRam = usedMem,
            usedPercent = usedPercent,
            lowMemory = lowMemory,
            threshold = threshold,
            appHeapMax = maxMem,
            appHeapUsed = allocatedMem,
            nativeHeap = nativeHeap,
            isHealthy = healthy,
            recommendation = warning,
            summary = summary
        )
    }

    /**
     * Analiza el almacenamiento disponible.
     * 
     * @return Análisis del almacenamiento interno disponible
     */
    fun analyzeStorage(): StorageAnalysis {
        return try {
            val stat = StatFs(context.filesDir.path)
            val totalBytes = stat.totalBytes
            val availableBytes = stat.availableBytes
            val usedBytes = totalBytes - availableBytes
            // The same NaN-to-0 rule applies when totalBytes is 0.
            val usedPercent = ((usedBytes.toFloat() / totalBytes.toFloat()) * 100).toInt()
            
            // Calcular espacio usado por cache
            var cacheSize = 0L
            // walkTopDown visits cacheDir and every subdirectory. Only regular files add their
            // length.
            context.cacheDir.walkTopDown().forEach { file ->
                if (file.isFile) {
                    cacheSize += file.length()
                }
            }
            
            StorageAnalysis(
                totalSpace = totalBytes,
                availableSpace = availableBytes,
                usedSpace = usedBytes,
                usedPercent = usedPercent,
                cacheSize = cacheSize,
                isHealthy = availableBytes > 500 * 1024 * 1024, // Al menos 500MB libres
                summary = "Almacenamiento: ${formatSize(availableBytes)} disponible de ${formatSize(totalBytes)} | Cache: ${formatSize(cacheSize)}"
            )
        } catch (e: Exception) {
            StorageAnalysis(
                isHealthy = true,
                summary = "No se pudo obtener información de almacenamiento"
            )
        }
    }

    /**
     * Verifica el estado de la conectividad de red.
     * 
     * @return Estado completo de la red incluyendo tipo, conexión y velocidad
     */
    fun checkNetworkConnectivity(): NetworkStatus {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val networkCapabilities = activeNetwork?.let {
            connectivityManager.getNetworkCapabilities(it)
        }
        
        // "Connected" only means the active network has capabilities. It does not check internet
        // validation.
        val isConnected = networkCapabilities != null
        val isWifi = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        val isCellular = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
        val isEthernet = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
        val isVpn = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        
        // Ethernet outranks WiFi, which outranks cellular. A network reporting only VPN transport
        // falls to "Desconocido" while isConnected stays true.
        val connectionType = when {
            isEthernet -> "Ethernet"
            isWifi -> "WiFi"
            isCellular -> "Datos Móviles"
            else -> "Desconocido"
        }
        
        // 0 means there is no active network or no reported estimate.
        val downloadBandwidth = networkCapabilities?.linkDownstreamBandwidthKbps ?: 0
        val uploadBandwidth = networkCapabilities?.linkUpstreamBandwidthKbps ?: 0
        
        // A null capabilities object makes this null == false, which is false. So "metered" needs
        // an active network that lacks NOT_METERED.
        val isMetered = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) == false
        
        return NetworkStatus(
            isConnected = isConnected,
            networkType = connectionType,
            isWifi = isWifi,
            isCellular = isCellular,
            isEthernet = isEthernet,
            isVpn = isVpn,
            isMetered = isMetered,
            downstreamBandwidthKbps = downloadBandwidth,
            upstreamBandwidthKbps = uploadBandwidth,
            summary = if (isConnected) {
                "$connectionType conectado${if (isVpn) " (VPN)" else ""}${if (isMetered) " (Medido)" else ""}"
            } else {
                "Sin conexión a Internet"
            }
        )
    }

    /**
     * Realiza pruebas de ping a servidores conocidos.
     * 
     * @return Resultados de ping para cada servidor de prueba
     */
    suspend fun runPingTests(): PingTestResult = coroutineScope {
        val logs = mutableListOf<DiagnosticLog>()
        val results = mutableMapOf<String, PingResult>()
        
        // Ping a servidores conocidos
        val deferredResults = PING_TARGETS.map { (host, name) ->
            async {
                Triple(host, name, pingHost(host))
            }
        }
        
        // awaitAll keeps PING_TARGETS order, so the logs always appear in that order regardless of
        // which ping finished first.
        deferredResults.awaitAll().forEach { (host, name, value) ->
                results[host] = value
                // Above 200 ms average is a WARNING and unreachable is an ERROR.
                // determineOverallStatus later turns these into the overall status.
                val status = if (!value.reachable) "ERROR" else if (value.avgLatency > 200) "WARNING" else "OK"
                val message = if (value.reachable) {
                    "$name ($host): ${value.avgLatency}ms (min: ${value.minLatency}ms, max: ${value.maxLatency}ms)"
                } else {
                    "$name ($host): No alcanzable - ${value.error ?: "Timeout"}"
                }
                logs.add(DiagnosticLog(status, "📶 Ping", message))
            }
        
        PingTestResult(
            results = results,
            logs = logs
        )
    }

    /**
     * Realiza ping a un host específico.
     * 
     * @param host Dirección del host (IP o dominio)
     * @param count Número de pings a realizar
     * @return Resultado del ping
     */
    internal suspend fun pingHost(host: String, count: Int = 4): PingResult = withContext(Dispatchers.IO) {
        val samples = mutableListOf<Long>()
        var successCount = 0
        
        // Each attempt resolves the host again, and each probe can wait up to PING_TIMEOUT_MS.
        // With the default of 4 attempts, one unreachable host can take about 20 s. isReachable
        // may use a TCP probe instead of ICMP when ICMP is not permitted.
        repeat(count) { // Hacer varios pings y promediar
            try {
                val addr = InetAddress.getByName(host)
                val start = System.currentTimeMillis()
                val reachable = addr.isReachable(PING_TIMEOUT_MS)
                val latency = System.currentTimeMillis() - start
                
                // Only successful attempts add a sample, so failed attempts' timeout time never
                // enters the latency figures.
                if (reachable) {
                    samples.add(latency)
                    successCount++
                }
            } catch (e: Exception) {
                // Continue with next ping
            }
        }
        
        // This covers both the case where every attempt failed and the case where count <= 0.
        // Latency fields keep the PingResult defaults.
        if (samples.isEmpty()) {
            return@withContext PingResult(
                host = host,
                reachable = false,
                error = "No se pudo alcanzar el host"
            )
        }
        
        PingResult(
            host = host,
            reachable = true,
            avgLatency = samples.average().toLong(),
            minLatency = samples.min(),
            maxLatency = samples.max(),
            packetLoss = (count - successCount) * 100 / count
        )
    }

    /**
     * Realiza prueba de ping TCP a un puerto específico.
     * 
     * @param host Dirección del host
     * @param port Puerto a probar
     * @return Resultado del ping TCP
     */
    suspend fun tcpPing(host: String, port: Int): PingResult = withContext(Dispatchers.IO) {
        try {
            val socket = Socket()
            // The timer starts before InetSocketAddress is built inside connect(), so the measured
            // latency includes the DNS lookup of host.
            val start = System.currentTimeMillis()
            socket.connect(InetSocketAddress(host, port), CONNECTION_TIMEOUT_MS)
            val latency = System.currentTimeMillis() - start
            socket.close()
            
            PingResult(
                host = "$host:$port",
                reachable = true,
                avgLatency = latency,
                minLatency = latency,
                maxLatency = latency
            )
        } catch (e: Exception) {
            PingResult(
                host = "$host:$port",
                reachable = false,
                error = e.message ?: "Connection failed"
            )
        }
    }

    /**
     * Prueba la resolución DNS contra servidores conocidos.
     * 
     * @return Resultado de las pruebas de DNS
     */
    suspend fun testDnsResolution(): DnsTestResult {
        // This function does not switch dispatcher, so the blocking lookups run on the caller's
        // thread. From runFullDiagnostic that is Dispatchers.IO.
        val logs = mutableListOf<DiagnosticLog>()
        val results = mutableMapOf<String, DnsResult>()
        
        val domains = listOf("google.com", "cloudflare.com", "rogsmedia.com").map { testHost(it) }
        
        domains.forEach { domain ->
            try {
                val start = System.currentTimeMillis()
                // The timing covers the system resolver, which may answer from its cache and
                // report near-zero latency.
                val addresses = InetAddress.getAllByName(domain)
                val latency = System.currentTimeMillis() - start
                
                results[domain] = DnsResult(
                    domain = domain,
                    resolved = true,
                    addresses = addresses.map { it.hostAddress ?: "" },
                    durationMs = latency
                )
                
                logs.add(DiagnosticLog(
                    level = "OK",
                    category = "🌐 DNS",
                    message = "$domain → ${addresses.firstOrNull()?.hostAddress} (${latency}ms)"
                ))
            } catch (e: Exception) {
                results[domain] = DnsResult(
                    domain = domain,
                    resolved = false,
                    error = e.message
                )
                
                logs.add(DiagnosticLog(
                    level = "ERROR",
                    category = "🌐 DNS",
                    message = "$domain → FALLÓ: ${e.message}"
                ))
            }
        }
        
        return DnsTestResult(
            results = results,
            logs = logs
        )
    }

    /**
     * Prueba si un puerto específico está abierto en un host.
     * 
     * @param host Dirección del host
     * @param port Puerto a probar
     * @return true si el puerto está abierto
     */
    suspend fun testPort(host: String, port: Int): Boolean = withContext(Dispatchers.IO) {
        try {
            val socket = Socket()
            socket.connect(InetSocketAddress(host, port), CONNECTION_TIMEOUT_MS)
            socket.close()
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Prueba conectividad de múltiples puertos en el servidor de streaming.
     * 
     * @param serverUrl URL del servidor
     * @return Mapa de puertos con su estado de conectividad
     */
    suspend fun testPortConnectivity(serverUrl: String): PortTestResult = coroutineScope {
        // URL parsing drops any port and path. If the URL is malformed, the fallback strips the
        // scheme and path but keeps any ":port", e.g. "example.com/live" becomes "example.com".
        val host = try {
            java.net.URL(serverUrl).host
        } catch (e: Exception) {
            serverUrl.substringAfter("://").substringBefore("/")
        }
        
        val logs = mutableListOf<DiagnosticLog>()
        val results = mutableMapOf<Int, Boolean>()
        
        // All ports are probed concurrently, each bounded by CONNECTION_TIMEOUT_MS. Closed ports
        // therefore cost about 10 s total, not 10 s each.
        val deferred = PORTS_TO_TEST.map { port ->
            async {
                port to testPort(host, port)
            }
        }
        
        deferred.awaitAll().forEach { (port, isOpen) ->
                results[port] = isOpen
                logs.add(DiagnosticLog(
                    level = if (isOpen) "OK" else "WARNING",
                    category = "🔌 Puerto $port",
                    message = "Puerto $port en $host: ${if (isOpen) "ABIERTO" else "CERRADO/FILTRADO"}"
                ))
            }
        
        PortTestResult(
            results = results,
            logs = logs
        )
    }

    /**
     * Realiza prueba completa de conexión al servidor de streaming.
     * 
     * @param urlString URL del stream a probar
     * @return Resultado completo de la prueba de streaming
     */
    suspend fun testStreamingServer(urlString: String): StreamingServerTest = withContext(Dispatchers.IO) {
        val logs = mutableListOf<DiagnosticLog>()
        var connectionTimeMs = 0L
        var firstByteTimeMs = 0L
        var bytesRead = 0L
        // This stays 0 if no response was obtained, which is outside 200..299, so reachable is
        // false.
        var httpStatusCode = 0
        var error: String? = null
        
        try {
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            connection.connectTimeout = CONNECTION_TIMEOUT_MS
            connection.readTimeout = CONNECTION_TIMEOUT_MS
            // HEAD is used to get the status code without downloading a body. connect() here
            // includes the TCP and TLS setup timed below.
            connection.requestMethod = "HEAD"
            connection.setRequestProperty("User-Agent", "ProPlayerHD/${android.os.Build.VERSION.SDK_INT}")
            
            val connectStart = System.currentTimeMillis()
            connection.connect()
            connectionTimeMs = System.currentTimeMillis() - connectStart
            
            httpStatusCode = connection.responseCode
            
            when (httpStatusCode) {
                in 200..299 -> {
                    logs.add(DiagnosticLog(
                        level = "OK",
                        category = "🎬 Stream",
                        message = "Conexión exitosa al servidor (HTTP $httpStatusCode)"
                    ))
                    
                    // Leer primeros bytes para verificar datos
                    var getConnection: HttpURLConnection? = null
                    try {
                        // A connected HEAD can't turn into a GET: the bytes come over a GET connection of its own.
                        getConnection = url.openConnection() as HttpURLConnection
                        getConnection.connectTimeout = CONNECTION_TIMEOUT_MS
                        getConnection.readTimeout = CONNECTION_TIMEOUT_MS
                        val inputStream: InputStream = getConnection.inputStream
                        
                        // Esperar por el primer byte
                        val forFirstByte = System.currentTimeMillis()
                        val buffer = ByteArray(1024)
                        val firstRead = inputStream.read(buffer)
                        firstByteTimeMs = System.currentTimeMillis() - forFirstByte
                        
                        if (firstRead > 0) {
                            bytesRead = firstRead.toLong()
                            // Leer un poco más
                            var totalRead = firstRead
                            // available() only reports bytes already buffered, so this loop stops
                            // at the first gap in arrival even if the stream continues. The cap is
                            // checked before each read of up to 1024 bytes, so the total can pass
                            // 8192 by up to 1023, e.g. 8191 + 1024 = 9215.
                            while (totalRead < 8192 && inputStream.available() > 0) {
                                val read = inputStream.read(buffer)
                                if (read > 0) {
                                    totalRead += read
                                    bytesRead += read
                                }
                            }
                            
                            logs.add(DiagnosticLog(
                                level = "OK",
                                category = "🎬 Stream",
                                message = "Primeros datos recibidos en ${firstByteTimeMs}ms (${bytesRead} bytes)"
                            ))
                        } else {
                            logs.add(DiagnosticLog(
                                level = "WARNING",
                                category = "🎬 Stream",
                                message = "No se recibieron datos del stream"
                            ))
                        }
                        
                        inputStream.close()
                        getConnection.disconnect()
                    } catch (e: Exception) {
                        logs.add(DiagnosticLog(
                            level = "WARNING",
                            category = "🎬 Stream",
                            message = "Leer datos del stream falló: ${e.message}"
                        ))
                    } finally {
                        getConnection?.disconnect()
                    }
                } else -> {
                    logs.add(DiagnosticLog(
                        level = "ERROR",
                        category = "🎬 Stream",
                        message = "Servidor respondió con código HTTP $httpStatusCode"
                    ))
                }
            }
            
            connection.disconnect()
            
        } catch (e: Exception) {
            error = e.message
            logs.add(DiagnosticLog(
                level = "ERROR",
                category = "🎬 Stream",
                message = "Error de conexión: ${e.message}"
            ))
        }
        
        StreamingServerTest(
            reachable = error == null && (httpStatusCode in 200..299),
            tcpTimeMs = connectionTimeMs,
            error = error,
            logs = logs
        )
    }

    /**
     * Detecta bloqueos de red y VPN.
     * 
     * @return Resultado de la detección de bloqueos
     */
    suspend fun detectNetworkBlocks(): BlockDetectionResult = withContext(Dispatchers.IO) {
        val logs = mutableListOf<DiagnosticLog>()
        var blocksDetected = false
        var tcpBlocked = false
        
        // Verificar si hay VPN activa
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        val vpnActive = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        
        if (vpnActive) {
            logs.add(DiagnosticLog(
                level = "INFO",
                category = "🔐 VPN",
                message = "VPN activa detectada"
            ))
        }
        
        // Ping a servidores DNS públicos
        val googlePing = pingHost(testHost("8.8.8.8"))
        val cloudflarePing = pingHost(testHost("1.1.1.1"))
        
        if (googlePing.reachable && cloudflarePing.reachable) {
            // Ambos responden: comparar latencias
            val diff = kotlin.math.abs(googlePing.avgLatency - cloudflarePing.avgLatency)
            // Both DNS servers are reachable here. A gap above 100 ms between their averages only
            // adds a WARNING and does not set blocksDetected.
            if (diff > 100) {
                logs.add(DiagnosticLog(
                    level = "WARNING",
                    category = "⚠️ Red",
                    message = "Diferencia de latencia inusual entre servidores DNS"
                ))
            }
        }
        
        // Verificar si ICMP está bloqueado pero HTTP funciona
        if (!googlePing.reachable && !cloudflarePing.reachable) {
            // Verificar con TCP ping a un sitio web
            val httpPing = tcpPing(testHost("google.com"), 443)
            if (httpPing.reachable) {
                logs.add(DiagnosticLog(
                    level = "INFO",
                    category = "🛡️ ICMP",
                    message = "ICMP bloqueado pero TCP funciona (normal)"
                ))
            } else {
                logs.add(DiagnosticLog(
                    level = "ERROR",
                    category = "🚫 Bloqueo",
                    message = "Posible bloqueo de red detectado"
                ))
                blocksDetected = true
                tcpBlocked = true
            }
        }
        
        // tcpBlocked is only ever set together with blocksDetected, so this reduces to
        // !blocksDetected.
        if (!blocksDetected && !tcpBlocked) {
            logs.add(DiagnosticLog(
                level = "OK",
                category = "✅ Red",
                message = "No se detectaron bloqueos de red"
            ))
        }
        
        // These arguments are positional, so their order must match the BlockDetectionResult
        // constructor.
        BlockDetectionResult(
            blocksDetected,
            vpnActive,
            tcpBlocked,
            logs
        )
    }

    /**
     * Genera el reporte completo de diagnóstico.
     * 
     * @param streamingServerUrl URL opcional del servidor de streaming a probar
     * @return Reporte completo de diagnóstico
     */
    suspend fun runFullDiagnostic(
        streamingServerUrl: String? = null,
        onProgress: (progress: DiagnosticProgress) -> Unit
    ): DiagnosticReport = withContext(Dispatchers.IO) {
        val logs = mutableListOf<DiagnosticLog>()
        val startTimestamp = System.currentTimeMillis()
        
        // Información del sistema
        val systemInfo = collectSystemInfo()
        logs.add(DiagnosticLog("INFO", "📱 Sistema", systemInfo.summary))
        // onProgress is invoked on a Dispatchers.IO thread. A caller that touches UI must switch
        // threads itself. Progress is reported after each step finishes, not before.
        onProgress(DiagnosticProgress("system_info", "Obteniendo información del sistema...", 5))
        
        // Análisis de memoria
        val memoryAnalysis = analyzeMemory()
        logs.add(DiagnosticLog(
            level = if (memoryAnalysis.recommendation != null) "WARNING" else "OK",
            category = "💾 Memoria",
            message = memoryAnalysis.summary + (if (memoryAnalysis.recommendation != null) " | ${memoryAnalysis.recommendation}" else "")
        ))
        onProgress(DiagnosticProgress("memory", "Analizando memoria...", 15))
        
        // Análisis de almacenamiento
        val storageAnalysis = analyzeStorage()
        logs.add(DiagnosticLog(
            level = "OK",
            category = "💿 Almacenamiento",
            message = storageAnalysis.summary
        ))
        onProgress(DiagnosticProgress("storage", "Analizando almacenamiento...", 25))
        
        // Estado de red
        val networkStatus = checkNetworkConnectivity()
        logs.add(DiagnosticLog(
            level = if (networkStatus.isConnected) "OK" else "ERROR",
            category = "📡 Conectividad",
            message = networkStatus.summary
        ))
        onProgress(DiagnosticProgress("network", "Estado de conectividad...", 35))
        
        // Pruebas de ping
        val pingResult = runPingTests()
        logs.addAll(pingResult.logs)
        onProgress(DiagnosticProgress("ping", "Ping test completado", 50))
        
        // Resolución DNS
        val dnsResult = testDnsResolution()
        logs.addAll(dnsResult.logs)
        onProgress(DiagnosticProgress("dns", "Pruebas DNS completadas", 60))
        
        // Prueba de servidor de streaming si se proporciona URL
        var streamingTest: StreamingServerTest? = null
        // Both null and "" skip the stream test, leaving streamingTest null in the report.
        if (!streamingServerUrl.isNullOrEmpty()) {
            onProgress(DiagnosticProgress("streaming", "Prueba de stream...", 70))
            streamingTest = testStreamingServer(streamingServerUrl)
            logs.addAll(streamingTest.logs)
        }
        
        // Detección de bloqueos de VPN/red
        onProgress(DiagnosticProgress("firewall", "Detección de bloqueos...", 80))
        val blockDetection = detectNetworkBlocks()
        logs.addAll(blockDetection.logs)
        
        // Estimación de velocidad
        val speedTest = estimateNetworkSpeed()
        
        // Determinar estado general
        onProgress(DiagnosticProgress("recommendations", "Generando recomendaciones...", 90))
        // Status comes only from log levels. Storage is always logged as "OK" and INFO entries are
        // ignored, so neither can raise the status.
        val overallStatus = determineOverallStatus(logs)
        
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "Unknown"
        } catch (e: Exception) { "Unknown" }

        DiagnosticReport(
            timestamp = startTimestamp,
            duration = System.currentTimeMillis() - startTimestamp,
            systemInfo = systemInfo,
            memoryAnalysis = memoryAnalysis,
            storageAnalysis = storageAnalysis,
            networkStatus = networkStatus,
            pingResults = pingResult.results,
            logs = logs,
            overallStatus = overallStatus,
            recommendations = generateRecommendations(memoryAnalysis, networkStatus, pingResult, speedTest),
            appLogcat = captureAppLogcat()
        )
    }

    /**
     * Mide la velocidad estimada de la red.
     * 
     * @return Test de velocidad con estimaciones
     */
    suspend fun estimateNetworkSpeed(): SpeedTestResult = withContext(Dispatchers.IO) {
        val uid = android.os.Process.myUid()
        // TrafficStats counts every byte this UID sends or receives during the window, not only
        // the test requests, so other traffic in the app inflates the result.
        val startRx = TrafficStats.getUidRxBytes(uid)
        val startTx = TrafficStats.getUidTxBytes(uid)
        val startTime = System.currentTimeMillis()
        
        // Realizar una serie de requests para estimar velocidad
        try {
            val testUrl = URL("https://${testHost("www.google.com")}/generate_204")
            repeat(3) {
                val connection = testUrl.openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                
                connection.inputStream.bufferedReader().readText()
                connection.disconnect()
                
                kotlinx.coroutines.delay(100)
            }
        } catch (e: Exception) {
            // Ignorar errores de conexión
        }
        
        kotlinx.coroutines.delay(1000)
        
        val endRx = TrafficStats.getUidRxBytes(uid)
        val endTx = TrafficStats.getUidTxBytes(uid)
        // The window includes the final 1 s delay and every 100 ms pause, so those idle periods
        // lower the computed rate.
        val timeMs = System.currentTimeMillis() - startTime
        
        // Bytes times 8 divided by milliseconds gives bits per millisecond, which equals kbit/s.
        // For example, 125,000 bytes over 1000 ms gives 1000 kbps.
        val downloadKbps = if (timeMs > 0) ((endRx - startRx) * 8 / timeMs).toInt() else 0
        val uploadKbps = if (timeMs > 0) ((endTx - startTx) * 8 / timeMs).toInt() else 0
        
        // Obtener información de ancho de banda reportado
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
        val downloadBandwidth = capabilities?.linkDownstreamBandwidthKbps ?: 0
        val uploadBandwidth = capabilities?.linkUpstreamBandwidthKbps ?: 0
        
        SpeedTestResult(
            downloadKbps = maxOf(downloadKbps, downloadBandwidth / 10),
            uploadKbps = maxOf(uploadKbps, uploadBandwidth / 10),
            systemReportedDownloadKbps = downloadBandwidth,
            systemReportedUploadKbps = uploadBandwidth,
            summary = "Velocidad estimada: ↓${formatSpeed(downloadBandwidth)} / ↑${formatSpeed(uploadBandwidth)}"
        )
    }

    // === Helper Methods ===

    /**
     * Formatea el tamaño en bytes a un formato legible.
     */
    private fun formatSize(bytes: Long): String {
        return Formatter.formatFileSize(context, bytes)
    }
    
    /**
     * Formatea la velocidad en Kbps a un formato legible.
     */
    private fun formatSpeed(kbps: Int): String {
        return when {
            // Integer division truncates, so 1999 kbps shows as "1 Mbps".
            kbps >= 1000 -> "${kbps / 1000} Mbps"
            else -> "$kbps Kbps"
        }
    }
    
    /**
     * Recolecta información del sistema.
     */
    fun collectSystemInfo(): SystemInfo {
        return SystemInfo(
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL,
            device = Build.DEVICE,
            androidVersion = Build.VERSION.RELEASE,
            sdkVersion = Build.VERSION.SDK_INT,
            cpuAbi = Build.SUPPORTED_ABIS.firstOrNull() ?: "unknown",
            isEmulator = isEmulator(),
            summary = "${Build.MANUFACTURER} ${Build.MODEL} | Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        )
    }
    
    /**
     * Detecta si la app está corriendo en un emulador.
     */
    private fun isEmulator(): Boolean {
        // This is a heuristic on build strings. Any single match returns true.
        return Build.FINGERPRINT.startsWith("generic") ||
                Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") ||
                Build.MODEL.contains("Emulator") ||
                Build.MODEL.contains("Android SDK built for x86") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                "google_sdk" == Build.PRODUCT
    }
    
    /**
     * Determina el estado general del diagnóstico basado en los logs.
     */
    fun determineOverallStatus(logs: List<DiagnosticLog>): DiagnosticStatus {
        // ERROR outranks WARNING. Levels are compared as exact strings, so any other value counts
        // as OK.
        val hasErrors = logs.any { it.level == "ERROR" }
        val hasWarnings = logs.any { it.level == "WARNING" }
        
        return when {
            hasErrors -> DiagnosticStatus.ERROR
            hasWarnings -> DiagnosticStatus.WARNING
            else -> DiagnosticStatus.OK
        }
    }
    
    /**
     * Genera recomendaciones basadas en el análisis.
     */
    fun generateRecommendations(
        memory: MemoryAnalysis,
        network: NetworkStatus,
        ping: PingTestResult,
        speed: SpeedTestResult
    ): List<String> {
        val recommendations = mutableListOf<String>()
        
        // Only one memory advice is given. This uses 80%, while analyzeMemory warns above 85%.
        if (memory.lowMemory) {
            recommendations.add("🧠 Memoria crítica: Cierra aplicaciones en segundo plano")
        } else if (memory.usedPercent > 80) {
            recommendations.add("🧠 Considera cerrar apps no utilizadas para liberar RAM")
        }
        
        if (!network.isConnected) {
            recommendations.add("📡 Verifica tu conexión a Internet")
        } else if (network.isCellular) {
            recommendations.add("📱 Conexión móvil: El streaming puede ser inestable")
        }
        
        val successfulPings = ping.results.values.filter { it.reachable }
        // If every ping failed, this list is empty and average() returns NaN. NaN > 200 is false,
        // so no latency advice is added in that case.
        val avgLatency = successfulPings.map { it.avgLatency }.average()
        if (avgLatency > 200) {
            recommendations.add("📶 Latencia alta (${avgLatency.toLong()}ms): Posibles problemas de buffering")
        }
        
        // This uses the system-reported figure, not the measured estimate. When there is no active
        // network it is 0, so the advice is still added.
        if (speed.systemReportedDownloadKbps < 5000) {
            recommendations.add("⚡ Velocidad baja: Considera usar WiFi o una red más rápida")
        }
        
        // The positive message appears only when no other advice was added, so the list is never
        // empty.
        if (recommendations.isEmpty()) {
            recommendations.add("✅ Tu dispositivo y red parecen funcionar correctamente")
        }
        
        return recommendations
    }
}
