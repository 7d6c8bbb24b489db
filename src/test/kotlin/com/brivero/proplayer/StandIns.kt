package com.brivero.proplayer

import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Test helper for the stand-ins of the app's panel server and Xtream-style IPTV server
 * (stubs/servers/standins.py). start() launches them once per JVM, unless the panel port already
 * answers, waits until they are ready, and a shutdown hook stops what it launched.
 */
object StandIns {
    const val PANEL_PORT = 18080
    const val IPTV_PORT = 18081
    private const val READY_TIMEOUT_SECONDS = 60L

    val panelUrl = "http://127.0.0.1:$PANEL_PORT/"
    val iptvUrl = "http://127.0.0.1:$IPTV_PORT/"

    private var started = false

    @Synchronized
    fun start(): StandIns {
        if (!started) {
            if (!answers(PANEL_PORT)) launch()
            started = true
        }
        return this
    }

    private fun launch() {
        val process = ProcessBuilder(
            "python3", "stubs/servers/standins.py",
            "--panel-port", PANEL_PORT.toString(), "--iptv-port", IPTV_PORT.toString()
        ).directory(projectRoot()).redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread {
            process.destroy()
            if (!process.waitFor(5, TimeUnit.SECONDS)) process.destroyForcibly()
        })
        val output = StringBuffer()
        val ready = CountDownLatch(1)
        Thread {
            // Keeps draining the output for the life of the process, so it never blocks on a full pipe.
            process.inputStream.bufferedReader().forEachLine { line ->
                output.appendLine(line)
                if (line.startsWith("ready ")) ready.countDown()
            }
        }.apply { isDaemon = true }.start()
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(READY_TIMEOUT_SECONDS)
        while (System.nanoTime() < deadline) {
            if (ready.await(200, TimeUnit.MILLISECONDS) || (answers(PANEL_PORT) && answers(IPTV_PORT))) return
            if (!process.isAlive) error("stand-ins exited with ${process.exitValue()}: $output")
        }
        process.destroy()
        error("stand-ins not ready after $READY_TIMEOUT_SECONDS s: $output")
    }

    private fun projectRoot(): File {
        var dir: File? = File(System.getProperty("user.dir")).absoluteFile
        while (dir != null && !File(dir, "stubs/servers/standins.py").isFile) dir = dir.parentFile
        return dir ?: error("stubs/servers/standins.py not found above ${System.getProperty("user.dir")}")
    }

    private fun answers(port: Int): Boolean = try {
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 500) }
        true
    } catch (e: java.io.IOException) {
        false
    }
}
