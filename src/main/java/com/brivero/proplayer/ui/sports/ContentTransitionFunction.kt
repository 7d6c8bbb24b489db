/*
 * Bundles small transforms behind one callable: integer negation, the animated switch between
 * sports screens, a string sink that returns Unit, and a category-to-type-name mapping.
 */
package com.brivero.proplayer.ui.sports

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

import com.brivero.proplayer.data.diagnostics.SwitchLambdaFunction
import com.brivero.proplayer.data.scraper.models.SportCategory

// Shared function object; the kind selects which transform it performs
@Suppress("UNCHECKED_CAST")
class ContentTransitionFunction(val kind: Int) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any = when (kind) {
        3 -> -(p1 as Int)
        4 -> -(p1 as Int)
        0 -> {
            val transition = p1 as AnimatedContentTransitionScope<SportsScreen>
            // Kinds 3 and 4 negate the full width, so moving to EVENTS sends the old screen out to
            // the left, and any other target brings the new screen in from the left.
            if (transition.targetState == SportsScreen.EVENTS) {
                slideInHorizontally(initialOffsetX = SwitchLambdaFunction(22) as (Int) -> Int) + fadeIn() togetherWith
                slideOutHorizontally(targetOffsetX = ContentTransitionFunction(3) as (Int) -> Int) + fadeOut()
            } else {
                slideInHorizontally(initialOffsetX = ContentTransitionFunction(4) as (Int) -> Int) + fadeIn() togetherWith
                slideOutHorizontally(targetOffsetX = SwitchLambdaFunction(22) as (Int) -> Int) + fadeOut()
            }
        }
        // Any argument that is not a String fails the cast with a ClassCastException.
        1 -> { val it = p1 as String; Unit }
        // A category whose type is SportType.ALL yields "ALL".
        2 -> { val it = p1 as SportCategory; it.type.name }
        else -> -(p1 as Int)
    }
}
