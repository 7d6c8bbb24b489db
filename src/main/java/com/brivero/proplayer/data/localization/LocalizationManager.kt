/*
 * Resolves each StringKey to Spanish or English display text. The language code lives in a
 * companion-level StateFlow that static callers and the injected singleton both read. Hilt builds
 * the manager, and its init block registers it as INSTANCE and loads the saved language from
 * AppPreferences into that shared flow; before that the flow holds "es". Lookups through getString
 * or getLocalizedString use English only when the code is exactly "en", then fall back to the
 * Spanish text and finally to the enum name. Both setters write the shared flow and persist
 * through AppPreferences (the static one only once an instance exists), but only
 * setInstanceLanguage also moves instanceLanguageState.
 */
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
     * State here exists once per process, so code without an injected manager can still translate
     * through LocalizationManager.getString and observe languageState. The instance methods read
     * the same _staticLanguageState, so the static and instance lookup paths always agree on which
     * language is active.
     */
    companion object {
        /**
         * Codes compared against the stored preference. For text lookups only an exact match with
         * "en" selects englishStrings, and every other value is treated as Spanish.
         */
        const val LANGUAGE_ENGLISH = "en"
        /**
         * Initial value of the shared flow, kept until the first LocalizationManager is
         * constructed and replaces it with the saved preference. isSpanish compares against it
         * exactly, so with a value such as "fr" both isSpanish and isEnglish return false while
         * the texts still come out in Spanish.
         */
        const val LANGUAGE_SPANISH = "es"

        /**
         * StateFlow observable del idioma actual
         * Permite que la UI se actualice cuando cambia el idioma
         */
        private val _staticLanguageState = MutableStateFlow(LANGUAGE_SPANISH)
        /**
         * Read-only view for collectors. It emits when init loads the preference, when the static
         * setLanguage runs and when setInstanceLanguage runs. As with any StateFlow, assigning the
         * value it already holds emits nothing, so re-selecting the current language triggers no
         * recomposition.
         */
        val languageState: StateFlow<String> = _staticLanguageState.asStateFlow()

        /**
         * Instancia singleton para acceso estático
         */
        @Volatile
        private var INSTANCE: LocalizationManager? = null

        fun getInstance(): LocalizationManager? = INSTANCE

        /**
         * Static setter that works with or without an injected manager.
         */
        fun setLanguage(language: String) {
            // Switches text at once for every later lookup, since both the companion getString and
            // getLocalizedString read this flow.
            _staticLanguageState.value = language
            // Persists only when an instance exists. If this runs before construction, the choice
            // is not saved, and the later init block overwrites it with appPreferences.language.
            // The instance's _languageState is not touched here, so instanceLanguageState keeps
            // its old value.
            INSTANCE?.appPreferences?.setLanguage(language)
        }

        /**
         * Same resolution as getLocalizedString, repeated so it works without an instance; any
         * change to the fallback order has to be made in both places.
         */
        fun getString(key: StringKey): String {
            // Reads the flow's value at call time, and the returned text is not updated later, so
            // a caller that must refresh on a language change has to observe languageState.
            // Example: after setLanguage("en"), StringKey.OK gives "OK"; under "es" it gives
            // "Aceptar".
            return if (_staticLanguageState.value == LANGUAGE_ENGLISH) {
                // English first, then the Spanish text for a key missing from englishStrings, then
                // the raw enum name. With "en" and a key absent from both maps, the result is the
                // name itself, for instance "TOP_10_TITLE".
                englishStrings[key] ?: spanishStrings[key] ?: key.name
            } else {
                // Any code other than "en", such as "fr", lands here and gets Spanish. This branch
                // never consults englishStrings.
                spanishStrings[key] ?: key.name
            }
        }

        /** The same lookup by the key's name in any case, e.g. "top_10_title"; an unknown name is shown as given. */
        fun getString(key: String): String =
            StringKey.entries.firstOrNull { it.name.equals(key, ignoreCase = true) }?.let { getString(it) } ?: key

        /**
         * Textos en español, uno por clave; el idioma por defecto.
         */
        private val spanishStrings: Map<StringKey, String> = mapOf(
            StringKey.APP_NAME to "Reproductor",
            StringKey.LOADING to "Cargando...",
            StringKey.ERROR to "Error",
            StringKey.OK to "Aceptar",
            StringKey.CANCEL to "Cancelar",
            StringKey.SAVE to "Guardar",
            StringKey.BACK to "Volver",
            StringKey.SEARCH to "Buscar",
            StringKey.CLOSE to "Cerrar",
            StringKey.DELETE to "Eliminar",
            StringKey.EDIT to "Editar",
            StringKey.REFRESH to "Actualizar",
            StringKey.RETRY to "Reintentar",
            StringKey.YES to "Sí",
            StringKey.NO to "No",
            StringKey.LOGIN_TITLE to "Iniciar sesión",
            StringKey.USERNAME to "Usuario",
            StringKey.PASSWORD to "Contraseña",
            StringKey.LOGIN_BUTTON to "Ingresar",
            StringKey.REMEMBER_SESSION to "Recordar sesión",
            StringKey.LOGOUT to "Cerrar sesión",
            StringKey.LOGIN_ERROR to "Error al iniciar sesión",
            StringKey.INVALID_CREDENTIALS to "Credenciales inválidas",
            StringKey.HOME to "Inicio",
            StringKey.LIVE_TV to "TV en Vivo",
            StringKey.MOVIES to "Películas",
            StringKey.SERIES to "Series",
            StringKey.SETTINGS to "Ajustes",
            StringKey.ALL_CATEGORIES to "Todas las categorías",
            StringKey.CHANNELS to "Canales",
            StringKey.FAVORITES to "Favoritos",
            StringKey.RECENT to "Reciente",
            StringKey.NO_CHANNELS to "No hay canales",
            StringKey.SEARCH_CHANNELS to "Buscar canales",
            StringKey.LIVE to "EN VIVO",
            StringKey.NOW_PLAYING to "Reproduciendo",
            StringKey.UP_NEXT to "A continuación",
            StringKey.CHANNEL to "Canal",
            StringKey.OF to "de",
            StringKey.PRESS_UP_DOWN_CHANGE to "Presiona arriba/abajo para cambiar de canal",
            StringKey.PLAY to "Reproducir",
            StringKey.RESUME to "Continuar",
            StringKey.WATCH_NOW to "Ver ahora",
            StringKey.DURATION to "Duración",
            StringKey.GENRE to "Género",
            StringKey.DIRECTOR to "Director",
            StringKey.CAST to "Reparto",
            StringKey.PLOT to "Sinopsis",
            StringKey.RATING to "Calificación",
            StringKey.RELEASE_DATE to "Fecha de estreno",
            StringKey.NO_MOVIES to "No hay películas en esta categoría.",
            StringKey.SEASONS to "Temporadas",
            StringKey.EPISODES to "Episodios",
            StringKey.SEASON to "Temporada",
            StringKey.EPISODE to "Episodio",
            StringKey.NO_SERIES to "No hay series en esta categoría.",
            StringKey.BUFFERING to "Cargando búfer...",
            StringKey.RECONNECTING to "Reconectando...",
            StringKey.CONNECTION_ERROR to "Error de conexión",
            StringKey.TIMEOUT to "Tiempo de espera agotado",
            StringKey.AUDIO to "Audio",
            StringKey.SUBTITLES to "Subtítulos",
            StringKey.PIP_MODE to "Imagen en imagen",
            StringKey.REWIND to "Retroceder 10s",
            StringKey.FORWARD to "Adelantar 10s",
            StringKey.SETTINGS_TITLE to "Ajustes",
            StringKey.ACCOUNT to "Cuenta",
            StringKey.DEVICE to "Dispositivo",
            StringKey.APP_INFO to "Información de la app",
            StringKey.DEVICE_ID to "ID del dispositivo",
            StringKey.DEVICE_KEY to "Clave del dispositivo",
            StringKey.MODEL to "Modelo",
            StringKey.EXPIRATION to "Vencimiento",
            StringKey.CONNECTIONS to "Conexiones",
            StringKey.CREATED to "Creada",
            StringKey.TRIAL_ACCOUNT to "Cuenta de prueba",
            StringKey.SPEED_TEST to "Prueba de velocidad",
            StringKey.START_TEST to "Iniciar prueba",
            StringKey.TESTING to "Probando...",
            StringKey.VERSION to "Versión",
            StringKey.DEVELOPER to "Desarrollador",
            StringKey.LANGUAGE to "Idioma",
            StringKey.LANGUAGE_SPANISH to "Español",
            StringKey.LANGUAGE_ENGLISH to "Inglés",
            StringKey.CLEAR_CACHE to "Limpiar caché",
            StringKey.CLEAR_HISTORY to "Borrar historial",
            StringKey.CONFIRM_LOGOUT to "¿Cerrar sesión?",
            StringKey.CONFIRM_LOGOUT_MESSAGE to "¿Seguro que deseas cerrar sesión?",
            StringKey.SYNC_PROGRESS to "Sincronizar progreso",
            StringKey.SYNC_ENABLED to "Sincronización activada",
            StringKey.SYNC_DESCRIPTION to "Sincroniza tu historial y favoritos entre tus dispositivos",
            StringKey.SYNCING to "Sincronizando...",
            StringKey.SYNC_COMPLETE to "¡Sincronización completada!",
            StringKey.SYNC_ERROR to "Error de sincronización",
            StringKey.LOADING_CATEGORIES to "Cargando categorías...",
            StringKey.LOADING_CHANNELS to "Cargando canales de TV...",
            StringKey.LOADING_MOVIES to "Cargando películas...",
            StringKey.LOADING_SERIES to "Cargando series...",
            StringKey.EPG_NOT_AVAILABLE to "Guía no disponible",
            StringKey.PROGRAM_INFO to "Información del programa",
            StringKey.NO_PROGRAM_INFO to "Sin información de programación",
            StringKey.NETWORK_ERROR to "Sin conexión de red",
            StringKey.SERVER_ERROR to "No se pudo conectar al servidor. Intenta de nuevo más tarde.",
            StringKey.DEVICE_BLOCKED to "Este dispositivo ha sido bloqueado",
            StringKey.MAINTENANCE_MODE to "La aplicación está en mantenimiento",
            StringKey.UPDATE_AVAILABLE to "Actualización disponible",
            StringKey.UPDATE_REQUIRED to "Actualización obligatoria disponible. Por favor actualice la aplicación.",
            StringKey.DOWNLOAD_UPDATE to "Descargar Actualización",
            StringKey.MY_ACCOUNT to "Mi Cuenta",
            StringKey.PROFILE_SUBSCRIPTION_STATUS to "Perfil y estado de suscripción",
            StringKey.DEVICE_INFO to "Información del Dispositivo",
            StringKey.MAC_KEY_SYSTEM_INFO to "MAC, clave e información del sistema",
            StringKey.PLAYER_SETTINGS to "Ajustes del Reproductor",
            StringKey.ENGINE_SPEED_TEST to "Motor y prueba de velocidad",
            StringKey.PARENTAL_CONTROL to "Control Parental",
            StringKey.PIN_RESTRICTIONS to "PIN y restricciones",
            StringKey.SYNCHRONIZATION to "Sincronización",
            StringKey.CLOUD_SYNC_CACHE to "Sincronización en la nube y caché",
            StringKey.DIAGNOSTICS to "Diagnóstico",
            StringKey.NETWORK_MEMORY_LOGS to "Red, memoria y registros",
            StringKey.ABOUT to "Acerca de",
            StringKey.VERSION_UPDATES to "Versión y actualizaciones",
            StringKey.SIGN_OUT to "Cerrar Sesión",
            StringKey.EXIT_ACCOUNT to "Salir de tu cuenta",
            StringKey.USER to "Usuario",
            StringKey.STATUS to "Estado",
            StringKey.ACTIVE_ACCOUNT to "Activa",
            StringKey.INACTIVE to "Inactiva",
            StringKey.CONNECTIONS_LABEL to "Conexiones",
            StringKey.ACCOUNT_SINCE to "Cuenta desde",
            StringKey.COPY to "Copiar",
            StringKey.ANDROID to "Android",
            StringKey.ENGINE to "Motor",
            StringKey.DECODER to "Decodificador",
            StringKey.ENABLED to "Activado",
            StringKey.DISABLED to "Desactivado",
            StringKey.SET_PIN to "Configurar PIN",
            StringKey.CHANGE_PIN to "Cambiar PIN",
            StringKey.CLOUD_SYNC to "Sincronización en la nube",
            StringKey.PROFILES to "Perfiles",
            StringKey.MANAGE_PROFILES to "Administrar perfiles",
            StringKey.ADD_PROFILE to "Añadir perfil",
            StringKey.EDIT_PROFILE to "Editar perfil",
            StringKey.DELETE_PROFILE to "Eliminar perfil",
            StringKey.CLEAR_CACHE_LABEL to "Limpiar caché",
            StringKey.NETWORK_TEST to "Prueba de red",
            StringKey.TEST_CONNECTIVITY to "Probar conectividad",
            StringKey.MEMORY_RAM to "Memoria RAM",
            StringKey.STORAGE to "Almacenamiento",
            StringKey.APP_CACHE to "Caché de la app",
            StringKey.RUN_DIAGNOSTIC to "Ejecutar diagnóstico",
            StringKey.COPY_LOGS to "Copiar registros",
            StringKey.CURRENT_VERSION to "Versión actual",
            StringKey.CHECK_UPDATES to "Buscar actualizaciones",
            StringKey.SEARCHING_UPDATE to "Buscando actualización...",
            StringKey.DOWNLOAD_LABEL to "Descargar",
            StringKey.AVAILABLE to "Disponible",
            StringKey.INSTALL_UPDATE to "Instalar actualización",
            StringKey.READY_TO_INSTALL to "Listo para instalar",
            StringKey.NO_UPDATE to "No hay actualizaciones",
            StringKey.LATEST_VERSION to "Ya tienes la última versión",
            StringKey.CONFIRM_SIGN_OUT to "¿Cerrar sesión?",
            StringKey.SIGN_OUT_MESSAGE to "Tendrás que iniciar sesión de nuevo para usar la aplicación.",
            StringKey.PIN_4_DIGITS to "PIN de 4 dígitos",
            StringKey.CONFIRM to "Confirmar",
            StringKey.NEW_PIN to "Nuevo PIN",
            StringKey.CONFIRM_PIN to "Confirmar PIN",
            StringKey.PINS_DONT_MATCH to "Los PIN no coinciden",
            StringKey.PIN_MUST_BE_4 to "El PIN debe tener 4 dígitos",
            StringKey.PIN_CONFIGURED to "PIN configurado",
            StringKey.INCORRECT_PIN to "PIN Incorrecto",
            StringKey.PARENTAL_ENABLED to "Control parental activado",
            StringKey.PARENTAL_DISABLED to "Control parental desactivado",
            StringKey.DEVICE_ID_COPIED to "ID del dispositivo copiado",
            StringKey.KEY_COPIED to "Clave copiada",
            StringKey.CACHE_CLEARED to "Caché limpiada",
            StringKey.LOGS_COPIED to "Registros copiados",
            StringKey.CONTINUE_WATCHING to "Continuar Viendo",
            StringKey.TOP_10_TITLE to "Top 10 de hoy",
            StringKey.RECENTLY_ADDED_MOVIES to "Películas Recién Agregadas",
            StringKey.RECENTLY_UPDATED_SERIES to "Series Actualizadas Recientemente",
            StringKey.NEW_BADGE to "NUEVO",
            StringKey.TITLES to "títulos",
            StringKey.AUDIO_AND_SUBTITLES to "Audio y Subtítulos",
            StringKey.NEXT_EPISODE to "Siguiente Episodio"
        )

        /**
         * English texts, one per key.
         */
        private val englishStrings: Map<StringKey, String> = mapOf(
            StringKey.APP_NAME to "Player",
            StringKey.LOADING to "Loading...",
            StringKey.ERROR to "Error",
            StringKey.OK to "OK",
            StringKey.CANCEL to "Cancel",
            StringKey.SAVE to "Save",
            StringKey.BACK to "Back",
            StringKey.SEARCH to "Search",
            StringKey.CLOSE to "Close",
            StringKey.DELETE to "Delete",
            StringKey.EDIT to "Edit",
            StringKey.REFRESH to "Refresh",
            StringKey.RETRY to "Retry",
            StringKey.YES to "Yes",
            StringKey.NO to "No",
            StringKey.LOGIN_TITLE to "Sign in",
            StringKey.USERNAME to "Username",
            StringKey.PASSWORD to "Password",
            StringKey.LOGIN_BUTTON to "Sign in",
            StringKey.REMEMBER_SESSION to "Remember session",
            StringKey.LOGOUT to "Log out",
            StringKey.LOGIN_ERROR to "Login error",
            StringKey.INVALID_CREDENTIALS to "Invalid credentials",
            StringKey.HOME to "Home",
            StringKey.LIVE_TV to "Live TV",
            StringKey.MOVIES to "Movies",
            StringKey.SERIES to "Series",
            StringKey.SETTINGS to "Settings",
            StringKey.ALL_CATEGORIES to "All categories",
            StringKey.CHANNELS to "Channels",
            StringKey.FAVORITES to "Favorites",
            StringKey.RECENT to "Recent",
            StringKey.NO_CHANNELS to "No channels",
            StringKey.SEARCH_CHANNELS to "Search channels",
            StringKey.LIVE to "LIVE",
            StringKey.NOW_PLAYING to "Now playing",
            StringKey.UP_NEXT to "Up next",
            StringKey.CHANNEL to "Channel",
            StringKey.OF to "of",
            StringKey.PRESS_UP_DOWN_CHANGE to "Press up/down to change channel",
            StringKey.PLAY to "Play",
            StringKey.RESUME to "Resume",
            StringKey.WATCH_NOW to "Watch now",
            StringKey.DURATION to "Duration",
            StringKey.GENRE to "Genre",
            StringKey.DIRECTOR to "Director",
            StringKey.CAST to "Cast",
            StringKey.PLOT to "Plot",
            StringKey.RATING to "Rating",
            StringKey.RELEASE_DATE to "Release date",
            StringKey.NO_MOVIES to "No movies in this category.",
            StringKey.SEASONS to "Seasons",
            StringKey.EPISODES to "Episodes",
            StringKey.SEASON to "Season",
            StringKey.EPISODE to "Episode",
            StringKey.NO_SERIES to "No series in this category.",
            StringKey.BUFFERING to "Buffering...",
            StringKey.RECONNECTING to "Reconnecting...",
            StringKey.CONNECTION_ERROR to "Connection error",
            StringKey.TIMEOUT to "Timed out",
            StringKey.AUDIO to "Audio",
            StringKey.SUBTITLES to "Subtitles",
            StringKey.PIP_MODE to "Picture-in-picture",
            StringKey.REWIND to "Rewind 10s",
            StringKey.FORWARD to "Forward 10s",
            StringKey.SETTINGS_TITLE to "Settings",
            StringKey.ACCOUNT to "Account",
            StringKey.DEVICE to "Device",
            StringKey.APP_INFO to "App info",
            StringKey.DEVICE_ID to "Device ID",
            StringKey.DEVICE_KEY to "Device key",
            StringKey.MODEL to "Model",
            StringKey.EXPIRATION to "Expiration",
            StringKey.CONNECTIONS to "Connections",
            StringKey.CREATED to "Created",
            StringKey.TRIAL_ACCOUNT to "Trial account",
            StringKey.SPEED_TEST to "Speed test",
            StringKey.START_TEST to "Start test",
            StringKey.TESTING to "Testing...",
            StringKey.VERSION to "Version",
            StringKey.DEVELOPER to "Developer",
            StringKey.LANGUAGE to "Language",
            StringKey.LANGUAGE_SPANISH to "Spanish",
            StringKey.LANGUAGE_ENGLISH to "English",
            StringKey.CLEAR_CACHE to "Clear cache",
            StringKey.CLEAR_HISTORY to "Clear history",
            StringKey.CONFIRM_LOGOUT to "Log out?",
            StringKey.CONFIRM_LOGOUT_MESSAGE to "Are you sure you want to log out?",
            StringKey.SYNC_PROGRESS to "Sync progress",
            StringKey.SYNC_ENABLED to "Sync enabled",
            StringKey.SYNC_DESCRIPTION to "Sync your watch history and favorites across your devices",
            StringKey.SYNCING to "Syncing...",
            StringKey.SYNC_COMPLETE to "Sync complete!",
            StringKey.SYNC_ERROR to "Sync error",
            StringKey.LOADING_CATEGORIES to "Loading categories...",
            StringKey.LOADING_CHANNELS to "Loading TV channels...",
            StringKey.LOADING_MOVIES to "Loading movies...",
            StringKey.LOADING_SERIES to "Loading series...",
            StringKey.EPG_NOT_AVAILABLE to "Guide not available",
            StringKey.PROGRAM_INFO to "Program info",
            StringKey.NO_PROGRAM_INFO to "No program information",
            StringKey.NETWORK_ERROR to "No network connection",
            StringKey.SERVER_ERROR to "Could not connect to the server. Try again later.",
            StringKey.DEVICE_BLOCKED to "This device has been blocked",
            StringKey.MAINTENANCE_MODE to "The app is under maintenance",
            StringKey.UPDATE_AVAILABLE to "Update available",
            StringKey.UPDATE_REQUIRED to "A required update is available. Please update the app.",
            StringKey.DOWNLOAD_UPDATE to "Download Update",
            StringKey.MY_ACCOUNT to "My Account",
            StringKey.PROFILE_SUBSCRIPTION_STATUS to "Profile and subscription status",
            StringKey.DEVICE_INFO to "Device Info",
            StringKey.MAC_KEY_SYSTEM_INFO to "MAC, key and system info",
            StringKey.PLAYER_SETTINGS to "Player Settings",
            StringKey.ENGINE_SPEED_TEST to "Engine and speed test",
            StringKey.PARENTAL_CONTROL to "Parental Control",
            StringKey.PIN_RESTRICTIONS to "PIN and restrictions",
            StringKey.SYNCHRONIZATION to "Synchronization",
            StringKey.CLOUD_SYNC_CACHE to "Cloud sync and cache",
            StringKey.DIAGNOSTICS to "Diagnostics",
            StringKey.NETWORK_MEMORY_LOGS to "Network, memory and logs",
            StringKey.ABOUT to "About",
            StringKey.VERSION_UPDATES to "Version and updates",
            StringKey.SIGN_OUT to "Sign Out",
            StringKey.EXIT_ACCOUNT to "Exit your account",
            StringKey.USER to "User",
            StringKey.STATUS to "Status",
            StringKey.ACTIVE_ACCOUNT to "Active",
            StringKey.INACTIVE to "Inactive",
            StringKey.CONNECTIONS_LABEL to "Connections",
            StringKey.ACCOUNT_SINCE to "Account since",
            StringKey.COPY to "Copy",
            StringKey.ANDROID to "Android",
            StringKey.ENGINE to "Engine",
            StringKey.DECODER to "Decoder",
            StringKey.ENABLED to "Enabled",
            StringKey.DISABLED to "Disabled",
            StringKey.SET_PIN to "Set PIN",
            StringKey.CHANGE_PIN to "Change PIN",
            StringKey.CLOUD_SYNC to "Cloud sync",
            StringKey.PROFILES to "Profiles",
            StringKey.MANAGE_PROFILES to "Manage profiles",
            StringKey.ADD_PROFILE to "Add profile",
            StringKey.EDIT_PROFILE to "Edit profile",
            StringKey.DELETE_PROFILE to "Delete profile",
            StringKey.CLEAR_CACHE_LABEL to "Clear cache",
            StringKey.NETWORK_TEST to "Network test",
            StringKey.TEST_CONNECTIVITY to "Test connectivity",
            StringKey.MEMORY_RAM to "RAM Memory",
            StringKey.STORAGE to "Storage",
            StringKey.APP_CACHE to "App cache",
            StringKey.RUN_DIAGNOSTIC to "Run diagnostic",
            StringKey.COPY_LOGS to "Copy logs",
            StringKey.CURRENT_VERSION to "Current version",
            StringKey.CHECK_UPDATES to "Check for updates",
            StringKey.SEARCHING_UPDATE to "Searching for updates...",
            StringKey.DOWNLOAD_LABEL to "Download",
            StringKey.AVAILABLE to "Available",
            StringKey.INSTALL_UPDATE to "Install update",
            StringKey.READY_TO_INSTALL to "Ready to install",
            StringKey.NO_UPDATE to "No updates available",
            StringKey.LATEST_VERSION to "You already have the latest version",
            StringKey.CONFIRM_SIGN_OUT to "Sign out?",
            StringKey.SIGN_OUT_MESSAGE to "You will need to sign in again to use the app.",
            StringKey.PIN_4_DIGITS to "4-digit PIN",
            StringKey.CONFIRM to "Confirm",
            StringKey.NEW_PIN to "New PIN",
            StringKey.CONFIRM_PIN to "Confirm PIN",
            StringKey.PINS_DONT_MATCH to "PINs don't match",
            StringKey.PIN_MUST_BE_4 to "PIN must be 4 digits",
            StringKey.PIN_CONFIGURED to "PIN set",
            StringKey.INCORRECT_PIN to "Incorrect PIN",
            StringKey.PARENTAL_ENABLED to "Parental control enabled",
            StringKey.PARENTAL_DISABLED to "Parental control disabled",
            StringKey.DEVICE_ID_COPIED to "Device ID copied",
            StringKey.KEY_COPIED to "Key copied",
            StringKey.CACHE_CLEARED to "Cache cleared",
            StringKey.LOGS_COPIED to "Logs copied",
            StringKey.CONTINUE_WATCHING to "Continue Watching",
            StringKey.TOP_10_TITLE to "Today's Top 10",
            StringKey.RECENTLY_ADDED_MOVIES to "Recently Added Movies",
            StringKey.RECENTLY_UPDATED_SERIES to "Recently Updated Series",
            StringKey.NEW_BADGE to "NEW",
            StringKey.TITLES to "titles",
            StringKey.AUDIO_AND_SUBTITLES to "Audio and Subtitles",
            StringKey.NEXT_EPISODE to "Next Episode"
        )
    }

    init {
        // Registers this object so that the static setLanguage can persist through its
        // appPreferences.
        INSTANCE = this
        // Overwrites whatever the static flow held, including a value set earlier through the
        // static setLanguage, with the saved preference. From here on, lookups match what
        // AppPreferences stores.
        _staticLanguageState.value = appPreferences.language
    }

    /**
     * Initialised after the init block, because Kotlin runs property initialisers and init blocks
     * in declaration order. It reads appPreferences.language a second time rather than copying the
     * static flow. Afterwards only setInstanceLanguage changes it.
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
        // Alias of getLocalizedString; both give identical results for the same key.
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
        // Taken from the shared companion flow, not from _languageState. A language set through
        // the static setLanguage therefore takes effect here even though instanceLanguageState
        // does not change. Reading it once keeps the check and the branch on the same snapshot.
        val language = currentLanguage
        // Compared by exact string equality, so values like "EN" or "en-US" are treated as
        // Spanish.
        return if (language == LANGUAGE_ENGLISH) {
            // Example: with "en", StringKey.LOGIN_BUTTON resolves to "Sign in", the same text that
            // LOGIN_TITLE has in English.
            englishStrings[key] ?: spanishStrings[key] ?: key.name
        } else {
            // Example: with "es", StringKey.CANCEL resolves to "Cancelar".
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
        // Makes instanceLanguageState emit the new value. The order of these two flow writes has
        // no effect on lookups, which read only the static flow.
        _languageState.value = language
        // This write is what changes the text returned by get, getLocalizedString and the
        // companion getString.
        _staticLanguageState.value = language
        // Persisted last, so the init block of any later instance loads this value back into both
        // flows.
        appPreferences.setLanguage(language)
    }
}
