/*
 * Lets the user choose between a TV and a mobile setup before going on. DeviceTypeScreen keeps the
 * choice in one remembered string state. It hands that same state holder to both cards' click
 * actions. It derives each card's highlight by comparing the string with "tv" or "mobile".
 * DeviceTypeCard holds no state of its own: it only draws itself and reports taps.
 */
package com.brivero.proplayer.ui.setup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.ui.player.StateUpdateAction
import com.brivero.proplayer.ui.theme.darkGreenColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.whiteColor

/** Choice of device type ("tv" or "mobile"), handed to [onDeviceTypeSelected] on Continuar. */
@Composable
fun DeviceTypeScreen(onDeviceTypeSelected: (String) -> Unit) {
    // Starts as "tv", so the TV card is highlighted from the first frame, and pressing the button
    // without tapping a card passes "tv".
    val selected = remember { mutableStateOf("tv") }
    Box(modifier = Modifier.fillMaxSize().background(darkGreenColor), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(24.dp)) {
            Text("¿Dónde usarás la aplicación?", color = whiteColor, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                // Both cards get actions built from the same state holder, and each card's
                // highlight is just an equality test on its value. If the state holds some other
                // string, neither card is highlighted.
                DeviceTypeCard(
                    icon = Icons.Default.Tv,
                    title = "TV",
                    subtitle = "Control remoto",
                    selected = selected.value == "tv",
                    options = listOf("Navegación con mando", "Pantalla grande"),
                    onClick = StateUpdateAction(13, selected)
                )
                DeviceTypeCard(
                    icon = Icons.Default.PhoneAndroid,
                    title = "Móvil",
                    subtitle = "Pantalla táctil",
                    selected = selected.value == "mobile",
                    options = listOf("Navegación táctil", "Pantalla pequeña"),
                    onClick = StateUpdateAction(14, selected)
                )
            }
            // The state is read only when the button is pressed, so the caller gets whatever
            // string the state holds at that moment.
            Button(
                onClick = { onDeviceTypeSelected(selected.value) },
                colors = ButtonDefaults.buttonColors(containerColor = primaryColor),
                content = DeviceTypeButtonContent
            )
        }
    }
}

/**
 * Draws one selectable card. Tapping it calls onClick and discards the result, so whatever onClick
 * returns has no effect here.
 */
@Composable
fun DeviceTypeCard(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    title: String,
    subtitle: String,
    selected: Boolean,
    options: List<String>,
    onClick: () -> Any?
) {
    // The border is always drawn at 3dp and is only made transparent when the card is not
    // selected. Selecting a card therefore does not change its size or shift its neighbour.
    // Because clickable comes before padding, the padded area is tappable too.
    Column(
        modifier = modifier
            .width(260.dp)
            .border(3.dp, if (selected) primaryColor else Color.Transparent, RoundedCornerShape(16.dp))
            .clickable { onClick() }
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // With no content description, accessibility services skip the icon and rely on the title
        // text below it.
        Icon(icon, contentDescription = null, tint = whiteColor, modifier = Modifier.size(56.dp))
        Text(title, color = whiteColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Text(subtitle, color = lightGrayColor, fontSize = 14.sp)
        // Each option becomes its own bulleted line, and an empty list adds none.
        options.forEach { Text("• $it", color = lightGrayColor, fontSize = 13.sp) }
    }
}
