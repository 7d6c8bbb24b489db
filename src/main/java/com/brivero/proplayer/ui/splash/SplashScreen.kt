/*
 * Shows a splash screen that starts a session check on the view model and routes the user based on
 * the state it publishes. The composable collects sessionState, draws a rotating gradient arc
 * around the logo while waiting, and fades that content in with an Animatable started right after
 * checkSession is called. When the state becomes ValidSession or NoSession, a flag starts a 300 ms
 * fade-out of the whole screen and, after a matching delay, the matching navigation callback
 * fires. Blocked and Error states instead show a message with a retry button at the bottom; any
 * other state shows a loading label.
 */
package com.brivero.proplayer.ui.splash

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.brivero.proplayer.R
import com.brivero.proplayer.ui.theme.darkGreenColor
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(
    model: SplashViewModel = hiltViewModel(),
    onNavigateToLogin: () -> Unit,
    onNavigateToSync: (Boolean) -> Unit,
) {
    // Each new emission recomposes the screen and also restarts the LaunchedEffect keyed on this
    // value below.
    val sessionState by model.sessionState.collectAsState()
    // Set only to true here, once a ValidSession or NoSession state arrives; it drives
    // contentAlpha to 0 and is not reset in this composable, so the screen stays faded once
    // navigation starts.
    var isTransitioning by remember { mutableStateOf(false) }

    val infiniteTransition = rememberInfiniteTransition(label = "ring")
    // One full turn every 1500 ms with linear easing and Restart, so the arc spins at constant
    // speed; 360 and 0 are the same angle, so the jump back is invisible.
    val rotation by infiniteTransition.animateFloat(
        0f, 360f,
        infiniteRepeatable(tween(1500, easing = LinearEasing), RepeatMode.Restart),
        label = "rotation",
    )

    // The sweep grows from 30 to 270 degrees in 1000 ms and then shrinks back, a 2000 ms cycle;
    // with rotation on a 1500 ms cycle, the combined motion repeats only every 6000 ms.
    val arcSweep by infiniteTransition.animateFloat(
        30f, 270f,
        infiniteRepeatable(tween(1000, easing = FastOutSlowInEasing), RepeatMode.Reverse),
        label = "sweep",
    )

    // Entrance fade shared by the spinner, the logo and the bottom status area; it is separate
    // from contentAlpha, which handles only the exit.
    val alpha = remember { Animatable(0f) }

    // Fades the whole screen out before navigating away
    val contentAlpha by animateFloatAsState(
        targetValue = if (isTransitioning) 0f else 1f,
        animationSpec = tween(300, easing = FastOutSlowInEasing),
        label = "exitFade",
    )

    // The first and last stops are the same colour, so the sweep gradient shows no seam where 360
    // degrees meets 0.
    val spinnerColors = listOf(
        Color(0xFF7B2CBF),
        Color(0xFF5E60CE),
        Color(0xFF38B000),
        Color(0xFF5E60CE),
        Color(0xFF7B2CBF),
    )

    // Keyed on Unit, so it runs once when the screen enters composition: it calls checkSession
    // first and then fades content in over 400 ms.
    LaunchedEffect(Unit) {
        model.checkSession()
        alpha.animateTo(1f, tween(400))
    }

    // If the state changes again during the 300 ms delay, this coroutine is cancelled and the
    // earlier navigation callback is not called.
    LaunchedEffect(sessionState) {
        when (val state = sessionState) {
            is SplashSessionState.ValidSession -> {
                isTransitioning = true
                // Matches the 300 ms exitFade tween, so navigation happens only once the screen is
                // fully transparent.
                delay(300)
                onNavigateToSync(state.profilesEnabled)
            }
            is SplashSessionState.NoSession -> {
                isTransitioning = true
                delay(300)
                onNavigateToLogin()
            }
            else -> Unit
        }
    }

    // This alpha multiplies with the inner ones; for example, entrance alpha 1 and contentAlpha
    // 0.5 midway through the exit render at 0.5 opacity.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(contentAlpha)
            .background(darkGreenColor),
    ) {
        Box(
            modifier = Modifier.align(Alignment.Center),
            contentAlignment = Alignment.Center,
        ) {
            Canvas(
                modifier = Modifier
                    .size(200.dp)
                    .alpha(alpha.value),
            ) {
                // These values are pixels, not dp. A stroke is centred on its path, so the 11 px
                // inset (5 + 6) keeps the 2.5 px half-stroke and the round caps inside the canvas;
                // the arc bounds are the canvas size minus 22 px on each axis.
                val strokeWidth = 5f
                val padding = strokeWidth + 6f

                drawArc(
                    brush = Brush.sweepGradient(spinnerColors),
                    startAngle = rotation,
                    sweepAngle = arcSweep,
                    useCenter = false,
                    topLeft = Offset(padding, padding),
                    size = Size(size.width - padding * 2, size.height - padding * 2),
                    style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                )
            }

            // A 140 dp logo inside the 200 dp ring leaves 30 dp on each side before the arc.
            Image(
                painter = painterResource(id = R.drawable.rgs_logo),
                contentDescription = "Logo RGS",
                modifier = Modifier
                    .size(140.dp)
                    .alpha(alpha.value),
            )
        }

        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 48.dp)
                .alpha(alpha.value),
        ) {
            // Blocked shows the message carried by the state, Error shows a fixed heading, and
            // every other state falls back to the loading label.
            when (val state = sessionState) {
                is SplashSessionState.Blocked -> {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "Dispositivo bloqueado",
                            color = Color(0xFFE63946),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = state.message,
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 12.sp,
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Builds a SplashSessionCheck from the model and 0 and invokes it at once;
                        // the Error branch below does the same with 1.
                        Button(
                            onClick = { SplashSessionCheck(model, 0).invoke() },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF5E60CE),
                            ),
                        ) { Text("Reintentar") }
                    }
                }

                is SplashSessionState.Error -> {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = "Error de conexión",
                            color = Color(0xFFFFA500),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "",
                            color = Color.White.copy(alpha = 0.6f),
                            fontSize = 12.sp,
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        Button(
                            onClick = { SplashSessionCheck(model, 1).invoke() },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF5E60CE),
                            ),
                        ) { Text("Reintentar") }
                    }
                }

                else -> Text(
                    text = "Cargando...",
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 13.sp,
                )
            }
        }
    }
}
