/*
 * Runs one of many small behaviours on a single untyped argument, picked by the caseIndex fixed at
 * construction. invoke casts the argument to the type its case expects, so each index must be
 * given a matching argument or a ClassCastException is thrown. Results vary by case: strings
 * formatted by DiagnosticReport or ControlDDnsResolver, a Compose fade transition, a negated or
 * unchanged Int, a line drawn into a DrawScope, a log call, a fixed string, or Unit. Indices
 * outside 0–28 reach the else branch, which still requires an Int.
 */
package com.brivero.proplayer.data.diagnostics

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.proxy.ControlDDnsResolver
import com.brivero.proplayer.data.service.NotificationService
import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.data.security.SecureLogger
import java.net.InetAddress

/** Shared single-argument function whose behaviour is selected by [caseIndex]. */
class SwitchLambdaFunction(@JvmField val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            // The cast fails unless the argument is a Map.Entry; the formatting itself is done by
            // DiagnosticReport.
            0 -> DiagnosticReport.formatPingEntry(value as Map.Entry<*, *>)
            1 -> DiagnosticReport.quoteString(value as String)
            2 -> ControlDDnsResolver.formatHostAddressAlt(value as InetAddress)
            3 -> ControlDDnsResolver.formatHostAddress(value as InetAddress)
            4 -> {
                value as AnimatedContentTransitionScope<*>
                // Both halves last 600 ms and go fully to or from zero alpha, so old and new
                // content cross-fade over the same span.
                fadeIn(animationSpec = tween(600), initialAlpha = 0.0f) togetherWith
                    fadeOut(animationSpec = tween(600), targetAlpha = 0.0f)
            }

            // Negation maps 120 to -120, and -(Int.MIN_VALUE) wraps back to Int.MIN_VALUE.
            5 -> -(value as Int)
            6 -> -(value as Int)
            // These cases only check the argument's type and return Unit, so they behave as no-op
            // callbacks.
            7 -> {
                value as AppUpdate
                Unit
            }

            8 -> {
                value as AppUpdate
                Unit
            }

            9 -> {
                value as FocusState
                Unit
            }

            10 -> {
                val drawScope = value as DrawScope
                // Draws a 1-pixel vertical line at x = 0 over the lower 40% of the area: with
                // height 100 it runs from y 60 to y 100.
                drawScope.drawLine(
                    color = Color.White.copy(alpha = 0.2f),
                    start = Offset(0.0f, drawScope.size.height * 0.6f),
                    end = Offset(0.0f, drawScope.size.height),
                    strokeWidth = 1.0f
                )
                Unit
            }

            // EpgGuideViewModel's player onError: logs the error under its tag.
            11 -> SecureLogger.e("EpgGuideViewModel", "ExoPlayer error: ${value as String}")

            12 -> {
                value as Int
                Unit
            }

            13 -> {
                value as Int
                Unit
            }

            14 -> {
                value as WatchHistoryItem
                Unit
            }

            15 -> {
                value as TmdbItem
                Unit
            }

            16 -> {
                value as AppUpdate
                Unit
            }

            // Every notification type yields the same fixed string.
            17 -> {
                value as NotificationService.NotificationType
                "ℹ\uFE0F"
            }

            18 -> -(value as Int)
            19 -> -(value as Int)
            20 -> -(value as Int)
            21 -> -(value as Int)
            // Unlike the neighbouring cases, the Int is returned unchanged.
            22 -> value as Int
            23 -> -(value as Int)
            24 -> -(value as Int)
            25 -> {
                value as LiveStream
                Unit
            }

            26 -> {
                value as LiveStream
                Unit
            }

            27 -> {
                value as LiveStream
                Unit
            }

            // LiveTvViewModel's buffering listener has an empty body.
            28 -> {
                value as Boolean
                Unit
            }

            else -> {
                value as Int
                Unit
            }
        }
    }
}
