package com.brivero.proplayer.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.ui.theme.CardSurface
import com.brivero.proplayer.ui.theme.Gold
import com.brivero.proplayer.ui.theme.Red
import com.brivero.proplayer.ui.theme.TextMuted
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Poster card with title, year and rating below; a long press toggles the favourite.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MediaCardStyle2(
    title: String,
    year: String?,
    rating: Double,
    posterUrl: String?,
    isFocused: Boolean,
    isFavorite: Boolean,
    onClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    modifier: Modifier = Modifier,
    progress: Float? = null,
    badge: String? = null
) {
    val shape = RoundedCornerShape(8.dp)
    Column(modifier = modifier.combinedClickable(onClick = onClick, onLongClick = onFavoriteClick)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.66f)
                .clip(shape)
                .background(CardSurface)
                .border(if (isFocused) 3.dp else 0.dp, if (isFocused) whiteColor else Color.Transparent, shape)
        ) {
            AsyncImage(model = posterUrl, contentDescription = title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            if (isFavorite) {
                Icon(Icons.Default.Favorite, contentDescription = null, tint = Red, modifier = Modifier.align(Alignment.TopEnd).padding(6.dp).size(18.dp))
            }
            if (badge != null) {
                Text(badge, color = whiteColor, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.align(Alignment.BottomStart).padding(6.dp).background(primaryColor, RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp))
            }
            if (progress != null) {
                Box(Modifier.align(Alignment.BottomStart).fillMaxWidth(progress.coerceIn(0f, 1f)).height(4.dp).background(primaryColor))
            }
        }
        Text(title, color = whiteColor, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 6.dp))
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            if (!year.isNullOrEmpty()) Text(year, color = TextMuted, fontSize = 11.sp)
            if (rating > 0.0) {
                Icon(Icons.Default.Star, contentDescription = null, tint = Gold, modifier = Modifier.size(12.dp))
                Text(String.format("%.1f", rating), color = TextMuted, fontSize = 11.sp)
            }
        }
    }
}

/**
 * Small "new" badge laid over a card corner.
 */
@Composable
fun NewBadge(modifier: Modifier = Modifier) {
    Text(
        LocalizationManager.getString(StringKey.NEW_BADGE),
        color = whiteColor,
        fontSize = 9.sp,
        fontWeight = FontWeight.Bold,
        modifier = modifier.background(Red, RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp)
    )
}

/**
 * Row title; with onSeeAll it also shows a focusable arrow that opens the whole row.
 */
@Composable
fun NetflixRowHeader(title: String, onSeeAll: (() -> Unit)? = null, modifier: Modifier = Modifier) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.fillMaxWidth().padding(horizontal = 48.dp, vertical = 8.dp)
    ) {
        Text(title, color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        if (onSeeAll != null) {
            Icon(Icons.Default.ArrowForward, contentDescription = null, tint = TextMuted, modifier = Modifier.clickable(onClick = onSeeAll).size(20.dp))
        }
    }
}

/**
 * Last card of a rail: opens the category with every title.
 */
@Composable
fun SeeAllCard(onClick: () -> Unit, modifier: Modifier = Modifier) {
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = modifier
            .width(140.dp)
            .aspectRatio(0.66f)
            .onFocusChanged { isFocused = it.isFocused }
            .clip(shape)
            .background(if (isFocused) primaryColor.copy(alpha = 0.4f) else CardSurface)
            .border(if (isFocused) 3.dp else 0.dp, if (isFocused) whiteColor else Color.Transparent, shape)
            .clickable(onClick = onClick)
    ) {
        Icon(Icons.Default.ArrowForward, contentDescription = null, tint = whiteColor, modifier = Modifier.size(32.dp))
        Text("Ver todo", color = whiteColor, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 8.dp))
    }
}
