/*
 * Focus-driven buttons for remote navigation. Each composable keeps its own isFocused flag,
 * updated by onFocusChanged, and combines it with isSelected to choose the fill and the white
 * border. An optional focusRequester goes ahead of onFocusChanged so callers can move focus to the
 * control. clickable comes after clip, so the clickable area and its indication follow the rounded
 * or circular shape.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.ui.theme.TranslucentWhite
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Glass buttons: translucent white surface, accent border and fill while focused or selected.
 * The JVM names are the ones the restart wrappers (GlassButtonWrapper, ...) call.
 */
@JvmName("GlassButton_3csKH6Y")
@Composable
fun GlassButton(
    text: String,
    icon: ImageVector?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    isSelected: Boolean = false,
    selectedColor: Color = primaryColor,
    enabled: Boolean = true
) {
    // Per-instance state that starts false; it only reflects what onFocusChanged last reported.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .clip(shape)
            .background(if (isFocused || isSelected) selectedColor.copy(alpha = 0.6f) else TranslucentWhite)
            .border(2.dp, if (isFocused) whiteColor else Color.Transparent, shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 10.dp)
    ) {
        if (icon != null) Icon(icon, contentDescription = null, tint = whiteColor, modifier = Modifier.padding(end = 8.dp).size(20.dp))
        Text(text, color = if (enabled) whiteColor else whiteColor.copy(alpha = 0.4f), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

@JvmName("GlassChip_cd68TDI")
@Composable
fun GlassChip(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    isSelected: Boolean = false,
    selectedColor: Color = primaryColor,
    enabled: Boolean = true
) {
    var isFocused by remember { mutableStateOf(false) }
    // A 50 percent corner radius turns the chip into a pill whatever its size.
    val shape = RoundedCornerShape(50)
    Text(
        text, color = whiteColor, fontSize = 13.sp,
        modifier = modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .clip(shape)
            .background(if (isSelected) selectedColor else if (isFocused) whiteColor.copy(alpha = 0.3f) else TranslucentWhite)
            .border(1.dp, if (isFocused) whiteColor else Color.Transparent, shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp)
    )
}

@JvmName("GlassIconButton_ygeTB3I")
@Composable
fun GlassIconButton(
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    tint: Color = whiteColor,
    isSelected: Boolean = false,
    selectedColor: Color = primaryColor,
    size: Dp = 44.dp,
    enabled: Boolean = true
) {
    var isFocused by remember { mutableStateOf(false) }
    // Focus or selection gives the accent fill at 35 %, a lighter tint than the 60 % of
    // GlassButton.
    val accent = isFocused || isSelected
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(size)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .clip(CircleShape)
            .background(if (accent) selectedColor.copy(alpha = 0.35f) else TranslucentWhite)
            .border(2.dp, if (isFocused) whiteColor else Color.Transparent, CircleShape)
            .clickable(enabled = enabled, onClick = onClick)
    ) {
        // A disabled button keeps its tint but at 40 % alpha.
        Icon(icon, contentDescription = null, tint = if (enabled) tint else tint.copy(alpha = 0.4f), modifier = Modifier.size(size * 0.5f))
    }
}

/**
 * Dialog button; the primary one is filled with the accent colour.
 */
@Composable
fun GlassDialogButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isPrimary: Boolean = false
) {
    // Takes no focusRequester, so focus reaches it only through normal focus traversal.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(10.dp)
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .onFocusChanged { isFocused = it.isFocused }
            .clip(shape)
            .background(if (isPrimary) primaryColor.copy(alpha = if (isFocused) 1f else 0.7f) else if (isFocused) whiteColor.copy(alpha = 0.3f) else TranslucentWhite)
            .border(2.dp, if (isFocused) whiteColor else Color.Transparent, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 12.dp)
    ) {
        // The primary label is bold and the other is medium, so the two stay distinguishable
        // without focus.
        Text(text, color = whiteColor, fontSize = 15.sp, fontWeight = if (isPrimary) FontWeight.Bold else FontWeight.Medium)
    }
}
