/*
 * Implements one callback type whose behaviour depends on caseIndex. With caseIndex 0 it registers
 * eighteen screen routes on the NavGraphBuilder passed in. Cases 1 through 14 navigate the
 * captured NavHostController to a start or detail route, and any other index launches
 * PlayerActivity for a WatchHistoryItem. capturedValue must be a NavHostController for indices 0
 * to 14 and a Context otherwise, and the expected type of p1 also changes per case. Every route
 * content object registered in case 0 is built with the same navController, so all screens push
 * onto and pop from one back stack.
 */
package com.brivero.proplayer.ui.navigation

import android.content.Context
import android.content.Intent
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.ui.movies.MoviesNavigationLambda
import com.brivero.proplayer.ui.player.PlayerActivity

/**
 * Navigation callbacks selected by [caseIndex]: builds the NavHost graph, navigates to
 * detail or start routes, or launches the player for a watch history item.
 */
class NavHostBuilder(
    val capturedValue: Any?,
    val caseIndex: Int,
) : Function1<Any?, Unit> {
    /**
     * Every branch casts capturedValue and p1 without checking, so pairing a caseIndex with the
     * wrong argument types throws a ClassCastException or NullPointerException before any
     * navigation or launch.
     */
    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> {
                val navController = capturedValue as NavHostController
                // Here p1 is the graph builder receiver, so this branch only has an effect when
                // invoked while the NavHost graph is being built.
                val NavHost = p1 as NavGraphBuilder
                val splashRoute = Screen.Splash.route
                // Routes registered without arguments or transitions, such as Splash, match only
                // their exact route string and fall back to the host's default transitions.
                NavHost.composable(
                    route = splashRoute,
                    content = SplashRouteContent(navController),
                )
                val loginRoute = Screen.Login.route
                NavHost.composable(
                    route = loginRoute,
                    content = LoginRouteContent(navController),
                )
                val profileselectionRoute = Screen.ProfileSelection.route
                NavHost.composable(
                    route = profileselectionRoute,
                    content = ProfileSelectionRouteContent(navController),
                )
                val syncRoute = Screen.Sync.route
                NavHost.composable(
                    route = syncRoute,
                    content = SyncRouteContent(navController),
                )
                val homeRoute = Screen.Home.route
                NavHost.composable(
                    route = homeRoute,
                    content = HomeRouteContent(navController),
                )
                val livetvRoute = Screen.LiveTv.route
                // LiveTv declares channelName and category, but their types and defaults are set
                // by MoviesNavigationLambda builders rather than by the inline type blocks used
                // for the category and detail routes.
                val livetvArguments = 
            listOf(
                navArgument(
                "channelName",
                MoviesNavigationLambda(11),
            ),
            navArgument(
                "category",
                MoviesNavigationLambda(6),
            ),
            )
                // These four lambdas cover entering LiveTv, leaving it for another screen, coming
                // back to it by a pop, and leaving it by being popped; MultiScreen and EpgGuide
                // follow the same pattern.
                val livetvEnterTransition = MoviesNavigationLambda(7)
                val livetvExitTransition = MoviesNavigationLambda(8)
                val livetvPopEnterTransition = MoviesNavigationLambda(9)
                val livetvPopExitTransition = MoviesNavigationLambda(10)
                NavHost.composable(
                    route = livetvRoute,
                    arguments = livetvArguments,
                    enterTransition = livetvEnterTransition,
                    exitTransition = livetvExitTransition,
                    popEnterTransition = livetvPopEnterTransition,
                    popExitTransition = livetvPopExitTransition,
                    content = LiveTvRouteContent(navController),
                )
                val moviesRoute = Screen.Movies.route
                NavHost.composable(
                    route = moviesRoute,
                    content = MoviesRouteContent(navController),
                )
                val moviesCategoryRoute = Screen.MoviesCategory.route
                // Both arguments are strings read from path segments. CategoryRouteNavigator fills
                // them with URL-encoded text, so a name containing slashes or spaces still lands
                // in a single segment.
                val moviesCategoryArguments = 
            listOf(
                navArgument("categoryId") {
                    this.type = NavType.StringType
                },
            navArgument("categoryName") {
                this.type = NavType.StringType
            },
            )
                NavHost.composable(
                    route = moviesCategoryRoute,
                    arguments = moviesCategoryArguments,
                    content = MoviesCategoryRouteContent(navController),
                )
                val movieDetailRoute = Screen.MovieDetail.route
                // movieId is typed IntType, so routes built by Screen.MovieDetail.routeFor(id) in
                // the movie detail branches must carry an integer, and a segment that does not
                // parse as one does not match this destination.
                val movieDetailArguments = 
            listOf(
                navArgument("movieId") {
                this.type = NavType.IntType
                },
            )
                NavHost.composable(
                    route = movieDetailRoute,
                    arguments = movieDetailArguments,
                    content = MovieDetailRouteContent(navController),
                )
                val seriesRoute = Screen.Series.route
                NavHost.composable(
                    route = seriesRoute,
                    content = SeriesRouteContent(navController),
                )
                val seriesCategoryRoute = Screen.SeriesCategory.route
                val seriesCategoryArguments = 
            listOf(
                navArgument("categoryId") {
                    this.type = NavType.StringType
                },
            navArgument("categoryName") {
                this.type = NavType.StringType
            },
            )
                NavHost.composable(
                    route = seriesCategoryRoute,
                    arguments = seriesCategoryArguments,
                    content = SeriesCategoryRouteContent(navController),
                )
                // seriesId mirrors movieId: an Int path argument filled by
                // Screen.SeriesDetail.routeFor(id) in the series detail branches.
                val seriesDetailRoute = Screen.SeriesDetail.route
                val seriesDetailArguments = 
            listOf(
                navArgument("seriesId") {
                this.type = NavType.IntType
                },
            )
                NavHost.composable(
                    route = seriesDetailRoute,
                    arguments = seriesDetailArguments,
                    content = SeriesDetailRouteContent(navController),
                )
                val settingsRoute = Screen.Settings.route
                NavHost.composable(
                    route = settingsRoute,
                    content = SettingsRouteContent(navController),
                )
                val contentrequestsRoute = Screen.ContentRequests.route
                NavHost.composable(
                    route = contentrequestsRoute,
                    content = ContentRequestsRouteContent(navController),
                )
                val sportsguideRoute = Screen.SportsGuide.route
                NavHost.composable(
                    route = sportsguideRoute,
                    content = SportsGuideRouteContent(navController),
                )
                val multiscreenRoute = Screen.MultiScreen.route
                val multiscreenEnterTransition = MoviesNavigationLambda(12)
                val multiscreenExitTransition = MoviesNavigationLambda(13)
                val multiscreenPopEnterTransition = MoviesNavigationLambda(14)
                val multiscreenPopExitTransition = MoviesNavigationLambda(15)
                NavHost.composable(
                    route = multiscreenRoute,
                    enterTransition = multiscreenEnterTransition,
                    exitTransition = multiscreenExitTransition,
                    popEnterTransition = multiscreenPopEnterTransition,
                    popExitTransition = multiscreenPopExitTransition,
                    content = MultiScreenRouteContent(navController),
                )
                val searchRoute = Screen.Search.route
                NavHost.composable(
                    route = searchRoute,
                    content = SearchRouteContent(navController),
                )
                val epgguideRoute = Screen.EpgGuide.route
                val epgguideEnterTransition = MoviesNavigationLambda(16)
                val epgguideExitTransition = MoviesNavigationLambda(17)
                val epgguidePopEnterTransition = MoviesNavigationLambda(18)
                val epgguidePopExitTransition = MoviesNavigationLambda(5)
                NavHost.composable(
                    route = epgguideRoute,
                    enterTransition = epgguideEnterTransition,
                    exitTransition = epgguideExitTransition,
                    popEnterTransition = epgguidePopEnterTransition,
                    popExitTransition = epgguidePopExitTransition,
                    content = EpgGuideRouteContent(navController),
                )
            }

            // Cases 1 and 6 apply the same rule: true goes to ProfileSelection and false goes to
            // Sync. They differ only in the navigation options lambda passed with the route, index
            // 19 here and 23 in case 6.
            1 -> {
                val navController = capturedValue as NavHostController
                val loggedIn = p1 as Boolean
                val route = if (loggedIn) Screen.ProfileSelection.route else Screen.Sync.route
                val navOptionsBuilder = MoviesNavigationLambda(19)
                navController.navigate(route, navOptionsBuilder)
            }

            // Cases 2, 3, 4, 9, 11 and 13 open the movie detail for an Int id, while cases 5, 7,
            // 8, 10, 12 and 14 open the series detail. None of them passes navigation options, so
            // each call pushes a new entry on top of the current back stack.
            2 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val movieDetailRoute = Screen.MovieDetail.routeFor(id)
                navController.navigate(route = movieDetailRoute)
            }

            3 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val movieDetailRoute = Screen.MovieDetail.routeFor(id)
                navController.navigate(route = movieDetailRoute)
            }

            4 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val movieDetailRoute = Screen.MovieDetail.routeFor(id)
                navController.navigate(route = movieDetailRoute)
            }

            5 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val seriesDetailRoute = Screen.SeriesDetail.routeFor(id)
                navController.navigate(route = seriesDetailRoute)
            }

            6 -> {
                val navController = capturedValue as NavHostController
                val loggedIn = p1 as Boolean
                val route = if (loggedIn) Screen.ProfileSelection.route else Screen.Sync.route
                val navOptionsBuilder = MoviesNavigationLambda(23)
                navController.navigate(route, navOptionsBuilder)
            }

            7 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val seriesDetailRoute = Screen.SeriesDetail.routeFor(id)
                navController.navigate(route = seriesDetailRoute)
            }

            8 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val seriesDetailRoute = Screen.SeriesDetail.routeFor(id)
                navController.navigate(route = seriesDetailRoute)
            }

            9 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val movieDetailRoute = Screen.MovieDetail.routeFor(id)
                navController.navigate(route = movieDetailRoute)
            }

            10 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val seriesDetailRoute = Screen.SeriesDetail.routeFor(id)
                navController.navigate(route = seriesDetailRoute)
            }

            11 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val movieDetailRoute = Screen.MovieDetail.routeFor(id)
                navController.navigate(route = movieDetailRoute)
            }

            12 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val seriesDetailRoute = Screen.SeriesDetail.routeFor(id)
                navController.navigate(route = seriesDetailRoute)
            }

            13 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val movieDetailRoute = Screen.MovieDetail.routeFor(id)
                navController.navigate(route = movieDetailRoute)
            }

            14 -> {
                val navController = capturedValue as NavHostController
                val id = p1 as Int
                val seriesDetailRoute = Screen.SeriesDetail.routeFor(id)
                navController.navigate(route = seriesDetailRoute)
            }

            else -> {
                // Any caseIndex outside 0 to 14, negative values included, ends up here. In this
                // branch capturedValue must be a Context and p1 a WatchHistoryItem.
                val context = capturedValue as Context
                val item = p1 as WatchHistoryItem
                // The outer try covers both building the intent and starting the activity. A
                // failed launch is therefore only printed as a stack trace, invoke returns
                // normally, and the caller gets no signal.
                try {
                    val intent = Intent(context, PlayerActivity::class.java)
                    // These extra keys are the contract with whatever reads this intent. Renaming
                    // one here without changing the reader silently drops that value.
                    intent.putExtra("stream_url", item.streamUrl)
                    intent.putExtra("stream_title", item.name)
                    intent.putExtra("stream_type", item.type)
                    intent.putExtra("content_id", item.id)
                    // The saved position from the history item travels as resume_position,
                    // alongside the stream details.
                    intent
                        .putExtra("resume_position", item.position)
                    // Numeric stream id is optional; non-numeric ids are skipped.
                    try {
                        // For example, an id of "1234" adds stream_id 1234 as an Int. An id of
                        // "abc" makes toInt throw NumberFormatException, which is caught, so
                        // stream_id is left out while content_id still carries the original
                        // string.
                        intent.putExtra("stream_id", item.id.toInt())
                    } catch (_: Exception) {
                    }
                    // The context is used as given, with no intent flags added, so the launch
                    // depends on what kind of Context the caller captured.
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
