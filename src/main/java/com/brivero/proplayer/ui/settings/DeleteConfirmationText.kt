/*
 * Shows a Spanish prompt asking whether to delete the selected profile, warning that the action
 * cannot be undone.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.brivero.proplayer.data.model.UserProfile

@Composable
fun DeleteConfirmationText(selectedProfile: MutableState<UserProfile?>) {
    Text(
        text = "¿Eliminar ${(selectedProfile.value?.profileName)}? Esta acción no se puede deshacer.",
        color = Color(0xFFAABBCC)
    )
}
