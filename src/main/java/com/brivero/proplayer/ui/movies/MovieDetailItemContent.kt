/*
 * Renders a movie detail panel as a Compose column: the title, an optional rating, year and
 * runtime line, the description, a sideways-scrolling cast list, and a row of action buttons. All
 * data, focus requesters and callbacks are fixed when the object is built, and calling invoke
 * inside a lazy list item emits the UI. The play and restart buttons pass a start position to
 * onPlaybackAction. The trailer button sends an https link to an external viewer. The favorite
 * button calls the view model and flips the shared isFavoriteState so that its icon redraws.
 */
package com.brivero.proplayer.ui.movies

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.ui.components.GlassIconButton

/**
 * Holds everything one panel needs. restartTimeState and isFavoriteState are shared mutable state,
 * so the caller sees the favorite flips made here, and reading either state during invoke makes
 * the panel recompose when it changes.
 */
internal class MovieDetailItemContent(
    private val title: String,
    private val description: String,
    private val cast: String,
    private val context: Context,
    private val rating: String,
    private val year: String,
    private val runtime: String,
    private val playFocusRequester: FocusRequester,
    private val onPlaybackAction: (Long, Boolean) -> Unit,
    private val restartFocusRequester: FocusRequester,
    private val trailerUrl: String,
    private val trailerFocusRequester: FocusRequester,
    private val viewModel: MoviesViewModel,
    private val movieId: Int,
    private val movieName: String,
    private val posterUrl: String,
    private val favoriteFocusRequester: FocusRequester,
    private val restartTimeState: MutableLongState,
    private val isFavoriteState: MutableState<Boolean>
) {
    /**
     * The scope argument is not referenced, so the panel lays out the same way in any lazy item.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The panel takes 60 percent of the available width, for example 600 dp of a 1000 dp row,
        // with 12 dp between each child.
        Column(
            modifier = Modifier.fillMaxWidth(0.6f),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Long titles are cut after two lines and end with an ellipsis.
            Text(
                text = title,
                style = MaterialTheme.typography.displayMedium,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )

            // Rating, Year, Runtime
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each metadata entry is left out when its string is empty. Because spacedBy only
                // spaces the children that are present, missing entries leave no gaps.
                if (rating.isNotEmpty()) {
                    Text(
                        text = "Rating: $rating",
                        style = MaterialTheme.typography.titleMedium,
                        color = Color(0xFF46D369),
                        fontWeight = FontWeight.Bold
                    )
                }
                if (year.isNotEmpty()) {
                    Text(
                        text = year,
                        style = MaterialTheme.typography.titleMedium,
                        color = Color.White
                    )
                }
                if (runtime.isNotEmpty()) {
                    Text(
                        text = runtime,
                        style = MaterialTheme.typography.titleMedium,
                        color = Color.White
                    )
                }
            }

            // Description
            Text(
                text = description,
                style = MaterialTheme.typography.bodyLarge,
                color = Color.White,
                lineHeight = 24.sp,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis
            )

            // Cast
            if (cast.isNotEmpty()) {
                // Splits on commas, trims each name and drops blanks, so "A, , B ," yields [A, B].
                // A cast made only of commas still shows the heading above an empty row.
                val castList = cast.split(",").map { it.trim() }.filter { it.isNotEmpty() }

                Text(
                    text = "Elenco:",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                // A lazy row lets a long cast scroll sideways instead of wrapping, and only the
                // names in view are composed.
                androidx.compose.foundation.lazy.LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Each actor name may take up to two lines before it is cut with an ellipsis.
                    items(castList) { actor ->
                        Text(
                            text = actor,
                            style = MaterialTheme.typography.bodyLarge,
                            color = Color.White,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }

            // This 16 dp sits on top of the column's 12 dp spacing, so the buttons end up 40 dp
            // below the text above them.
            Spacer(modifier = Modifier.height(16.dp))

            // Action Buttons
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Play starts from the stored restart position, which is 0 for a fresh start.
                // Every button in this row passes false as the second argument.
                Button(
                    onClick = { onPlaybackAction(restartTimeState.longValue, false) },
                    modifier = Modifier
                        .height(50.dp)
                        .focusRequester(playFocusRequester),
                    shape = RoundedCornerShape(4.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.White
                    ),
                    content = { PlayButtonLabel(restartTimeState) }
                )
                // Restart is shown only for a positive stored position, for example 125000 shows
                // it and 0 hides it. It always calls back with position 0.
                if (restartTimeState.longValue > 0) {
                    Button(
                        onClick = { onPlaybackAction(0L, false) },
                        modifier = Modifier
                            .height(50.dp)
                            .focusRequester(restartFocusRequester),
                        shape = RoundedCornerShape(4.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Gray.copy(alpha = 0.6f)
                        )
                    ) {
                        Text(text = "Reiniciar")
                    }
                }
                // The trailer button is shown only for a non-empty URL. On click the URL is parsed
                // and opened only if its scheme is exactly the lowercase string https, so http,
                // HTTPS or a URL with no scheme does nothing.
                if (trailerUrl.isNotEmpty()) {
                    Button(
                        onClick = {
                            // Segurança: validar URL antes de abrir
                            val uri = android.net.Uri.parse(trailerUrl)
                            val scheme = uri.scheme

                            if (scheme == "https") {
                                // startActivity can throw, for example ActivityNotFoundException
                                // when no installed app handles the link. The exception is caught
                                // and only its stack trace is printed, so the click has no other
                                // effect.
                                try {
                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                    context.startActivity(intent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        },
                        modifier = Modifier
                            .height(50.dp)
                            .focusRequester(trailerFocusRequester),
                        shape = RoundedCornerShape(4.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Gray.copy(alpha = 0.6f)
                        )
                    ) {
                        Text(text = "Trailer")
                    }
                }

                // Favorites Button
                GlassIconButton(
                    icon = if (isFavoriteState.value) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    onClick = {
                        viewModel.toggleFavoriteById(movieId, movieName, posterUrl)
                        isFavoriteState.value = !isFavoriteState.value
                    },
                    focusRequester = favoriteFocusRequester,
                    isSelected = isFavoriteState.value,
                    selectedColor = Color.Red,
                    size = 50.dp
                )
            }
        }
    }
}
