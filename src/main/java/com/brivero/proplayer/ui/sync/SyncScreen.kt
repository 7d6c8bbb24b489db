/*
 * Shows the progress of the catalogue sync that SyncViewModel runs, and tells the caller when the
 * sync has finished. On each composition the screen reads the view model's state: the step text, a
 * progress bar, the step counter and, when set, an error with a retry button. One effect starts
 * the sync. A second effect checks for completion each time loading, progress or error changes.
 * SyncContent draws only the fixed header.
 */
package com.brivero.proplayer.ui.sync

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.brivero.proplayer.R
import com.brivero.proplayer.ui.theme.darkGreenColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * First sync of the catalogue: the view model's seven steps with their progress, a retry on
 * error, and the hand-over once every step has succeeded (or the sync was not needed).
 */
@Composable
fun SyncScreen(
    onSyncComplete: () -> Unit,
    viewModel: SyncViewModel = hiltViewModel()
) {
    // Every field shown below is read from this one state object.
    val state = viewModel.state

    // Keyed on Unit, so recompositions do not restart the sync. It runs again only if the screen
    // leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.startSync()
    }

    // A finished sync has stopped loading with full progress and no error.
    LaunchedEffect(state.isLoading, state.progress, state.error) {
        // Example: isLoading false, error null and progress 1f calls onSyncComplete. Progress 0.9,
        // or any set error, does not. Since this runs in a keyed effect, the check repeats only
        // when one of the three keys changes, not on every recomposition.
        if (!state.isLoading && state.error == null && state.progress >= 1f) onSyncComplete()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(darkGreenColor),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.width(480.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            SyncContent()
            Text(state.currentStep, color = whiteColor, fontSize = 18.sp)
            // The lambda form lets the indicator read the progress value itself when it draws.
            LinearProgressIndicator(
                progress = { state.progress },
                color = primaryColor,
                trackColor = whiteColor.copy(alpha = 0.15f),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(8.dp)
            )
            // Both numbers come straight from the state, and this screen does not compute them.
            Text("Paso ${state.completedSteps} de ${state.totalSteps}", color = lightGrayColor, fontSize = 14.sp)
            // The error text and the retry button exist only while error is non-null. A retry that
            // clears the error removes them on the next composition.
            state.error?.let { error ->
                Text(error, color = redLightColor, fontSize = 14.sp)
                Button(
                    onClick = viewModel::retry,
                    colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                    content = retryButtonContent
                )
            }
        }
    }
}

/** Logo and title of the sync screen. */
@Composable
fun SyncContent() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(id = R.drawable.rgs_logo),
            contentDescription = null,
            modifier = Modifier.size(80.dp)
        )
        Text("Sincronizando contenido", color = whiteColor, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    }
}
