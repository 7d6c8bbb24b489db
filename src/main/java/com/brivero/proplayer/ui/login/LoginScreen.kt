/*
 * Draws the login flow from the view model's state, choosing by priority between a blocked card, a
 * loading status while auto-login or sync runs, and the form. Field edits, the remember-session
 * box and error dismissal go straight to view model handlers. The Done key, the enter button and
 * the retry in the error row all share one submit callback. A LaunchedEffect watches authResponse
 * and reports success to the caller with the profiles flag. An update dialog can overlay any of
 * the three branches, and loadingStatusContent draws both the full-screen status and the small
 * spinner inside the button.
 */
package com.brivero.proplayer.ui.login

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.brivero.proplayer.R
import com.brivero.proplayer.ui.components.ComponentAction
import com.brivero.proplayer.ui.theme.accentColor
import com.brivero.proplayer.ui.theme.darkGreenColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Login form. The view model tries each server the panel lists; once it holds an account the
 * screen hands over with the profiles flag, so the caller picks profile selection or sync.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun LoginScreen(
    onLoginSuccess: (Boolean) -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    // Every branch below reads this one state snapshot, so the form, the overlays and the success
    // effect all agree within one composition.
    val state = viewModel.state
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The Done key, the button and the error row's retry all receive this one callback, so they
    // take the same action. The cast to () -> Unit is what lets it be passed where a plain
    // callback is expected.
    val submit = ComponentAction(7, keyboardController, viewModel) as () -> Unit

    // authResponse is set only after a successful login and its content refresh.
    LaunchedEffect(state.authResponse) {
        // The effect is keyed on the authResponse reference, so it runs again only when that value
        // changes. The null check makes the first run, before any account exists, a no-op; a
        // later, different non-null response would call onLoginSuccess again.
        if (state.authResponse != null) onLoginSuccess(state.profilesEnabled)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(darkGreenColor),
        contentAlignment = Alignment.Center
    ) {
        // The order of the branches sets the priority: a blocked state hides everything, and
        // auto-login or sync hides the form even if an error or typed input is present.
        when {
            state.isBlocked -> (blockedCardLambda as @Composable () -> Unit)()
            // When isSyncing and isAutoLoggingIn are both true, the sync message wins because the
            // check is on isSyncing alone.
            state.isAutoLoggingIn || state.isSyncing -> loadingStatusContent(
                isLoading = true,
                message = if (state.isSyncing) "Sincronizando contenido..." else "Iniciando sesión..."
            )
            else -> Column(
                modifier = Modifier.width(420.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                LoginHeader()
                // Both fields are disabled while isLoading, so the username and password cannot
                // change under a request in flight. ImeAction.Next here moves the keyboard on to
                // the password field.
                OutlinedTextField(
                    value = state.username,
                    onValueChange = viewModel::onUsernameChange,
                    label = usuarioLabelLambda as @Composable () -> Unit,
                    singleLine = true,
                    enabled = !state.isLoading,
                    colors = loginFieldColors(),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    modifier = Modifier.fillMaxWidth()
                )
                // Only this field carries a keyboard action; Done on the password runs the same
                // submit as the button.
                OutlinedTextField(
                    value = state.password,
                    onValueChange = viewModel::onPasswordChange,
                    label = contrasenaLabelLambda as @Composable () -> Unit,
                    singleLine = true,
                    enabled = !state.isLoading,
                    visualTransformation = PasswordVisualTransformation(),
                    colors = loginFieldColors(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { submit() }),
                    modifier = Modifier.fillMaxWidth()
                )
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                    Checkbox(
                        checked = state.rememberSession,
                        onCheckedChange = viewModel::onRememberSessionChange,
                        colors = CheckboxDefaults.colors(checkedColor = primaryColor)
                    )
                    Text("Recordar sesión", color = lightGrayColor)
                }
                // While loading, the button's label is replaced by loadingStatusContent with no
                // message, which draws the 24 dp spinner that fits the 52 dp button.
                Button(
                    onClick = NotLoadingCallback(state.isLoading, submit) as () -> Unit,
                    colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                ) {
                    if (state.isLoading) loadingStatusContent(isLoading = true) else Text("INGRESAR", fontWeight = FontWeight.Bold)
                }
                // The error row exists only while error is non-null; clearError is its dismiss
                // action, and its retry reuses submit.
                state.error?.let { actionRowContent(it, state.isLoading, submit, viewModel::clearError) }
            }
        }

        // The dialog sits after the when block inside the same Box, so it is drawn over whichever
        // branch is showing, including the blocked card and the sync status.
        if (state.updateAvailable) {
            // An outside tap or back press and the later button use the same ComponentAction(6,
            // state, viewModel), so both dismissal paths behave alike.
            AlertDialog(
                onDismissRequest = ComponentAction(6, state, viewModel) as () -> Unit,
                title = { Text("Actualización disponible") },
                text = { Text("Versión ${state.updateVersion.orEmpty()}") },
                confirmButton = {
                    Button(
                        onClick = ComponentAction(5, state, context) as () -> Unit,
                        content = downloadButtonLambda
                    )
                },
                dismissButton = {
                    if (!state.updateForced) {
                        // For a forced update this button is never composed, which leaves download
                        // as the only button.
                        TextButton(
                            onClick = ComponentAction(6, state, viewModel) as () -> Unit,
                            content = laterButtonLambda
                        )
                    }
                }
            )
        }
    }
}

