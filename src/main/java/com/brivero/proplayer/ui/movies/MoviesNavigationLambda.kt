/*
 * Bundles the screens' navigation callbacks into one function class, where kind picks the
 * behaviour and p1 is cast to the receiver that behaviour expects. Transition kinds return
 * EnterTransition.None or ExitTransition.None, except kind 2, which builds a combined fade and
 * slide. Argument kinds configure an optional string argument. Option kinds pop the back stack up
 * to a route, creating another instance whose kind only sets inclusive. Any kind not listed falls
 * to the last branch.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder

import com.brivero.proplayer.ui.navigation.Screen

/** Navigation and transition callbacks, selected by [kind]. */
@Suppress("UNCHECKED_CAST")
class MoviesNavigationLambda(
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // The cast still runs, so a non-Int argument throws ClassCastException even though
                // the value is unused.
                p1 as Int
                Unit
            }
            1 -> {
                p1 as String
                // Returns false for every string.
                false
            }
            2 -> {
                // Incoming content fades in over 300 ms while sliding in from a third of its
                // width. Outgoing content fades out over 200 ms while sliding a third of its width
                // the other way, so the exit finishes before the entry.
                p1 as AnimatedContentTransitionScope<*>
                (fadeIn(tween(300)) +
                    slideInHorizontally(tween(300), MoviesNavigationLambda(3) as (Int) -> Int)) togetherWith
                    (fadeOut(tween(200)) +
                        slideOutHorizontally(tween(200), MoviesNavigationLambda(4) as (Int) -> Int))
            }
            // The slide receives the full width in pixels, so a width of 1920 gives 640 and the
            // new content starts 640 px to the right.
            3 -> (p1 as Int) / 3
            // A width of 1920 gives -640, moving old content to the left; a width of 100 gives -33
            // because integer division truncates toward zero.
            4 -> -(p1 as Int) / 3
            5 -> {
                p1 as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
            6 -> {
                // Makes the route argument an optional string that is null when the route leaves
                // it out.
                val argumentBuilder = p1 as NavArgumentBuilder
                argumentBuilder.type = NavType.StringType
                argumentBuilder.nullable = true
                argumentBuilder.defaultValue = null
                Unit
            }
            7 -> {
                p1 as AnimatedContentTransitionScope<*>
                EnterTransition.None
            }
            8 -> {
                p1 as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
            9 -> {
                p1 as AnimatedContentTransitionScope<*>
                EnterTransition.None
            }
            10 -> {
                p1 as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
            11 -> {
                val argumentBuilder = p1 as NavArgumentBuilder
                argumentBuilder.type = NavType.StringType
                argumentBuilder.nullable = true
                argumentBuilder.defaultValue = null
                Unit
            }
            12 -> {
                p1 as AnimatedContentTransitionScope<*>
                EnterTransition.None
            }
            13 -> {
                p1 as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
            14 -> {
                p1 as AnimatedContentTransitionScope<*>
                EnterTransition.None
            }
            15 -> {
                p1 as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
            16 -> {
                p1 as AnimatedContentTransitionScope<*>
                EnterTransition.None
            }
            17 -> {
                p1 as AnimatedContentTransitionScope<*>
                ExitTransition.None
            }
            18 -> {
                p1 as AnimatedContentTransitionScope<*>
                EnterTransition.None
            }
            19 -> {
                val optionsBuilder = p1 as NavOptionsBuilder
                // Before navigating, pops everything above Splash and, through kind 21, Splash
                // itself, so Back cannot return to it.
                optionsBuilder.popUpTo(Screen.Splash.route, MoviesNavigationLambda(21) as PopUpToBuilder.() -> Unit)
                Unit
            }
            20 -> {
                val optionsBuilder = p1 as NavOptionsBuilder
                optionsBuilder.popUpTo(Screen.Splash.route, MoviesNavigationLambda(22) as PopUpToBuilder.() -> Unit)
                Unit
            }
            21 -> {
                (p1 as PopUpToBuilder).inclusive = true
                Unit
            }
            22 -> {
                (p1 as PopUpToBuilder).inclusive = true
                Unit
            }
            23 -> {
                val optionsBuilder = p1 as NavOptionsBuilder
                // Same pattern for Login, with kind 24 making the pop include the Login entry.
                optionsBuilder.popUpTo(Screen.Login.route, MoviesNavigationLambda(24) as PopUpToBuilder.() -> Unit)
                Unit
            }
            24 -> {
                (p1 as PopUpToBuilder).inclusive = true
                Unit
            }
            25 -> {
                val optionsBuilder = p1 as NavOptionsBuilder
                optionsBuilder.popUpTo(0, MoviesNavigationLambda(26) as PopUpToBuilder.() -> Unit)
                Unit
            }
            26 -> {
                (p1 as PopUpToBuilder).inclusive = true
                Unit
            }
            27 -> {
                p1 as String
                Unit
            }
            28 -> {
                val optionsBuilder = p1 as NavOptionsBuilder
                // The ProfileSelection pop is made inclusive by kind 29, which reaches the else
                // branch.
                optionsBuilder.popUpTo(
                    Screen.ProfileSelection.route,
                    MoviesNavigationLambda(29) as PopUpToBuilder.() -> Unit
                )
                Unit
            }
            else -> {
                (p1 as PopUpToBuilder).inclusive = true
                Unit
            }
        }
    }
}
