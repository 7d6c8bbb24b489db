package com.brivero.proplayer.ui.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * One shared lambda instance; "Volver" is the content description screen readers announce.
 */
internal val backIconLambda: @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, "Volver", tint = Color.White) }

/**
 * The LazyItemScope receiver lets this be passed directly as a lazy list item's content.
 */
internal val spacerItemLambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

internal val secondSpacerItemLambda: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }
