/*
 * Lists every navigation destination as a singleton of a sealed class, each carrying its route
 * string. Segments in braces mark route arguments.
 */
package com.brivero.proplayer.ui.navigation

sealed class Screen(val route: String) {
    // Auth & Onboarding
    object Splash     : Screen("splash")
    object Login      : Screen("login")

    // Hauptbereiche
    object Home        : Screen("home")
    /**
     * Live TV takes channelName and category as query arguments rather than path segments.
     */
    object LiveTv      : Screen("live_tv?channelName={channelName}&category={category}")
    object EpgGuide    : Screen("epg_guide")
    object Movies      : Screen("movies")
    object MovieDetail : Screen("movie_detail/{movieId}") {
        /**
         * Builds the concrete path, e.g. routeFor(42) gives "movie_detail/42" for the {movieId}
         * pattern.
         */
        fun routeFor(movieId: Int) = "movie_detail/$movieId"
    }
    /**
     * Unlike the detail screens, this route has no routeFor helper for its two path arguments.
     */
    object MoviesCategory : Screen("movies_category/{categoryId}/{categoryName}")
    object Series      : Screen("series")
    object SeriesCategory : Screen("series_category/{categoryId}/{categoryName}")
    object SeriesDetail : Screen("series_detail/{seriesId}") {
        fun routeFor(seriesId: Int) = "series_detail/$seriesId"
    }
    object SportsGuide : Screen("sports_guide")
    object Settings    : Screen("settings")
    object Sync        : Screen("sync")

    object ContentRequests : Screen("content_requests")
    object Search      : Screen("search")
    // Multi-Screen (Live TV Mehrfachansicht)
    object MultiScreen : Screen("multi_screen")
    object ProfileSelection : Screen("profile_selection")
}
