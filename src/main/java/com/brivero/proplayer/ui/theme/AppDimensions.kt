package com.brivero.proplayer.ui.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Dimensiones de la interfaz: espaciado, tamaños y tipografía.
 */
data class AppDimensions(

    // ── Espaciado ──
    val screenPadding: Dp = 48.dp,
    val screenPaddingSmall: Dp = 24.dp,
    val cardPadding: Dp = 12.dp,
    val itemSpacing: Dp = 12.dp,
    val sectionSpacing: Dp = 24.dp,

    // ── Iconos ──
    val iconSizeSmall: Dp,
    val iconSizeMedium: Dp,
    val iconSizeLarge: Dp,

    // ── Botones ──
    val buttonHeight: Dp = 48.dp,
    val buttonHeightSmall: Dp = 36.dp,
    val cardCornerRadius: Dp = 8.dp,
    val buttonCornerRadius: Dp = 8.dp,

    // ── Tamaños de contenido ──
    val logoSize: Dp = 120.dp,
    val avatarSize: Dp = 96.dp,
    val posterWidth: Dp = 140.dp,
    val posterHeight: Dp = 210.dp,
    val thumbnailSize: Dp = 64.dp,
    val channelIconSize: Dp = 48.dp,

    // ── Tipografía ──
    val displayLarge: TextUnit = 57.sp,
    val displayMedium: TextUnit = 45.sp,
    val displaySmall: TextUnit = 36.sp,
    val headlineLarge: TextUnit = 32.sp,
    val headlineMedium: TextUnit = 28.sp,
    val headlineSmall: TextUnit = 24.sp,
    val titleLarge: TextUnit = 22.sp,
    val titleMedium: TextUnit = 16.sp,
    val titleSmall: TextUnit = 14.sp,
    val bodyLarge: TextUnit = 16.sp,
    val bodyMedium: TextUnit = 14.sp,
    val bodySmall: TextUnit = 12.sp,
    val labelLarge: TextUnit = 14.sp,
    val labelMedium: TextUnit = 12.sp,
    val labelSmall: TextUnit = 11.sp,

    // ── Grid ──
    val gridColumns: Int,

    // ── TV / Player ──
    val sidebarWidth: Dp = 240.dp,
    val controlButtonSize: Dp = 56.dp,
    val seekBarHeight: Dp = 48.dp,
    // Proporción, no Dp
    val channelListWidth: Float = 0.35f,

    // ── Bordes ──
    val borderWidth: Dp = 2.dp,
    val dividerThickness: Dp = 1.dp,

    // ── Progreso y elevación ──
    val progressBarHeight: Dp = 4.dp,
    val cardElevation: Dp = 4.dp,
    val dialogElevation: Dp = 8.dp,

    // ── Leídos por el reproductor ──
    val titleTextSize: TextUnit = 20.sp,
    val bodyTextSize: TextUnit = 14.sp,
    val labelTextSize: TextUnit = 12.sp,
    val largeTitleTextSize: TextUnit = 28.sp,
    val itemCornerRadius: Dp = 8.dp,

    // ── Escala de Dimensions.kt (Defaults / rememberAppDimensions) ──
    val spacingSmall: Dp,
    val spacingMedium: Dp,
    val spacingLarge: Dp,
    val spacingXLarge: Dp,
    val paddingSmall: Dp,
    val paddingMedium: Dp,
    val paddingLarge: Dp,
    val iconSizeXLarge: Dp,
    val iconSizeXXLarge: Dp,
    val networkMarginBottom: Dp,
    val wifiListHeight: Dp,
    val passwordFieldWidth: Dp,
    val arrowButtonWidth: Dp,
    val connectButtonHeight: Dp,
    val connectButtonWidth: Dp,
    val textSizeXLarge: TextUnit,
    val textSizeLarge: TextUnit,
    val textSizeMediumLarge: TextUnit,
    val textSizeMedium: TextUnit,
    val textSizeSmall: TextUnit,
    val textSizeXSmall: TextUnit,
    val textSizeSmallTiny: TextUnit,
    val textSizeXSmallTiny: TextUnit,
    val textSizeTiny: TextUnit,
    val textSizeXTiny: TextUnit,
    val textSizeXXTiny: TextUnit,
    val textSizeXXXTiny: TextUnit,
    val textSizeXXXXTiny: TextUnit,
    val textSizeXXXXXTiny: TextUnit,
    val textSizeXXXXXXTiny: TextUnit,
    val categoryButtonMinWidth: Dp,
    val inputMinHeight: Dp,
    val spacerExtraSmall: Dp,
    val spacerTiny: Dp,
    val tinySpacerThin: Dp,
    val spacerSmall: Dp,
    val spacerMedium: Dp,
    val spacerLarge: Dp,
)
