/*
 * Content for a continue button: a bold label, an 8 dp gap, then a forward arrow. The RowScope
 * receiver lets it be passed as a Button's content lambda, and the null content description leaves
 * the label as the only spoken text.
 */
package com.brivero.proplayer.ui.setup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val DeviceTypeButtonContent: @Composable RowScope.() -> Unit = {
    Text("Continuar", fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.width(8.dp))
    Icon(imageVector = Icons.Default.ArrowForward, contentDescription = null)
}
