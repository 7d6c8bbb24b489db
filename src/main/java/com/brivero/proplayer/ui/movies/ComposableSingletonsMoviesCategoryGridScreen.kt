/*
 * Defines a shared back-arrow icon, labelled Volver for accessibility and tinted with the theme's
 * onBackground colour.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

val backIconLambda: @Composable (() -> Unit) = {
    Icon(
        Icons.Filled.ArrowBack,
        contentDescription = "Volver",
        tint = MaterialTheme.colorScheme.onBackground
    )
}
