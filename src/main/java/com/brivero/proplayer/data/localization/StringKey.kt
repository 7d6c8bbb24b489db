/*
 * Lists every key that the localization tables are indexed by. LocalizationManager maps each entry
 * to a Spanish and an English text, and falls back to the entry's name when a table has no text
 * for it. The names themselves matter: the string overload of getString matches them ignoring
 * case, and they are what the user sees for a key without a translation. Comments group the
 * entries by screen, but no lookup depends on entry order.
 */
package com.brivero.proplayer.data.localization

/**
 * Enum con todas las claves de strings localizables de la aplicación
 */
enum class StringKey {
    // General
    APP_NAME,
    LOADING,
    ERROR,
    OK,
    CANCEL,
    SAVE,
    BACK,
    SEARCH,
    CLOSE,
    DELETE,
    EDIT,
    REFRESH,
    RETRY,
    YES,
    NO,

    // Login
    LOGIN_TITLE,
    USERNAME,
    PASSWORD,
    LOGIN_BUTTON,
    REMEMBER_SESSION,
    LOGOUT,
    LOGIN_ERROR,
    INVALID_CREDENTIALS,

    // Navegación
    HOME,
    LIVE_TV,
    MOVIES,
    SERIES,
    SETTINGS,

    // Live TV
    ALL_CATEGORIES,
    CHANNELS,
    FAVORITES,
    RECENT,
    NO_CHANNELS,
    SEARCH_CHANNELS,
    LIVE,
    NOW_PLAYING,
    UP_NEXT,
    CHANNEL,
    OF,
    PRESS_UP_DOWN_CHANGE,

    // Movies
    PLAY,
    RESUME,
    WATCH_NOW,
    DURATION,
    GENRE,
    DIRECTOR,
    CAST,
    PLOT,
    RATING,
    RELEASE_DATE,
    NO_MOVIES,

    // Series
    SEASONS,
    EPISODES,
    SEASON,
    EPISODE,
    NO_SERIES,

    // Player
    BUFFERING,
    RECONNECTING,
    CONNECTION_ERROR,
    TIMEOUT,
    AUDIO,
    SUBTITLES,
    PIP_MODE,
    REWIND,
    FORWARD,

    // Settings
    SETTINGS_TITLE,
    ACCOUNT,
    DEVICE,
    APP_INFO,
    DEVICE_ID,
    DEVICE_KEY,
    MODEL,
    EXPIRATION,
    CONNECTIONS,
    CREATED,
    TRIAL_ACCOUNT,
    SPEED_TEST,
    START_TEST,
    TESTING,
    VERSION,
    DEVELOPER,
    LANGUAGE,
    /**
     * Display label for the language option ("Español"/"Spanish"), not the "es" code. It only
     * shares its name with LocalizationManager.LANGUAGE_SPANISH.
     */
    LANGUAGE_SPANISH,
    LANGUAGE_ENGLISH,
    CLEAR_CACHE,
    CLEAR_HISTORY,
    CONFIRM_LOGOUT,
    CONFIRM_LOGOUT_MESSAGE,

    // Sincronización
    SYNC_PROGRESS,
    SYNC_ENABLED,
    SYNC_DESCRIPTION,
    SYNCING,
    SYNC_COMPLETE,
    SYNC_ERROR,

    // Loading
    LOADING_CATEGORIES,
    LOADING_CHANNELS,
    LOADING_MOVIES,
    LOADING_SERIES,

    // EPG
    EPG_NOT_AVAILABLE,
    PROGRAM_INFO,
    NO_PROGRAM_INFO,

    // Errores
    NETWORK_ERROR,
    SERVER_ERROR,
    DEVICE_BLOCKED,
    MAINTENANCE_MODE,
    UPDATE_AVAILABLE,
    UPDATE_REQUIRED,
    DOWNLOAD_UPDATE,

    // Settings Screen
    MY_ACCOUNT,
    PROFILE_SUBSCRIPTION_STATUS,
    DEVICE_INFO,
    MAC_KEY_SYSTEM_INFO,
    PLAYER_SETTINGS,
    ENGINE_SPEED_TEST,
    PARENTAL_CONTROL,
    PIN_RESTRICTIONS,
    SYNCHRONIZATION,
    CLOUD_SYNC_CACHE,
    DIAGNOSTICS,
    NETWORK_MEMORY_LOGS,
    ABOUT,
    VERSION_UPDATES,
    /**
     * Kept separate from LOGOUT so each can carry its own text. In Spanish they differ only in
     * capitalisation: "Cerrar Sesión" versus "Cerrar sesión".
     */
    SIGN_OUT,
    EXIT_ACCOUNT,
    USER,
    STATUS,
    ACTIVE_ACCOUNT,
    INACTIVE,
    CONNECTIONS_LABEL,
    ACCOUNT_SINCE,
    COPY,

    // Device Status
    ANDROID,
    ENGINE,
    DECODER,

    // Parental Control
    ENABLED,
    DISABLED,
    SET_PIN,
    CHANGE_PIN,
    CLOUD_SYNC,
    PROFILES,
    MANAGE_PROFILES,
    ADD_PROFILE,
    EDIT_PROFILE,
    DELETE_PROFILE,

    // Cache and Storage
    CLEAR_CACHE_LABEL,

    // Network Test
    NETWORK_TEST,
    TEST_CONNECTIVITY,

    // System Diagnostic
    MEMORY_RAM,
    STORAGE,
    APP_CACHE,
    RUN_DIAGNOSTIC,
    COPY_LOGS,

    // Version Update
    CURRENT_VERSION,
    CHECK_UPDATES,
    SEARCHING_UPDATE,
    DOWNLOAD_LABEL,
    AVAILABLE,
    INSTALL_UPDATE,
    READY_TO_INSTALL,
    NO_UPDATE,
    LATEST_VERSION,

    // Sign Out Dialog
    CONFIRM_SIGN_OUT,
    SIGN_OUT_MESSAGE,

    // PIN Dialog
    PIN_4_DIGITS,
    CONFIRM,
    NEW_PIN,
    CONFIRM_PIN,
    PINS_DONT_MATCH,
    PIN_MUST_BE_4,
    PIN_CONFIGURED,
    INCORRECT_PIN,

    // Toast messages
    PARENTAL_ENABLED,
    PARENTAL_DISABLED,
    DEVICE_ID_COPIED,
    KEY_COPIED,
    CACHE_CLEARED,
    LOGS_COPIED,

    // Home Screen
    CONTINUE_WATCHING,
    /**
     * Matched by getString("top_10_title") through the case-insensitive name comparison. Renaming
     * this entry would make that call return its argument unchanged.
     */
    TOP_10_TITLE,
    RECENTLY_ADDED_MOVIES,
    RECENTLY_UPDATED_SERIES,
    NEW_BADGE,
    TITLES,

    // Series Detail
    AUDIO_AND_SUBTITLES,
    /**
     * A new entry needs at least a Spanish text. Without one, both languages show the bare name,
     * because the English branch falls back to spanishStrings before key.name.
     */
    NEXT_EPISODE
}
