/*
 * Draws a clickable poster tile for TV focus navigation. It shows a cropped image, a white outline
 * while focused and an optional status badge in the top-left corner, with a one-line title
 * underneath. The only state is the remembered focus flag, which the focus observer sets and the
 * border reads.
 */
package com.brivero.proplayer.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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

/**
 * Póster con título y marca VISTO / VIENDO (series similares del detalle).
 */
@Composable
fun PosterCard(
    title: String,
    imageUrl: String?,
    isWatched: Boolean,
    isInProgress: Boolean,
    onClick: () -> Unit
) {
    // Focus is tracked locally because the outline is drawn by hand rather than by the clickable's
    // default indication.
    var isFocused by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.66f)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.DarkGray)
                .border(if (isFocused) 2.dp else 0.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(6.dp))
        ) {
            AsyncImage(model = imageUrl, contentDescription = title, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            // When both flags are true the badge reads VISTO, because isWatched is checked first
            // for the text and again for the colour.
            if (isWatched || isInProgress) {
                Text(
                    text = if (isWatched) "VISTO" else "VIENDO",
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .background(if (isWatched) Color(0xFFFFC107) else Color(0xFF00BCD4), RoundedCornerShape(bottomEnd = 4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                )
            }
        }
        // The title is cut to one line with an ellipsis, so tiles in a grid keep the same height
        // whatever their titles are.
        Text(
            text = title,
            color = Color.White,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 6.dp)
        )
    }
}
