/*
 * Draws a loading spinner: a faint white full ring as the track, then a rounded gradient arc over
 * it whose position comes from two State values.
 */
package com.brivero.proplayer.ui.login

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class LoadingSpinnerDrawer(
    private val sweepColors: List<Color>,
    private val sweepStart: State<Float>,
    private val sweepEnd: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(drawContext: DrawScope) {
        // This is drawn first so the gradient arc paints over it, and the 0.1 alpha keeps the
        // track faint.
        drawContext.drawArc(
            color = Color.White.copy(alpha = 0.1f),
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            style = Stroke(
                width = drawContext.run { 4.dp.toPx() },
                cap = StrokeCap.Round
            )
        )
        // Both States are read on each call. sweepEnd is used as the arc's length, so a start of
        // 90 and an end of 120 cover 90 to 210 degrees.
        drawContext.drawArc(
            brush = Brush.sweepGradient(colors = sweepColors),
            startAngle = sweepStart.value,
            sweepAngle = sweepEnd.value,
            useCenter = false,
            style = Stroke(
                width = drawContext.run { 4.dp.toPx() },
                cap = StrokeCap.Round
            )
        )
    }
}
