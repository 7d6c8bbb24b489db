package com.brivero.proplayer.ui.navigation

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brivero.proplayer.ui.home.HomeScreen
import com.brivero.proplayer.ui.login.LoginScreen
import com.brivero.proplayer.ui.movies.MoviesCategoryGridScreen
import com.brivero.proplayer.ui.movies.MoviesNetflixScreen
import com.brivero.proplayer.ui.profiles.ProfileSelectionScreen
import com.brivero.proplayer.ui.requests.ContentRequestsScreen
import com.brivero.proplayer.ui.requests.CreateRequestScreen
import com.brivero.proplayer.ui.series.SeriesCategoryGridScreen
import com.brivero.proplayer.ui.series.SeriesNetflixScreen
import com.brivero.proplayer.ui.settings.SettingsScreenNew
import com.brivero.proplayer.ui.splash.SplashScreen
import com.brivero.proplayer.ui.sync.SyncScreen

/**
 * Single navigation graph for the app; every flow begins at Splash and each destination receives
 * its callbacks here.
 */
@Composable
fun RGSNavigation() {
    // The controller is remembered, so the back stack survives recomposition of this function.
    val navController = rememberNavController()

    NavHost(
        navController = navController,
        startDestination = Screen.Splash.route
    ) {
        // Splash Screen
        composable(route = Screen.Splash.route) {
            SplashScreen(
                onNavigateToLogin = {
                    navController.navigate(Screen.Home.route) {
                        // Splash is removed from the stack inclusively, so Back from the next
                        // screen leaves the app instead of replaying the splash.
                        popUpTo(Screen.Splash.route) {
                            inclusive = true
                        }
                    }
                },
                onNavigateToProfileSelection = {
                    navController.navigate(Screen.ProfileSelection.route) {
                        // Same rule as the login branch: Splash must not stay under profile
                        // selection.
                        popUpTo(Screen.Splash.route) {
                            inclusive = true
                        }
                    }
                }
            )
        }
        
        // Login Screen
        composable(route = Screen.Home.route) {
            // Screen.Home.route hosts LoginScreen; logout in Settings navigates back to this same
            // route.
            LoginScreen(
                onNavigateToProfileSelection = {
                    // Navigate to Profile Selection
                    navController.navigate(Screen.ProfileSelection.route) {
                        // Login is dropped once a profile is chosen, so Back from profile
                        // selection does not show the login form again.
                        popUpTo(Screen.Home.route) {
                            inclusive = true
                        }
                    }
                }
            )
        }
        
        // Profile Selection Screen
        composable(route = Screen.ProfileSelection.route) {
            ProfileSelectionScreen(
                onNavigateToSync = {
                    navController.navigate(Screen.Sync.route) {
                        // Profile selection is removed before Sync opens; Back from Sync then goes
                        // to whatever was below profile selection, not to the picker.
                        popUpTo(Screen.ProfileSelection.route) {
                            inclusive = true
                        }
                    }
                }
            )
        }
        
        // Home Content Screen
        composable(route = Screen.HomeContent.route) {
            // The context is read during composition so the Toast callback can use it later,
            // outside any composable scope.
            val context = LocalContext.current
            HomeScreen(
                onNavigateToLiveTv = { navController.navigate(Screen.LiveTv.route) },
                onNavigateToMovies = { navController.navigate(Screen.Movies.route) },
                onNavigateToSeries = { navController.navigate(Screen.Series.route) },
                onNavigateToSettings = { navController.navigate(Screen.Settings.route) },
                onPlayChannel = { channel -> 
                    navController.navigate(Screen.LiveTv.route)
                },
                onNavigateToSearch = {
                    navController.navigate(Screen.Search.route)
                },
                onNavigateToMultiScreen = {
                    navController.navigate(Screen.MultiScreen.route)
                },
                onNavigateToRequests = {
                    navController.navigate(Screen.Requests.route)
                },
                onNavigateToProfiles = {
                    navController.navigate(Screen.ProfileSelection.route.replace("{email}", "NONE"))
                },
                onNavigateToEpg = {
                    navController.navigate(Screen.EpgGuide.route)
                },
                onPlayEpgProgram = { program ->
                    navController.navigate(Screen.EpgGuide.route)
                },
                onNavigateToSports = {
                    navController.navigate(Screen.SportsGuide.route)
                },
                onShowMessage = { message ->
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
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
            // Both arguments are nullable; when a route is opened without them the screen receives
            // null and starts with no preselected channel or category.
            val category = backStackEntry.arguments?.getString("category")
            com.brivero.proplayer.ui.livetv.LiveTvScreen(
                onBack = { navController.navigateUp() },
                initialChannelName = channelName,
                initialCategory = category
            )
        }
        
        // Movies Screen
        composable(route = Screen.Movies.route) {
            MoviesNetflixScreen(
                onBack = { navController.navigateUp() },
                onNavigateToMovieDetail = { movie -> 
                    // Serializar el objeto StalkerVodItem a JSON para pasarlo por navegación
                    val movieJson = java.net.URLEncoder.encode(
                        com.google.gson.Gson().toJson(movie), 
                        "UTF-8"
                    )
                    navController.navigate(Screen.MovieDetail.createRoute(movieJson))
                },
                onNavigateToCategoryPage = { categoryId, categoryName ->
                    // Navegar a página dedicada de categoría
                    navController.navigate(
                        Screen.MoviesCategory.createRoute(
                            java.net.URLEncoder.encode(categoryId, "UTF-8"),
                            java.net.URLEncoder.encode(categoryName, "UTF-8")
                        )
                    )
                }
            )
        }
        
        // Series Screen
        composable(route = Screen.Series.route) {
            SeriesNetflixScreen(
                onNavigateToBack = { navController.navigateUp() },
                onNavigateToSeriesDetail = { series ->
                    // Serializar el objeto StalkerVodItem a JSON (igual que Movies)
                    val encodedJson = java.net.URLEncoder.encode(
                        com.google.gson.Gson().toJson(series),
                        "UTF-8"
                    )
                    navController.navigate(com.brivero.proplayer.ui.navigation.Screen.SeriesDetail.createRoute(encodedJson))
                },
                onNavigateToCategoryPage = { categoryId, categoryName ->
                    // Navegar a página dedicada de categoría de series
                    navController.navigate(
                        Screen.SeriesCategory.createRoute(
                            java.net.URLEncoder.encode(categoryId, "UTF-8"),
                            java.net.URLEncoder.encode(categoryName, "UTF-8")
                        )
                    )
                }
            )
        }
        
        // Movies Category: Todas las películas de una categoría
        composable(
            route = Screen.MoviesCategory.route,
            arguments = listOf(
                androidx.navigation.navArgument("categoryId") { type = androidx.navigation.NavType.StringType },
                androidx.navigation.navArgument("categoryName") { type = androidx.navigation.NavType.StringType }
            )
        ) { backStackEntry ->
            val categoryId = backStackEntry.arguments?.getString("categoryId") ?: ""
            // URLDecoder undoes the URLEncoder step done by the caller, including turning "+" back
            // into a space, so "Drama+y+Acci%C3%B3n" reads as "Drama y Acción".
            val decodedCategoryId = java.net.URLDecoder.decode(categoryId, "UTF-8")
            // A missing argument becomes an empty string, which decodes to itself, so the grid
            // always gets non-null id and name.
            val categoryName = backStackEntry.arguments?.getString("categoryName") ?: ""
            val decodedName = java.net.URLDecoder.decode(categoryName, "UTF-8")
            
            MoviesCategoryGridScreen(
                categoryId = decodedCategoryId,
                categoryName = decodedName,
                onNavigateToBack = { navController.navigateUp() },
                onNavigateToMovieDetail = { movie -> 
                    val movieJson = java.net.URLEncoder.encode(
                        com.google.gson.Gson().toJson(movie), 
                        "UTF-8"
                    )
                    navController.navigate(Screen.MovieDetail.createRoute(movieJson))
                }
            )
        }
        
        // Movie Detail Screen
        composable(
            route = Screen.MovieDetail.route,
            arguments = listOf(
                androidx.navigation.navArgument("movieId") { type = androidx.navigation.NavType.IntType }
            )
        ) { backStackEntry ->
            val movieId = backStackEntry.arguments?.getInt("movieId")
            // The id is null only when the entry carries no arguments bundle; in that case this
            // destination draws nothing.
            if (movieId != null) {
                com.brivero.proplayer.ui.movies.MovieDetailScreen(
                    movieId = movieId,
                    onNavigateToBack = { navController.navigateUp() },
                    onPlayMovie = { activeStreamUrl ->
                        // Ir a la pantalla del reproductor destino
                        val uri = android.net.Uri.encode(activeStreamUrl)
                        val title = android.net.Uri.encode("Reproduciendo")
                        navController.navigate("player?uri=$uri&title=$title")
                    }
                )
            }
        }
        
        // Series Category: Todas las series de una categoría
        composable(
            route = Screen.SeriesCategory.route,
            arguments = listOf(
                androidx.navigation.navArgument("categoryId") { type = androidx.navigation.NavType.StringType },
                androidx.navigation.navArgument("categoryName") { type = androidx.navigation.NavType.StringType }
            )
        ) { backStackEntry ->
            val categoryId = backStackEntry.arguments?.getString("categoryId") ?: ""
            // Mirrors the movie category decoding; the sender encodes both values with URLEncoder
            // in UTF-8.
            val decodedCategoryId = java.net.URLDecoder.decode(categoryId, "UTF-8")
            val categoryName = backStackEntry.arguments?.getString("categoryName") ?: ""
            val decodedName = java.net.URLDecoder.decode(categoryName, "UTF-8")
            
            SeriesCategoryGridScreen(
                categoryId = decodedCategoryId,
                categoryName = decodedName,
                onNavigateToBack = { navController.navigateUp() },
                onNavigateToSeriesDetail = { series ->
                    val seriesJson = java.net.URLEncoder.encode(
                        com.google.gson.Gson().toJson(series),
                        "UTF-8"
                    )
                    navController.navigate(Screen.SeriesDetail.createRoute(seriesJson))
                }
            )
        }
        
        // Series Detail Screen
        composable(
            route = Screen.SeriesDetail.route,
            arguments = listOf(
                androidx.navigation.navArgument("seriesId") { type = androidx.navigation.NavType.IntType }
            )
        ) { backStackEntry ->
            val seriesId = backStackEntry.arguments?.getInt("seriesId")
            // As with movies, nothing is drawn when there is no arguments bundle.
            if (seriesId != null) {
                com.brivero.proplayer.ui.series.SeriesDetailScreen(
                    seriesId = seriesId,
                    onNavigateToBack = { navController.navigateUp() },
                    onPlayEpisode = { episode ->
                        // Navigate to player with the episode stream
                        val uri = android.net.Uri.encode(episode.videoUrl)
                        val title = android.net.Uri.encode(episode.name)
                        navController.navigate("player?uri=$uri&title=$title")
                    }
                )
            }
        }
        
        // Search Screen
        composable(route = Screen.Search.route) {
            com.brivero.proplayer.ui.search.SearchScreen(
                onNavigateToBack = { navController.navigateUp() },
                onNavigateToMovieDetail = { movie ->
                    // Serializar el objeto StalkerVodItem a JSON para pasarlo por navegación
                    val movieJson = java.net.URLEncoder.encode(
                        com.google.gson.Gson().toJson(movie),
                        "UTF-8"
                    )
                    navController.navigate(Screen.MovieDetail.createRoute(movieJson))
                },
                onNavigateToSeriesDetail = { series ->
                    val seriesJson = java.net.URLEncoder.encode(
                        com.google.gson.Gson().toJson(series),
                        "UTF-8"
                    )
                    navController.navigate(Screen.SeriesDetail.createRoute(seriesJson))
                }
            )
        }
        
        // Multi-Screen Screen
        composable(route = Screen.MultiScreen.route) {
            com.brivero.proplayer.ui.multiscreen.MultiScreenScreen(
                onNavigateToBack = { navController.navigateUp() }
            )
        }
        
        // Settings Screen
        composable(route = Screen.Settings.route) {
            // Returning home uses navigateUp, so it goes to whatever entry opened Settings rather
            // than to a fixed route.
            SettingsScreenNew(
                onNavigateToHome = { navController.navigateUp() },
                onLogout = {
                    // Logout: navigate back to Login
                    navController.navigate(Screen.Home.route) {
                        // popUpTo(0) with inclusive pops every entry off the back stack, so after
                        // logout Back cannot return to any screen reached while signed in; the
                        // login screen becomes the only entry.
                        popUpTo(0) { inclusive = true }
                    }
                }
            )
        }
        
        // Requests Screen
        composable(route = Screen.Requests.route) {
            ContentRequestsScreen(
                onNavigateBack = { navController.navigateUp() },
                onNavigateToCreate = { navController.navigate(Screen.CreateRequest.route) },
                onNavigateToDetail = { requestId ->
                    navController.navigate(Screen.RequestDetail.route.replace("{requestId}", requestId.toString()))
                }
            )
        }
        
        // Create Request Screen
        composable(route = Screen.CreateRequest.route) {
            CreateRequestScreen(
                onNavigateBack = { navController.navigateUp() },
                onRequestCreated = {
                    navController.navigate(Screen.Requests.route) {
                        // Popping the existing Requests entry inclusively and then navigating to
                        // Requests swaps both the old list and this form for one new Requests
                        // entry, so Back from the list never reopens the submitted form.
                        popUpTo(Screen.Requests.route) { inclusive = true }
                    }
                }
            )
        }
        
        // Sync Screen
        composable(route = Screen.Sync.route) {
            SyncScreen(
                onNavigateBack = { navController.navigateUp() }
            )
        }
        
        // EPG Guide Screen
        composable(route = Screen.EpgGuide.route) {
            com.brivero.proplayer.ui.epg.EpgGuideScreen(
                onNavigateToBack = { navController.navigateUp() }
            )
        }
        
        // Sports Guide Screen
        composable(route = Screen.SportsGuide.route) {
            com.brivero.proplayer.ui.sports.SportsGuideScreenV3(
                onNavigateBack = { navController.navigateUp() },
                onPlayChannel = { }
            )
        }
        
        // EPG TV Guide Screen
        composable(route = Screen.EpgTvGuide.route) {
            com.brivero.proplayer.ui.epg.EpgTvGuideScreen(
                onNavigateBack = { 
                    // Return to HomeContent via popBackStack
                    navController.popBackStack(Screen.HomeContent.route, inclusive = false)
                },
                onPlayChannel = { channel ->
                    // Abrir player con streamUrl del canal
                    val encodedUri = android.net.Uri.encode(channel.streamUrl)
                    val encodedTitle = android.net.Uri.encode(channel.currentProgram ?: channel.name)
                    navController.navigate(Screen.PlayerWithParams.createRoute(encodedUri, encodedTitle))
                }
            )
        }
        
    }
}
