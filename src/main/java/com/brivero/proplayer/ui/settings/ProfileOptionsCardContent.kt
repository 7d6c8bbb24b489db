/*
 * Draws a profile action card: the profile's name as a header, a divider, then one filled and two
 * outlined full-width buttons and a text button, each wired straight to a caller callback. The
 * composable holds no state of its own; every choice goes back through the four lambdas, so the
 * caller decides what the primary, secondary, lock and cancel actions do.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brivero.proplayer.R
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.ui.theme.accentColor
import com.brivero.proplayer.ui.theme.primaryColor

@Composable
internal fun ColumnScope.ProfileOptionsCardContent(
    profile: UserProfile,
    onSelectPrimary: () -> Unit,
    onSelectSecondary: () -> Unit,
    onSelectLock: () -> Unit,
    onCancel: () -> Unit
) {
    // Width 300dp is applied before the 24dp padding, so the padding sits inside it and leaves
    // 252dp for the children, which are centred and spaced 16dp apart.
    Column(
        modifier = Modifier
            .width(300.dp)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = profile.profileName,
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )
        HorizontalDivider(color = Color(0xFF333333))
        // Only the primary action is a filled button, tinted with the theme's primary colour.
        Button(
            onClick = onSelectPrimary,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
        ) {
            Text(stringResource(R.string.use_this_profile))
        }
        OutlinedButton(
            onClick = onSelectSecondary,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = Color.White
            )
        ) {
            Text(stringResource(R.string.edit_profile))
        }
        // The lock action keeps the outlined style but takes the accent colour for its label.
        OutlinedButton(
            onClick = onSelectLock,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = accentColor
            )
        ) {
            Text(stringResource(R.string.lock_profile))
        }
        // Cancel is a text button without full width, so it shrinks to its label and sits centred.
        TextButton(onClick = onCancel) {
            Text(stringResource(R.string.cancel))
        }
    }
}
