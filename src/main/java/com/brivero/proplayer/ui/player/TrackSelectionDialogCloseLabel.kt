/*
 * Draws the dialog's close label, tinted with the primary color while the shared checked state is
 * true and white otherwise. Because checked.value is read during composition, changing that state
 * recomposes the label.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.whiteColor

internal class TrackSelectionDialogCloseLabel(
    private val checked: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = "Cerrar",
            color = if (checked.value) primaryColor else whiteColor
        )
    }
}
