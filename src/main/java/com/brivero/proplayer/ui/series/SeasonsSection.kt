/*
 * Renders the seasons header as a row holding a title and a horizontal lazy list of tabs, followed
 * by 20 dp of vertical space. The list content comes from LiveTvCallback2, which receives the
 * seasons, the selection state, the focus requester and the view model. That content is remembered
 * on the seasons, the state and the model, so it is rebuilt only when one of them changes.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.ui.livetv.LiveTvCallback2

// Header with a horizontal row of season tabs
internal class SeasonsSection(
    private val focusRequester: FocusRequester,
    private val selectedSeason: SeriesDetailState,
    private val model: SeriesViewModel,
    private val seasons: List<Int>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Temporadas",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(modifier = Modifier.width(20.dp))

            // The remembered object is cast to the LazyListScope receiver lambda that LazyRow's
            // content parameter requires; if LiveTvCallback2 is not that function type, the cast
            // throws at runtime.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                content = remember(
                    seasons,
                    selectedSeason,
                    model
                ) {
                    LiveTvCallback2(
                        seasons,
                        selectedSeason,
                        focusRequester,
                        model,
                        7
                    ) as LazyListScope.() -> Unit
                }
            )
        }

        // This spacer is emitted after the Row, not inside it, so it adds height below the header
        // rather than width beside the tabs.
        Spacer(modifier = Modifier.height(20.dp))
    }
}
