/*
 * Builds the Top 10 section as a single lazy-list item: a header row with a gold star drawn on a
 * Canvas and the localized, upper-cased title sits above a horizontal LazyRow of ranked poster
 * cards. A click on any card passes that card's item straight to onSelectTmdb.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * The opt-in covers the experimental focus API used on the row below.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
fun LazyListScope.NextvTop10Row(items: List<com.brivero.proplayer.data.api.TmdbItem>, onSelectTmdb: (com.brivero.proplayer.data.api.TmdbItem) -> Unit) {
    // Header and row share one item, so the outer list scrolls the whole section as one entry.
    item {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp)) {
                Canvas(modifier = Modifier.size(24.dp)) { drawStarIcon(androidx.compose.ui.graphics.Color(0xFFFFD700)) }
                Text(text = com.brivero.proplayer.data.localization.LocalizationManager.getString("top_10_title").uppercase(), style = MaterialTheme.typography.titleLarge, color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            }
            // focusRestorer sends focus that re-enters the row back to the card that last held it,
            // instead of the first card.
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp), contentPadding = PaddingValues(horizontal = 32.dp), modifier = Modifier.fillMaxWidth().focusRestorer()) {
                // index + 1 turns position into the rank shown, so the first item is 1; the list
                // is not cut to ten here.
                itemsIndexed(items) { index, tmdbItem ->
                    posterCard(index + 1, tmdbItem, onClick = { onSelectTmdb(tmdbItem) })
                }
            }
        }
    }
}
