/*
 * Defines the app's fixed Compose colors as top-level ARGB constants grouped by role; the JvmName
 * annotation exposes them to Java as static members of class ColorKt. Several names hold the same
 * value, and each is a separate constant, so editing one leaves its twins unchanged.
 */
@file:JvmName("ColorKt")

package com.brivero.proplayer.ui.theme

import androidx.compose.ui.graphics.Color

// Primarios
val primaryColor = Color(0xFF6C63FF)
val PrimaryDark = Color(0xFF5A52E0)
val PrimaryDarker = Color(0xFF4B44C7)
val Secondary = Color(0xFF03DAC6)
val SecondaryDark = Color(0xFF018786)

// Fondos y scrims
val BlackBg = Color(0xFF000000)
val darkGreenColor = Color(0xFF0B1E16)
val Transparent = Color(0x00000000)
/**
 * Alpha 0xBF is 191/255, about 75% opaque black; the next line's 0xA6 is about 65%.
 */
val scrimColor = Color(0xBF000000)
val dimScrimColor = Color(0xA6000000)
/**
 * Same fully transparent value as Transparent.
 */
val SurfaceTransparent = Color(0x00000000)
val CardTransparent = Color(0x00000000)

// Neutros
val whiteColor = Color(0xFFFFFFFF)
val OffWhite = Color(0xFFF0F0F0)
val lightGrayColor = Color(0xFFBDBDBD)

// Acentos
val redLightColor = Color(0xFFFF6B6B)
val Teal = Color(0xFF4ECDC4)
val Gold = Color(0xFFFFD700)
val warmColor = Color(0xFFFFA726)
val Purple = Color(0xFFBA68C8)
val LightBlue = Color(0xFF42A5F5)

// Semánticos
val successColor = Color(0xFF4CAF50)
val Red = Color(0xFFF44336)
val Orange = Color(0xFFFF9800)
val blueColor = Color(0xFF2196F3)

// Player
val accentColor = Color(0xFF6C63FF)
val pinkColor = Color(0xFFE91E63)
val PlayerBlack = Color(0xFF000000)
/**
 * Alpha 0x80 gives about 50% black; TranslucentWhite's 0x40 gives about 25% white.
 */
val OverlayBlack = Color(0x80000000)
val ProgressAccent = Color(0xFF6C63FF)
val TranslucentWhite = Color(0x40FFFFFF)

// ── Paleta tema oscuro ──
val BackgroundDark = Color(0xFF0F1620)
val SurfaceDark = Color(0xFF161E2A)
val CardSurface = Color(0xFF1B2433)
val BorderDark = Color(0xFF252F40)
val TextLight = Color(0xFFCCCCDD)
val TextMuted = Color(0xFF888899)
val TextDisabled = Color(0xFF666677)
val TextSubtle = Color(0xFFAABBCC)
val AccentDark = Color(0xFF6C63FF)
