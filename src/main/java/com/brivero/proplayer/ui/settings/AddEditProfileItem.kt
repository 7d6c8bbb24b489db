/*
 * Draws one round, labeled cell of a lazy grid and highlights it when a shared integer state
 * points at it. One instance can serve every cell. Each call reads the state, picks the fill,
 * attaches a click action built from the cell index and that same state, then centers the label.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

import com.brivero.proplayer.ui.home.FocusOrIncrementAction
import com.brivero.proplayer.ui.theme.primaryColor

/**
 * Grid item content: call the instance with the item scope and index.
 */
class AddEditProfileItem (
    private val state: MutableIntState,
    private val labels: List<String>
) {

    /**
     * The index must be in range for labels, or the label lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        scope.run {
            // The state holds the 1-based index of the selected entry
            val selected = state.intValue == index + 1

            // The action is keyed on index alone and is rebuilt only when the index changes.
            val onClick = remember(index) { FocusOrIncrementAction(index, 1, state) }

            // With state at 3, only index 2 gets primaryColor. The square aspect ratio keeps the
            // clipped circle round.
            val mod = Modifier.aspectRatio(1f)
                .clip(CircleShape)
                .background(
                    if (selected) primaryColor
                    else Color(0xFF252530)
                )
                .clickable(onClick = onClick as () -> Unit)

            Box(
                modifier = mod,
                contentAlignment = Alignment.Center
            ) {
                Text(labels[index], fontSize = 24.sp)
            }
        }
    }
}
