/*
 * Keeps one shared lazy-list item composable that draws an empty spacer 60 dp tall.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsSeriesNetflixScreenKt {
    /**
     * It is typed as a LazyItemScope extension, so it can be passed directly as a lazy item's
     * content.
     */
    val bottomSpacer : @Composable LazyItemScope.() -> Unit =
        @Composable {
            Spacer(Modifier.height(60.dp))
        }
}
