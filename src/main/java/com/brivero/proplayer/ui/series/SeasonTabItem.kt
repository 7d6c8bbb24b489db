/*
 * Draws one clickable season tab inside a lazy row. It looks up the season by the item index and
 * styles the tab by comparing that season with the state's selected season. Clicks go to a
 * remembered SeasonClickAction built from the view model and that season. Only the first tab
 * carries the focus requester.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Tab item for a single season
internal class SeasonTabItem(
    private val focusRequester: FocusRequester,
    private val selectedSeason: SeriesDetailState,
    private val model: SeriesViewModel,
    private val seasons: List<Int>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope, index: Int) {
        // The index comes from the lazy list, so it must lie within seasons; the LazyItemScope
        // receiver is not used.
        val season = seasons[index]
        val isSelected = season == selectedSeason.selectedSeason

        // Only index 0 gets the focus requester, so requesting focus through it lands on the first
        // tab.
        var seasonTabModifier = Modifier.then(
            if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
        )

        // Click handler bound to this season
        val onTabClick = remember(model, season) { SeasonClickAction(model, season) }
        // Because the action is remembered on model and season, recompositions reuse the same
        // click object until either one changes.
        seasonTabModifier = seasonTabModifier.clickable(onClick = onTabClick)

        // Selected tabs get a 2 dp white border and a white fill at 20% alpha. Other tabs get a
        // transparent zero-width border and a gray fill at 20% alpha. Both use 4 dp corners.
        Surface(
            modifier = seasonTabModifier
                .border(
                    width = if (isSelected) 2.dp else 0.dp,
                    color = if (isSelected) Color.White else Color.Transparent,
                    shape = RoundedCornerShape(4.dp)
                ),
            shape = RoundedCornerShape(4.dp),
            color = (if (isSelected) Color.White else Color.Gray).copy(alpha = 0.2f)
        ) {
            // The label stays on one line and is ellipsized if it is too long; unselected labels
            // are dimmed to 60% white.
            Text(
                text = "Temporada $season",
                style = TextStyle(
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp
                ),
                color = if (isSelected) Color.White else Color.White.copy(alpha = 0.6f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)
            )
        }
    }
}
