package com.brivero.proplayer.ui.utils

import java.text.Normalizer
import java.util.Locale

/**
 * Text helpers shared by the catalogue screens.
 */
object StringUtils {
    private val DIACRITICS_REGEX = Regex("\\p{M}")

    /**
     * Drops accents and lowercases, so "Película" and "pelicula" compare equal.
     */
    fun normalizeForSearch(text: String): String =
        DIACRITICS_REGEX.replace(Normalizer.normalize(text, Normalizer.Form.NFD), "").lowercase(Locale.ROOT)
}
