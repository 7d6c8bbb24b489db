/*
 * Builds the app's single Compose navigation graph. One remembered NavController backs a NavHost
 * that starts on the splash route, and each route draws one screen and wires up its callbacks.
 * Forward moves either call navController.navigate directly, using popUpTo where the earlier
 * screen must leave the back stack, or go through NavigationActions and CategoryRouteNavigator,
 * which take the controller and a numeric code. Detail routes carry a movie or series id built by
 * routeFor, and the category and live routes read their arguments from the back stack entry.
 * Playback leaves the graph: Home and the sports guide start PlayerActivity with an Intent whose
 * extras describe the stream.
 */
package com.brivero.proplayer.ui.navigation

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brivero.proplayer.ui.home.HomeScreen
import com.brivero.proplayer.ui.login.LoginScreen
import com.brivero.proplayer.ui.player.PlayerActivity
import com.brivero.proplayer.ui.profiles.ProfileSelectionScreen
import com.brivero.proplayer.ui.splash.SplashScreen
import com.brivero.proplayer.ui.sync.SyncScreen

/**
 * Takes no parameters. The only state it keeps is the remembered NavController, so every
 * destination and callback below works on one shared back stack.
 */
@Composable
fun RGSNavigation() {
    // remember keeps one controller for the life of this composition, so recompositions do not
    // replace it and lose the back stack.
    val navController = rememberNavController()

    // The start destination is fixed to Splash, so every fresh composition of this graph begins
    // there, and the splash callbacks choose the login path or the profile/sync path.
    NavHost(
        navController = navController,
        startDestination = Screen.Splash.route
    ) {
        // Splash Screen
        composable(route = Screen.Splash.route) {
            // Splash has two exits. Login goes through NavigationActions with code 0. The sync
            // exit picks its route from profilesEnabled: true goes to ProfileSelection.route and
            // false goes to Sync.route.
            SplashScreen(
                onNavigateToLogin = {
                    NavigationActions(navController, 0).invoke()
                },
                onNavigateToSync = { profilesEnabled ->
                    navController.navigate(if (profilesEnabled) Screen.ProfileSelection.route else Screen.Sync.route) {
                        // Same rule as the login branch: Splash must not stay under profile
                        // selection or sync.
                        popUpTo(Screen.Splash.route) {
                            // inclusive pops the Splash entry itself as well as anything above it.
                            // Without it, Splash would remain the bottom entry and Back would land
                            // on it.
                            inclusive = true
                        }
                    }
                }
            )
        }
        
        // Login Screen
        composable(route = Screen.Login.route) {
            // Logout in Settings navigates back to this same route.
            LoginScreen(
                onLoginSuccess = { profilesEnabled ->
                    // Navigate to Profile Selection, or straight to Sync without profiles
                    navController.navigate(if (profilesEnabled) Screen.ProfileSelection.route else Screen.Sync.route) {
                        // Login is dropped once it succeeds, so Back from the next screen does
                        // not show the login form again.
                        popUpTo(Screen.Login.route) {
                            // With inclusive, the Login entry goes too. After a login with
                            // profilesEnabled true, ProfileSelection sits where Login was, and the
                            // stack below it is unchanged.
                            inclusive = true
                        }
                    }
                }
            )
        }
        
        // Profile Selection Screen
        composable(route = Screen.ProfileSelection.route) {
            // This screen exposes only a forward callback. Where it leads is decided inside
            // NavigationActions for code 12, not by this graph.
            ProfileSelectionScreen(
                onNavigateToSync = {
                    NavigationActions(navController, 12).invoke()
                }
            )
        }
        
        // Home Content Screen
        composable(route = Screen.Home.route) {
            // The context is read during composition so the player launch can use it later,
            // outside any composable scope.
            val context = LocalContext.current
            // Home is the hub. Most exits go through NavigationActions with their own code, while
            // movie and series clicks push a routeFor(id) route without popUpTo, so Back from a
            // detail returns to Home. The profiles exit fills the {email} placeholder of the
            // profile route with the literal text NONE; String.replace leaves the route unchanged
            // if it has no such placeholder. onPlayContent adds stream_id only when item.id parses
            // as an Int. For example, "42" adds stream_id 42, but "abc" adds no stream_id, and
            // content_id still carries the original string.
            HomeScreen(
                onNavigateToLiveTv = { NavigationActions(navController, 17).invoke() },
                onNavigateToMovies = { NavigationActions(navController, 21).invoke() },
                onNavigateToSeries = { NavigationActions(navController, 22).invoke() },
                onNavigateToSettings = { NavigationActions(navController, 23).invoke() },
                onMovieClick = { movieId ->
                    navController.navigate(Screen.MovieDetail.routeFor(movieId))
                },
                onNavigateToSearch = {
                    NavigationActions(navController, 19).invoke()
                },
                onNavigateToMultiScreen = {
                    NavigationActions(navController, 18).invoke()
                },
                onNavigateToRequests = {
                    NavigationActions(navController, 24).invoke()
                },
                onNavigateToProfiles = {
                    navController.navigate(Screen.ProfileSelection.route.replace("{email}", "NONE"))
                },
                onNavigateToEpg = {
                    NavigationActions(navController, 26).invoke()
                },
                onSeriesClick = { seriesId ->
                    navController.navigate(Screen.SeriesDetail.routeFor(seriesId))
                },
                onNavigateToSports = {
                    NavigationActions(navController, 25).invoke()
                },
                onPlayContent = { item ->
                    // Same extras PlayerActivity reads for any watch history item.
                    val intent = Intent(context, PlayerActivity::class.java)
                        .putExtra("stream_url", item.streamUrl)
                        .putExtra("stream_title", item.name)
                        .putExtra("stream_type", item.type)
                        .putExtra("content_id", item.id)
                        .putExtra("resume_position", item.position)
                    item.id.toIntOrNull()?.let { intent.putExtra("stream_id", it) }
                    context.startActivity(intent)
                }
            )
        }
        
        // Live TV Screen
        composable(route = Screen.LiveTv.route,
            arguments = listOf(
                androidx.navigation.navArgument("channelName") { type = androidx.navigation.NavType.StringType; nullable = true },
                androidx.navigation.navArgument("category") { type = androidx.navigation.NavType.StringType; nullable = true }
            )
        ) { backStackEntry ->
            val channelName = backStackEntry.arguments?.getString("channelName")
            // Both arguments are declared nullable, so a route that omits them yields null here
            // instead of failing. A null arguments bundle also ends in null through the safe
            // calls.
            val category = backStackEntry.arguments?.getString("category")
            // channelName is passed as initialUrl and category as urlEncoded. Neither gets a
            // default here, so the screen receives null for any argument that was absent.
            com.brivero.proplayer.ui.livetv.LiveTvScreen(
                onBack = { NavigationActions(navController, 1).invoke() },
                initialUrl = channelName,
                urlEncoded = category
            )
        }

        // Multi-Screen Screen
        composable(route = Screen.MultiScreen.route) {
            // The multi-screen view takes only a back callback, routed through code 2; any other
            // movement happens inside the screen.
            com.brivero.proplayer.ui.multiscreen.MultiScreenScreen(
                onNavigateToBack = { NavigationActions(navController, 2).invoke() }
            )
        }

        // EPG Guide Screen
        composable(route = Screen.EpgGuide.route) {
            // The EPG guide likewise gets just a back callback, code 3, and no route arguments.
            com.brivero.proplayer.ui.epg.EpgGuideScreen(
                onNavigateToBack = { NavigationActions(navController, 3).invoke() }
            )
        }

        // Movies: the category browser (categories panel + grid) on TV, the rows on mobile
        composable(route = Screen.Movies.route) {
            // hiltViewModel is scoped to this back stack entry. Both layouts therefore receive the
            // same MoviesViewModel instance, and it lives as long as Movies stays on the stack.
            val moviesViewModel: com.brivero.proplayer.ui.movies.MoviesViewModel = androidx.hilt.navigation.compose.hiltViewModel()
            // One click lambda is shared by both layouts, so TV and mobile open the same
            // MovieDetail route for a given id.
            val onMovieClick: (Int) -> Unit = { movieId -> navController.navigate(Screen.MovieDetail.routeFor(movieId)) }
            // isTV is read from the view model's preferences during composition, so the device
            // type alone picks the layout. Only the mobile branch receives a category callback.
            if (moviesViewModel.appPreferences.isTV) {
                com.brivero.proplayer.ui.movies.MoviesRailsScreen(
                    onBack = { NavigationActions(navController, 4).invoke() },
                    onMovieClick = onMovieClick,
                    viewModel = moviesViewModel
                )
            } else {
                // The mobile rows get CategoryRouteNavigator with code 0 as onCategorySelect,
                // while back uses the same code 4 as the TV layout.
                com.brivero.proplayer.ui.movies.MoviesNetflixScreen(
                    onBack = { NavigationActions(navController, 4).invoke() },
                    onMovieClick = onMovieClick,
                    onCategorySelect = CategoryRouteNavigator(navController, 0),
                    viewModel = moviesViewModel
                )
            }
        }

        // Movies Category: every movie of one category
        composable(
            route = Screen.MoviesCategory.route,
            arguments = listOf(
                androidx.navigation.navArgument("categoryId") { type = androidx.navigation.NavType.StringType },
                androidx.navigation.navArgument("categoryName") { type = androidx.navigation.NavType.StringType }
            )
        ) { backStackEntry ->
            com.brivero.proplayer.ui.movies.MoviesCategoryGridScreen(
                categoryId = backStackEntry.arguments?.getString("categoryId") ?: "",
                categoryName = backStackEntry.arguments?.getString("categoryName") ?: "",
                onBack = { NavigationActions(navController, 5).invoke() },
                onMovieClick = { movieId -> navController.navigate(Screen.MovieDetail.routeFor(movieId)) }
            )
        }

        // Movie Detail: info from get_vod_info, play / continue / restart, favourite
        composable(
            route = Screen.MovieDetail.route,
            arguments = listOf(
                androidx.navigation.navArgument("movieId") { type = androidx.navigation.NavType.IntType }
            )
        ) { backStackEntry ->
            com.brivero.proplayer.ui.movies.MovieDetailScreen(
                movieId = backStackEntry.arguments?.getInt("movieId") ?: 0,
                onBack = { NavigationActions(navController, 6).invoke() }
            )
        }

        // Series: the category browser (categories panel + grid) on TV, the rows on mobile; a
        // row's "see all" opens the category page
        composable(route = Screen.Series.route) {
            // As with movies, the Series view model is scoped to this entry and passed to
            // whichever layout is shown, so both layouts share its state.
            val seriesViewModel: com.brivero.proplayer.ui.series.SeriesViewModel = androidx.hilt.navigation.compose.hiltViewModel()
            // This click lambda is shared by both layouts, so either one pushes the same
            // SeriesDetail route built from the id.
            val onSeriesClick: (Int) -> Unit = { seriesId -> navController.navigate(Screen.SeriesDetail.routeFor(seriesId)) }
            // The layout choice follows the same isTV flag as movies, and back uses code 7 in both
            // branches.
            if (seriesViewModel.appPreferences.isTV) {
                com.brivero.proplayer.ui.series.SeriesRailsScreen(
                    onBack = { NavigationActions(navController, 7).invoke() },
                    onSeriesClick = onSeriesClick,
                    viewModel = seriesViewModel
                )
            } else {
                // On mobile, CategoryRouteNavigator with code 1 is passed as onPlay, and the view
                // model goes in under the parameter name sharedViewModel.
                com.brivero.proplayer.ui.series.SeriesNetflixScreen(
                    onBack = { NavigationActions(navController, 7).invoke() },
                    onSeriesClick = onSeriesClick,
                    onPlay = CategoryRouteNavigator(navController, 1),
                    sharedViewModel = seriesViewModel
                )
            }
        }

        // Series Category: all the series of one category
        composable(
            route = Screen.SeriesCategory.route,
            arguments = listOf(
                androidx.navigation.navArgument("categoryId") { type = androidx.navigation.NavType.StringType },
                androidx.navigation.navArgument("categoryName") { type = androidx.navigation.NavType.StringType }
            )
        ) { backStackEntry ->
            com.brivero.proplayer.ui.series.SeriesCategoryGridScreen(
                categoryId = backStackEntry.arguments?.getString("categoryId") ?: "",
                categoryName = backStackEntry.arguments?.getString("categoryName") ?: "",
                onBack = { NavigationActions(navController, 9).invoke() },
                onSeriesClick = { seriesId -> navController.navigate(Screen.SeriesDetail.routeFor(seriesId)) }
            )
        }

        // Series Detail: seasons and episodes; an episode starts PlayerActivity itself
        composable(
            route = Screen.SeriesDetail.route,
            arguments = listOf(
                androidx.navigation.navArgument("seriesId") { type = androidx.navigation.NavType.IntType }
            )
        ) { backStackEntry ->
            com.brivero.proplayer.ui.series.SeriesDetailScreen(
                seriesId = backStackEntry.arguments?.getInt("seriesId") ?: 0,
                onBack = { NavigationActions(navController, 10).invoke() }
            )
        }

        // Search Screen: a result opens the movie or series detail by its id
        composable(route = Screen.Search.route) {
            // Search pushes detail routes on top of itself, so Back from a movie or series detail
            // returns to the results. Its own back uses code 11.
            com.brivero.proplayer.ui.search.SearchScreen(
                onBack = { NavigationActions(navController, 11).invoke() },
                onMovieClick = { movieId -> navController.navigate(Screen.MovieDetail.routeFor(movieId)) },
                onSeriesClick = { seriesId -> navController.navigate(Screen.SeriesDetail.routeFor(seriesId)) }
            )
        }

        // Content Requests Screen: a catalogue match opens the movie or series detail by its id
        composable(route = Screen.ContentRequests.route) {
            // Content requests follow the search pattern: matches push detail routes on top of
            // this screen, and back uses code 13.
            com.brivero.proplayer.ui.requests.ContentRequestsScreen(
                onBack = { NavigationActions(navController, 13).invoke() },
                onMovieClick = { movieId -> navController.navigate(Screen.MovieDetail.routeFor(movieId)) },
                onSeriesClick = { seriesId -> navController.navigate(Screen.SeriesDetail.routeFor(seriesId)) }
            )
        }

        // Settings Screen
        composable(route = Screen.Settings.route) {
            // Settings has two exits, both through NavigationActions: code 14 for the home
            // callback and code 20 for logout.
            com.brivero.proplayer.ui.settings.SettingsScreenNew(
                onNavigateToHome = { NavigationActions(navController, 14).invoke() },
                onLogout = {
                    // Logout: navigate back to Login. popUpTo(0) with inclusive pops every entry
                    // off the back stack, so after logout Back cannot return to any screen reached
                    // while signed in; the login screen becomes the only entry.
                    NavigationActions(navController, 20).invoke()
                }
            )
        }

        // Sports Guide Screen
        composable(route = Screen.SportsGuide.route) {
            // The context is captured during composition because the onTitleChange lambda runs
            // later, outside any composable scope.
            val context = LocalContext.current
            // The channel is matched by exact name equality against the list returned by
            // ChannelPlaylistManager.getChannels(). indexOfFirst returns -1 when no name matches,
            // and then nothing starts. When two channels share a name, the first one in the list
            // wins.
            com.brivero.proplayer.ui.sports.SportsGuideScreenV3(
                onNavigateBack = { NavigationActions(navController, 15).invoke() },
                onTitleChange = { channelName ->
                    // A match's channel comes by name; it plays live when the IPTV playlist has it.
                    val channels = com.brivero.proplayer.data.player.ChannelPlaylistManager.getChannels()
                    val index = channels.indexOfFirst { it.name == channelName }
                    if (index >= 0) {
                        // Every extra comes from the matched entry, except stream_type, which is
                        // fixed to "live". playlist_index is the entry's position in the list just
                        // read; a match at position 3 sends 3.
                        context.startActivity(
                            Intent(context, PlayerActivity::class.java)
                                .putExtra("stream_url", channels[index].streamUrl)
                                .putExtra("stream_title", channels[index].name)
                                .putExtra("stream_type", "live")
                                .putExtra("stream_id", channels[index].streamId)
                                .putExtra("playlist_index", index)
                        )
                    }
                }
            )
        }

        // Sync Screen
        composable(route = Screen.Sync.route) {
            // Sync exits only through its completion callback, which routes through code 16.
            SyncScreen(
                onSyncComplete = {
                    // Sync is removed so Back from Home leaves the app instead of syncing again.
                    NavigationActions(navController, 16).invoke()
                }
            )
        }
        
    }
}
