package com.brivero.proplayer.data.localization

import android.content.Context
import com.brivero.proplayer.data.local.AppPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Gestor de localización que proporciona strings traducidos según el idioma seleccionado
 */
@Singleton
class LocalizationManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val appPreferences: AppPreferences
) {

    /**
     * Static state lets code without an injected instance read or change the language through
     * getString and setLanguage.
     */
    companion object {
        const val LANGUAGE_ENGLISH = "en"
        const val LANGUAGE_SPANISH = "es"

        /**
         * StateFlow observable del idioma actual
         * Permite que la UI se actualice cuando cambia el idioma
         */
        private val _staticLanguageState = MutableStateFlow(LANGUAGE_SPANISH)
        /**
         * Shared by every caller. Both setLanguage and setInstanceLanguage write to it, and
         * currentLanguage reads from it.
         */
        val languageState: StateFlow<String> = _staticLanguageState.asStateFlow()

        /**
         * Instancia singleton para acceso estático
         */
        @Volatile
        private var INSTANCE: LocalizationManager? = null

        /**
         * Returns null until Hilt has built the singleton.
         */
        fun getInstance(): LocalizationManager? = INSTANCE

        /**
         * If no instance exists yet, only the in-memory state changes and nothing is saved to
         * preferences. The per-instance flow is never updated here.
         */
        fun setLanguage(language: String) {
            _staticLanguageState.value = language
            INSTANCE?.appPreferences?.language = language
        }

        /**
         * Any value other than "en" falls to Spanish. In English, a missing entry falls back to
         * Spanish, then to the key's own name.
         */
        fun getString(key: StringKey): String {
            return if (_staticLanguageState.value == LANGUAGE_ENGLISH) {
                englishStrings[key] ?: spanishStrings[key] ?: key.name
            } else {
                spanishStrings[key] ?: key.name
            }
        }
    }

    /**
     * Runs before the property initializer below, so both flows start from the same saved
     * preference value.
     */
    init {
        INSTANCE = this
        _staticLanguageState.value = appPreferences.language
    }

    /**
     * Only setInstanceLanguage updates this flow. A change made through the companion's
     * setLanguage leaves it stale.
     */
    private val _languageState = MutableStateFlow(appPreferences.language)

    /**
     * StateFlow observable del idioma actual para reactividad en Compose
     */
    val instanceLanguageState: StateFlow<String> = _languageState.asStateFlow()

    /**
     * Obtiene el string correspondiente a la clave en el idioma seleccionado
     */
    fun get(key: StringKey): String {
        return getLocalizedString(key)
    }

    /**
     * Obtiene el idioma actual seleccionado por el usuario.
     */
    val currentLanguage: String
        get() = _staticLanguageState.value

    /**
     * Obtiene el string correspondiente a la clave en el idioma seleccionado
     */
    fun getLocalizedString(key: StringKey): String {
        // Reads the shared static state, not the instance flow, so lookups follow either setter.
        val language = currentLanguage
        return if (language == LANGUAGE_ENGLISH) {
            englishStrings[key] ?: spanishStrings[key] ?: key.name
        } else {
            spanishStrings[key] ?: key.name
        }
    }

    /**
     * Verifica si el idioma actual es inglés
     */
    fun isEnglish(): Boolean = currentLanguage == LANGUAGE_ENGLISH

    /**
     * Verifica si el idioma actual es español
     */
    fun isSpanish(): Boolean = currentLanguage == LANGUAGE_SPANISH

    /**
     * Cambia el idioma actual, actualiza los StateFlow y lo guarda en las preferencias
     */
    fun setInstanceLanguage(language: String) {
        // Updates both flows and the preference, keeping every observer in sync.
        _languageState.value = language
        _staticLanguageState.value = language
        appPreferences.language = language
    }
}
