package com.brivero.proplayer.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Dimensiones de la interfaz: espaciado, tamaños y tipografía.
 */
data class AppDimensions(

    // ── Espaciado ──
    val screenPadding: Dp,
    val screenPaddingSmall: Dp,
    val cardPadding: Dp,
    val itemSpacing: Dp,
    val sectionSpacing: Dp,

    // ── Iconos ──
    val iconSizeSmall: Dp,
    val iconSizeMedium: Dp,
    val iconSizeLarge: Dp,

    // ── Botones ──
    val buttonHeight: Dp,
    val buttonHeightSmall: Dp,
    val cardCornerRadius: Dp,
    val buttonCornerRadius: Dp,

    // ── Tamaños de contenido ──
    val logoSize: Dp,
    val avatarSize: Dp,
    val posterWidth: Dp,
    val posterHeight: Dp,
    val thumbnailSize: Dp,
    val channelIconSize: Dp,

    // ── Tipografía ──
    val displayLarge: TextUnit,
    val displayMedium: TextUnit,
    val displaySmall: TextUnit,
    val headlineLarge: TextUnit,
    val headlineMedium: TextUnit,
    val headlineSmall: TextUnit,
    val titleLarge: TextUnit,
    val titleMedium: TextUnit,
    val titleSmall: TextUnit,
    val bodyLarge: TextUnit,
    val bodyMedium: TextUnit,
    val bodySmall: TextUnit,
    val labelLarge: TextUnit,
    val labelMedium: TextUnit,
    val labelSmall: TextUnit,

    // ── Grid ──
    val gridColumns: Int,

    // ── TV / Player ──
    val sidebarWidth: Dp,
    val controlButtonSize: Dp,
    val seekBarHeight: Dp,
    // Proporción, no Dp
    val channelListWidth: Float = 0.35f,

    // ── Bordes ──
    val borderWidth: Dp,
    val dividerThickness: Dp,

    // ── Progreso y elevación ──
    val progressBarHeight: Dp,
    val cardElevation: Dp,
    val dialogElevation: Dp,
)
