package com.brivero.proplayer.data.local

import com.google.gson.annotations.SerializedName

/**
 * Elemento del historial de reproducción.
 */
data class WatchHistoryItem(
    // Identificación del contenido
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,

    // Metadata visual
    @SerializedName("name") val name: String,
    @SerializedName("poster") val poster: String = "",

    // URL de stream
    @SerializedName("stream_url") val streamUrl: String = "",

    // Extensión del archivo
    @SerializedName("extension") val extension: String = "mp4",

    // Progreso de reproducción
    @SerializedName("position") val position: Long = 0L,
    @SerializedName("duration") val duration: Long = 0L,

    // Timestamp del último acceso
    @SerializedName("timestamp") val timestamp: Long = System.currentTimeMillis(),

    // Campos específicos de episodios de series
    @SerializedName("season_number") val seasonNumber: Int = 0,
    @SerializedName("episode_number") val episodeNumber: Int = 0,
    @SerializedName("episode_title") val episodeTitle: String = ""
) {
    /**
     * Reemplaza los campos nulos (p. ej. tras deserializar con Gson) por valores por defecto
     * y asegura que la extensión siempre tenga un valor válido.
     */
    fun sanitize(): WatchHistoryItem {
        // Gson can fill non-null Kotlin fields with null when a key is missing or null in the
        // JSON, so each field gets an explicit fallback here. An empty or missing extension also
        // becomes "mp4". Numeric fields are left as stored.
        return copy(
            id = id ?: "",
            type = type ?: "movie",
            name = name ?: "",
            poster = poster ?: "",
            streamUrl = streamUrl ?: "",
            extension = if (extension.isNullOrEmpty()) "mp4" else extension,
            episodeTitle = episodeTitle ?: ""
        )
    }
}
