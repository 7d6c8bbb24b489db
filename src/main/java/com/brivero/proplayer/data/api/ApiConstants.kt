/*
 * Builds playback URLs for live channels, movies, series and timeshift from a server base URL plus
 * account username and password. Every builder first passes the base through normalizeBaseUrl, so
 * callers may give a bare host. Each path then starts with the content type, except the M3U8_PLUS
 * live form, which puts the username right after the base. getAllLiveStreamUrls calls the
 * format-specific builder once per format, in the order HLS, TS, M3U8_PLUS.
 */
package com.brivero.proplayer.data.api

object ApiConstants {

    /**
     * Normaliza la URL base: agrega http:// si falta y asegura barra final /
     */
    private fun normalizeBaseUrl(baseUrl: String): String {
        var url = baseUrl.trim()
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://$url"
        }
        if (!url.endsWith("/")) {
            url = "$url/"
        }
        return url
    }

    /**
     * Formatos de transmisión soportados
     */
    enum class StreamFormat { HLS, TS, M3U8_PLUS }

    /**
     * URL de stream HLS para un canal en vivo
     */
    fun getLiveStreamUrl(
        baseUrl: String,
        username: String,
        password: String,
        streamId: Int
    ): String = getLiveStreamUrl(baseUrl, username, password, streamId, StreamFormat.HLS)

    /**
     * URL de stream para un canal en vivo con formato específico
     */
    fun getLiveStreamUrl(
        baseUrl: String,
        username: String,
        password: String,
        streamId: Int,
        format: StreamFormat
    ): String {
        val normalized = normalizeBaseUrl(baseUrl)
        return when (format) {
            StreamFormat.TS -> "${normalized}live/$username/$password/$streamId.ts"
            StreamFormat.HLS -> "${normalized}live/$username/$password/$streamId.m3u8"
            StreamFormat.M3U8_PLUS -> "${normalized}$username/$password/$streamId"
        }
    }

    /**
     * Genera todas las URLs disponibles para un canal
     */
    fun getAllLiveStreamUrls(
        baseUrl: String,
        username: String,
        password: String,
        streamId: Int
    ): List<Pair<StreamFormat, String>> = listOf(
        StreamFormat.HLS to getLiveStreamUrl(baseUrl, username, password, streamId, StreamFormat.HLS),
        StreamFormat.TS to getLiveStreamUrl(baseUrl, username, password, streamId, StreamFormat.TS),
        StreamFormat.M3U8_PLUS to getLiveStreamUrl(baseUrl, username, password, streamId, StreamFormat.M3U8_PLUS)
    )

    fun getMovieStreamUrl(baseUrl: String, username: String, password: String, streamId: Int, extension: String): String {
        val normalized = normalizeBaseUrl(baseUrl)
        return "${normalized}movie/$username/$password/$streamId.$extension"
    }

    /**
     * Unlike the movie builder, streamId is a String here and is inserted unchanged before the
     * extension.
     */
    fun getSeriesStreamUrl(baseUrl: String, username: String, password: String, streamId: String, extension: String): String {
        val normalized = normalizeBaseUrl(baseUrl)
        return "${normalized}series/$username/$password/$streamId.$extension"
    }

    /**
     * URL de streaming timeshift
     */
    fun getTimeshiftUrl(
        baseUrl: String,
        username: String,
        password: String,
        streamId: Int,
        start: String,
        duration: String
    ): String {
        val normalized = normalizeBaseUrl(baseUrl)
        // Duration comes before start in the path, the reverse of the parameter order.
        return "${normalized}timeshift/$username/$password/$duration/$start/$streamId.ts"
    }
}
