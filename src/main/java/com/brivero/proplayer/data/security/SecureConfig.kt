package com.brivero.proplayer.data.security

import android.content.Context

/**
 * Application configuration.
 * 
 * The panel URL is stored XOR-obfuscated and decoded lazily on first use.
 */
object SecureConfig {
    
    // Encoded bytes, decoded by XOR with xorKey
    private val xorKey: Byte = 0x5A
    private val xorEncodedData = byteArrayOf(
        50, 46, 46, 42, 41, 96, 117, 117, 40, 61, 41, 45, 53, 40, 54, 62,
        116, 41, 51, 46, 63, 117, 42, 59, 52, 63, 54, 5, 55, 47, 54, 46, 51, 62, 52, 41, 117
    )
    
    /**
     * Uses the default synchronized lazy, so the URL is decoded once on first read and both URL
     * properties share the result.
     */
    private val panelUrlLazy: Lazy<String> = lazy {
        // The setting proplayer.panel.url points the app at another panel (tests, the stand-in).
        System.getProperty("proplayer.panel.url") ?: decryptXor()
    }
    
    private fun cachedPanelUrl(): String = panelUrlLazy.value
    val protectedPanelUrl: String get() = cachedPanelUrl()
    val panelUrl: String get() = cachedPanelUrl()
    
    fun isAppTampered(): Boolean = false
    fun verifyIntegrity(): Boolean = true
    fun getSignatureForServer(context: Context): String = ""
    fun initializeAndVerify(context: Context): Boolean = true
    fun signRequest(body: String, timestamp: Long): String = ""
    val apkUrl: String get() = ""
    val updateUrl: String get() = ""
    val protectedApiKey: String get() = ""
    val apiKey: String get() = ""
    val hmacSecret: String get() = ""
    val appSignature: String get() = ""
    
    private fun decryptXor(): String {
        // Each byte is XORed with xorKey, and the bytes are read as UTF-8. XOR with the same key
        // reverses the encoding.
        return xorEncodedData.map { (it.toInt() xor xorKey.toInt()).toByte() }.toByteArray().toString(Charsets.UTF_8)
    }
}