/**
 * Only the container colours, the text colours and the focused indicator are set; everything else
 * keeps the TextFieldDefaults values. The half-alpha disabled container is what greys the fields
 * out while isLoading disables them.
 */
@Composable
private fun loginFieldColors() = TextFieldDefaults.colors(
    focusedContainerColor = whiteColor,
    unfocusedContainerColor = whiteColor.copy(alpha = 0.85f),
    disabledContainerColor = whiteColor.copy(alpha = 0.5f),
    focusedTextColor = Color.Black,
    unfocusedTextColor = Color.Black,
    focusedIndicatorColor = primaryColor
)

/** Logo and title above the form. */
@Composable
fun LoginHeader() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(id = R.drawable.rgs_logo),
            contentDescription = "Logo RGS",
            modifier = Modifier.size(96.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text("Iniciar sesión", color = whiteColor, fontSize = 26.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun ErrorText(text: String) {
    Text(text = text, color = redLightColor, fontSize = 14.sp)
}

/** The error with a retry of the login and a dismiss; taps while loading are dropped. */
@Suppress("UNCHECKED_CAST")
@Composable
fun actionRowContent(text: String, isLoading: Boolean, onAction: () -> Unit, onSecondaryAction: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        ErrorText(text)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Only the retry goes through NotLoadingCallback; Cerrar calls onSecondaryAction
            // directly, so the error can be dismissed even during loading.
            TextButton(onClick = NotLoadingCallback(isLoading, onAction) as () -> Unit) { Text("Reintentar", color = accentColor) }
            TextButton(onClick = onSecondaryAction) { Text("Cerrar", color = lightGrayColor) }
        }
    }
}

/** Spinning arc drawn by LoadingSpinnerDrawer, with an optional message below it. */
@Composable
fun loadingStatusContent(isLoading: Boolean, message: String? = null) {
    // Returning before rememberInfiniteTransition means no animation is created at all when
    // isLoading is false.
    if (!isLoading) return
    val transition = rememberInfiniteTransition(label = "loginSpinner")
    // The arc's start angle turns linearly from 0 to 360 degrees every 1200 ms and restarts, so
    // the rotation speed stays constant with no jump, because 360 and 0 are the same angle.
    val start = transition.animateFloat(
        0f, 360f,
        infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "start"
    )
    // The sweep runs from 40 to 260 degrees in 900 ms and then back, so the arc grows and shrinks
    // while it turns. Because 900 ms and 1200 ms differ, the length and the rotation drift in and
    // out of step.
    val sweep = transition.animateFloat(
        40f, 260f,
        infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Reverse),
        label = "sweep"
    )
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // 24 dp is used when there is no message (the button case), 56 dp for the full-screen
        // status. The drawer receives the two State holders themselves rather than the float
        // values they hold.
        Canvas(
            modifier = Modifier.size(if (message == null) 24.dp else 56.dp),
            onDraw = LoadingSpinnerDrawer(listOf(primaryColor, accentColor, whiteColor, primaryColor), start, sweep)
        )
        if (message != null) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(message, color = lightGrayColor, fontSize = 16.sp)
        }
    }
}
