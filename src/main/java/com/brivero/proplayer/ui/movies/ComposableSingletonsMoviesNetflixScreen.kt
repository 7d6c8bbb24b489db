/*
 * Provides lazy-list item content that only inserts 60 dp of blank vertical space.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val spacerLambda: @Composable (LazyItemScope.() -> Unit) = {
    Spacer(Modifier.height(60.dp))
}
