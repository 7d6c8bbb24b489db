/*
 * Renders a TV-oriented series detail page and starts episode playback from it. SeriesDetailScreen
 * reads detailState from SeriesViewModel and triggers loads when the shown series changes or the
 * screen resumes. It lays out a header, season chips, an EpisodesList of EpisodeNetflixRow items
 * and a grid of similar series, and picking a similar poster swaps the shown series in place.
 * Focus is wired by hand with FocusRequester objects so the D-pad moves between the play button,
 * the selected season chip and the first episode. Both playback paths end in launchPlayer, which
 * records history, builds a whole-series playlist in EpisodePlaylistManager and then starts
 * PlayerActivity with extras.
 */
package com.brivero.proplayer.ui.series

import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.brivero.proplayer.data.model.Episode
import com.brivero.proplayer.data.model.SeriesDetails
import com.brivero.proplayer.data.model.SeriesInfo
import com.brivero.proplayer.data.player.EpisodeInfo
import com.brivero.proplayer.data.player.EpisodePlaylistManager
import com.brivero.proplayer.ui.player.PlayerActivity
import com.brivero.proplayer.ui.theme.primaryColor
import kotlinx.coroutines.delay

/**
 * Fila de episodio estilo Netflix: número, miniatura con progreso, título, sinopsis y duración.
 */
@Composable
fun EpisodeNetflixRow(
    episode: Episode,
    progress: Float = 0f,
    onClick: () -> Unit
) {
    // Focus is tracked through onFocusChanged so the row can highlight itself. This state lives in
    // the composition, which is why EpisodesList keys each row to its episode.
    var isFocused by remember { mutableStateOf(false) }

    // Modifier order matters: clip comes before background so the highlight has rounded corners,
    // and padding comes last so the 12dp inset sits inside the clickable, highlighted area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (isFocused) Color.White.copy(alpha = 0.15f) else Color.Transparent)
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Episode Number
        Text(
            text = episode.episodeNum.toString(),
            color = if(isFocused) Color.White else Color.Gray,
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.width(40.dp)
        )

        // Thumbnail 16:9
        Box(
            modifier = Modifier
                .width(140.dp)
                .height(80.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color.DarkGray)
        ) {
            val context = LocalContext.current
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(episode.info.movieImage)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
            
            // Badges (Watched / In Progress)
            val hasProgress = progress > 0f
            // Progress is a 0..1 fraction. For example, 0.4 gives a green VIENDO badge and a bar
            // 40% wide, while 0.95 passes the 0.9 threshold and gives an amber VISTO badge. A
            // value of 0 or less shows no badge and no bar.
            val isWatched = progress > 0.9f
            
            if (hasProgress) {
                val badgeText = if (isWatched) "VISTO" else "VIENDO"
                val badgeColor = if (isWatched) {
                    Color(0xFFFFC107) // Amber para Visto
                } else {
                    Color(0xFF4CAF50) // Verde para En Progreso
                }
                
                // Badge de estado en la esquina superior izquierda
                Text(
                    text = badgeText,
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .background(badgeColor, RoundedCornerShape(topStart = 4.dp, bottomEnd = 4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                )
                
                // Barra de progreso en la parte inferior
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth(progress.coerceIn(0f, 1f))
                        .height(4.dp)
                        .background(badgeColor)
                )
            }
        }

        Spacer(modifier = Modifier.width(20.dp))

        // Info
        Column(modifier = Modifier.weight(1f)) {
            // A null title falls back to the number, so episodeNum 3 shows "Episodio 3".
            Text(
                text = episode.title ?: "Episodio ${episode.episodeNum}",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // The synopsis is skipped entirely when it is null or empty. Otherwise it is cut to
            // two lines with an ellipsis.
            if (!episode.info.plot.isNullOrEmpty()) {
                Text(
                    text = episode.info.plot,
                    color = Color.LightGray,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        
        // Duration
        if (!episode.info.duration.isNullOrEmpty()) {
            // Duration is shown as given, with no parsing, and only when present. The weighted
            // info column takes the remaining width, so this text stays at the right edge.
            Text(
                text = episode.info.duration,
                color = Color.LightGray,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Botón Estilo Netflix
 */
@Composable
fun NetflixButton(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null
) {
    // Focus drives three visuals here: the scale, the background shade and the border.
    var isFocused by remember { mutableStateOf(false) }
    // Focus grows the button to 1.05 with a bouncy, low-stiffness spring, and losing focus shrinks
    // it back to 1.0. The State object itself is handed on to ScaleYFromState for the
    // graphicsLayer below.
    val scale = animateFloatAsState(if (isFocused) 1.05f else 1.0f, animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow), label = "btnScale")
    // Unfocused buttons are light grey and focused ones are pure white. The black icon and label
    // stay readable on both.
    val backgroundColor = if (isFocused) Color.White else Color(0xFFE5E5E5)

    // The optional focusRequester is attached before onFocusChanged, clickable and focusable, so
    // SeriesDetailScreen can move focus to this button. onFocusChanged sits ahead of the focus
    // targets it observes. When unfocused, the border has zero width and a transparent colour, so
    // it draws nothing.
    Row(
        modifier = modifier
            .graphicsLayer(ScaleYFromState(scale))
            .clip(RoundedCornerShape(4.dp))
            .background(backgroundColor)
            // Borde de Foco Premium
            .border(
                if (isFocused) 2.dp else 0.dp,
                if (isFocused) Color.White else Color.Transparent,
                RoundedCornerShape(4.dp)
            )
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
            .focusable()
            .padding(horizontal = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Icon(imageVector = icon, contentDescription = null, tint = Color.Black, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = text, color = Color.Black, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Chip de temporada: borde blanco cuando está seleccionada.
 */
@Composable
fun SeasonChip(
    season: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null
) {
    // Focus and selection are tracked separately. A focused but unselected chip gets the bright
    // text and tint, while only the selected chip gets the 2dp white border.
    var isFocused by remember { mutableStateOf(false) }
    // The label is built from the season number, so 2 gives "Temporada 2". The requester is first
    // in the modifier chain so the screen can target this chip.
    Text(
        text = "Temporada $season",
        color = if (isSelected || isFocused) Color.White else Color.White.copy(alpha = 0.6f),
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .clip(RoundedCornerShape(4.dp))
            .background((if (isSelected || isFocused) Color.White else Color.Gray).copy(alpha = 0.2f))
            .border(if (isSelected) 2.dp else 0.dp, if (isSelected) Color.White else Color.Transparent, RoundedCornerShape(4.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    )
}

/**
 * Episodios de la temporada: una fila por episodio con su progreso (clave seriesId_episodeId).
 * La primera fila lleva firstEpisodeFocus; desde ella, arriba va a la temporada e izquierda al botón
 * de reproducir.
 */
@Composable
fun EpisodesList(
    episodes: List<Episode>,
    seriesId: Int,
    selectedSeason: Int,
    viewModel: SeriesViewModel,
    onPlayEpisode: (Episode) -> Unit,
    firstEpisodeFocus: FocusRequester,
    seasonFocus: FocusRequester,
    forwardFocus: FocusRequester
) {
    // A plain Column is used here. The whole list composes inside one item of the screen's
    // LazyColumn, so every row is built at once.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
        // key(selectedSeason, episode.id) ties each row's remembered focus state to one season and
        // episode. Switching seasons therefore creates fresh rows instead of reusing state by
        // position. The spacer sits outside the key and follows every row, including the last.
        episodes.forEachIndexed { index, episode ->
            key(selectedSeason, episode.id) {
                // Only index 0 gets firstEpisodeFocus and custom neighbours: up goes to
                // seasonFocus and left goes to forwardFocus. With an empty list, no row carries
                // the requester.
                Box(modifier = if (index == 0) Modifier.focusRequester(firstEpisodeFocus).focusProperties { up = seasonFocus; left = forwardFocus } else Modifier) {
                    // Progress is looked up per row on each recomposition, through
                    // getEpisodeProgress with the series id and episode id.
                    EpisodeNetflixRow(episode, viewModel.getEpisodeProgress(seriesId, episode.id)) { onPlayEpisode(episode) }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}

/**
 * Drives the screen from viewModel.detailState. The seriesId parameter is only the starting value:
 * the local seriesId below shadows it and follows selectedSeriesId. Loads, favourites, progress
 * lookups and playback therefore all use whichever series is currently shown. onPlayEpisode
 * receives only the episode number and is called from the episode list just before the player
 * launches; the play button does not call it.
 */
@Composable
fun SeriesDetailScreen(
    seriesId: Int,
    onBack: () -> Unit,
    onPlayEpisode: (Int) -> Unit = { _ -> },
    viewModel: SeriesViewModel = hiltViewModel()
) {
    val state = viewModel.detailState
    val context = LocalContext.current
    // A series picked in the similar row replaces the screen's argument until a new one is passed.
    val selectedSeriesId = remember(seriesId) { mutableStateOf(seriesId) }
    // From here on, every use of seriesId in this function refers to the selected series, not the
    // parameter.
    val seriesId = selectedSeriesId.value
    // Three requesters connect the play button, the first episode row and the selected season chip
    // for D-pad movement. They are remembered without keys, so they survive series changes.
    val playFirstFocus = remember { FocusRequester() }
    val episodesFocus = remember { FocusRequester() }
    val seasonFocus = remember { FocusRequester() }
    // Read when the series changes. After that it changes only through the toggle below.
    var isFavorite by remember(seriesId) { mutableStateOf(viewModel.isFavorite(seriesId)) }
    // The system back press goes through CallbackInvoker with onBack. Hardware Back and Escape key
    // events are also handled by onKeyEvent on the root Box below.
    BackHandler { CallbackInvoker(0, onBack).invoke() }
    // Runs once per shown series. A new parameter or a click on a similar poster changes seriesId,
    // which cancels the previous effect and calls loadSeriesInfo for the new id.
    LaunchedEffect(seriesId) { viewModel.loadSeriesInfo(seriesId) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Reloads the detail on every ON_RESUME, such as returning from PlayerActivity, so progress
    // badges update. It is skipped while seriesInfo is null so the first load is not run twice,
    // and while a load is running.
    DisposableEffect(lifecycleOwner, seriesId) { DisposableLifecycleEffect(lifecycleOwner, state, viewModel, seriesId).invoke(this) }
    // Re-runs whenever loading ends or seriesInfo changes, then waits 200 ms before asking the
    // first episode row for focus. If the selected season has no episodes, nothing carries
    // episodesFocus and requestFocus throws. The catch drops that exception, so focus stays where
    // it was.
    LaunchedEffect(state.isLoading, state.seriesInfo) {
        if (!state.isLoading && state.seriesInfo != null) {
            delay(200)
            try { episodesFocus.requestFocus() } catch (_: Exception) {}
        }
    }
    // The root Box is focusable so it can receive key events. A KeyDown of Back or Escape calls
    // onBack and consumes the event; other keys pass through.
    Box( modifier = Modifier .fillMaxSize() .background(Color.Black) .onKeyEvent { event -> if (event.type == KeyEventType.KeyDown && (event.key == Key.Back || event.key == Key.Escape)) { onBack(); true } else { false } } .focusable()) {
        // The spinner covers the screen only while nothing is loaded yet. A reload with seriesInfo
        // already present, such as on resume, keeps the old content on screen.
        if (state.isLoading && state.seriesInfo == null) { Box( modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center ) { CircularProgressIndicator( color = primaryColor ) } }
        else if (state.seriesInfo != null) {
            // The non-null assertion is covered by the check just above. s holds this
            // composition's details for the click handlers below.
            val s = state.seriesInfo!!
            val info = s.info
            // Remembered per categoryId and series. The similar list is recomputed only when
            // either changes.
            val similarSeries = remember(info.categoryId, seriesId) { viewModel.getSimilarSeries(info.categoryId.orEmpty(), seriesId) }
            // availableSeasons is fetched without arguments on each recomposition and drives the
            // chip row.
            val availableSeasons = viewModel.getAvailableSeasons()
            val backdropUrl = info.cover ?: ""
            // With no cover, the background stays black, but both gradient overlays are still
            // drawn.
            if (backdropUrl.isNotEmpty()) {
                 AsyncImage(
                    model = ImageRequest.Builder(context).data(backdropUrl).crossfade(true).build(),
                    contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()
                 )
            }
            // The horizontal gradient darkens the left side where the text sits, fading from 95%
            // black to clear across the first 1200 px. The vertical one starts at 400 px and ends
            // in solid black under the episode list.
            Box( modifier = Modifier.fillMaxSize() .background( Brush.horizontalGradient( colors = listOf( Color.Black.copy(alpha = 0.95f), Color.Black.copy(alpha = 0.4f), Color.Transparent ), startX = 0f, endX = 1200f ) ) )
            Box( modifier = Modifier.fillMaxSize() .background( Brush.verticalGradient( colors = listOf( Color.Transparent, Color.Black.copy(alpha = 0.8f), Color.Black ), startY = 400f ) ) )
            // All sections are items of one LazyColumn, in this order: info block, season chips,
            // episode list, the optional similar grid, and a bottom spacer.
            LazyColumn( modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 60.dp, vertical = 40.dp) )
            {
                // --- INFO BLOCK ---
                item {
                    Column( modifier = Modifier.fillMaxWidth() )
                    {
                        Text( text = info.name ?: "", color = Color.White, fontSize = 42.sp, fontWeight = FontWeight.Black, maxLines = 2 )
                        // 🎯 Marcador Visto/Viendo (Estado Global de la Serie)
                        val globalStatus = viewModel.getSeriesGlobalStatus(seriesId)
                        // A series-wide status is shown only when it is not UNWATCHED. WATCHED
                        // picks amber and VISTO; any other status picks cyan and VIENDO.
                        if (globalStatus != com.brivero.proplayer.ui.series.SeriesWatchStatus.UNWATCHED) {
                            // IntrinsicSize.Min bounds the row height to its text, so the
                            // fillMaxHeight stripe matches the label's height.
                            Row(
                                modifier = Modifier
                                    .padding(top = 4.dp)
                                    .height(IntrinsicSize.Min),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                val isWatched = globalStatus == com.brivero.proplayer.ui.series.SeriesWatchStatus.WATCHED
                                val watchingColor = androidx.compose.ui.graphics.Color(0xFF00BCD4) // Cyan para En Progreso
                                val watchedColor = androidx.compose.ui.graphics.Color(0xFFFFC107) // Amber para Visto
                                
                                // Franja de color vertical
                                Box(
                                    modifier = Modifier
                                        .fillMaxHeight()
                                        .width(4.dp)
                                        .background(if (isWatched) watchedColor else watchingColor, RoundedCornerShape(2.dp))
                                )
                                
                                Text(
                                    text = if (isWatched) "VISTO" else "VIENDO",
                                    color = if (isWatched) watchedColor else watchingColor,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = 1.sp
                                )
                            }
                        }
                        
                        // Metadatos Técnicos (Estilo Netflix Bold & Compact)
                        Row( verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp), modifier = Modifier.padding(top = 12.dp) )
                        {
                            // The five-point rating is doubled to a ten-point score. 4.0 becomes
                            // 8.0 and prints as "8/10"; 3.75 becomes 7.5 and prints as "7.5/10";
                            // 3.62 becomes 7.24, which is formatted to one decimal as "7.2/10".
                            // The comma replace turns a locale decimal comma, as in "7,2", into a
                            // dot.
                            if (info.rating5Based > 0) { Row( verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp) ) { Icon( imageVector = androidx.compose.material.icons.Icons.Default.Star, contentDescription = null, tint = Color(0xFFFFC107), modifier = Modifier.size(18.dp) ); Text( text = "${ (info.rating5Based * 2).let { if (it % 1.0 == 0.0) it.toInt() else "%.1f".format(it).replace(",", ".") } }/10", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold ) } }
                            // The text rating is shown when it is present, is not the literal
                            // "DESCONOCIDO", and is not numeric zero. A non-numeric string parses
                            // to null, which is not 0.0, so it is still shown. This rating and the
                            // score above can appear together.
                            if (!info.rating.isNullOrEmpty() && info.rating != "DESCONOCIDO" && info.rating.toDoubleOrNull() != 0.0) { Row( verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp) ) { Icon( imageVector = androidx.compose.material.icons.Icons.Default.Star, contentDescription = null, tint = Color(0xFFFFC107), modifier = Modifier.size(18.dp) ); Text( text = info.rating, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold ) } }
                            // Only the first four characters of releaseDate are shown; a shorter
                            // string is shown whole.
                            if (info.releaseDate.isNotEmpty()) { Text( text = info.releaseDate.take(4), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold ) }
                            if (!info.mpaaRating.isNullOrEmpty() && info.mpaaRating != "DESCONOCIDO") { Text( text = info.mpaaRating, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold ) }
                            // The genre is shown upper-cased as a single string, with no
                            // splitting.
                            if (info.genre.isNotEmpty()) { Row( verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp) ) { Icon( imageVector = androidx.compose.material.icons.Icons.Default.Category, contentDescription = null, tint = Color.LightGray, modifier = Modifier.size(16.dp) ); Text( text = info.genre.uppercase(), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold ) } }
                        }
                        // The fixed 54dp height gives the notification tile's fillMaxHeight a
                        // bound.
                        Row( modifier = Modifier.padding(top = 28.dp).height(54.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(16.dp) )
                        {
                             // --- BOTÓN INTELIGENTE (CALCULO AUTOMÁTICO) ---
                             val (targetSeason, targetEpisode, isResume) = viewModel.getResumePoint(seriesId, s)
                              
                             // getResumePoint returns a season, an episode and a resume flag, so
                             // (2, 5, true) gives "REANUDAR T2 E5". Without a resume, the label is
                             // always "REPRODUCIR T1 E1", whatever season and episode were
                             // returned.
                             val btnText = if (isResume) "REANUDAR T${targetSeason} E${targetEpisode}" else "REPRODUCIR T1 E1"
                              
                             NetflixButton( 
                                 text = btnText, 
                                 icon = androidx.compose.material.icons.Icons.Default.PlayArrow, 
                                 modifier = Modifier.widthIn(min = 200.dp), 
                                 focusRequester = playFirstFocus, 
                                 onClick = { 
                                     // Forzamos el cambio de estado para que la LazyColumn procese el salto
                                     if (state.selectedSeason != targetSeason) {
                                         viewModel.selectSeason(targetSeason)
                                     }
                                     
                                     // Reproducir episodio inteligente
                                     val season = s.episodes[targetSeason.toString()] ?: s.episodes.values.firstOrNull()
                                     val targetEp = season?.find { it.episodeNum == targetEpisode } ?: season?.firstOrNull()
                                     if (targetEp != null) {
                                         // The lookup takes the map entry keyed by the season
                                         // number as a string, or else the first season in the
                                         // map. It then takes the episode with a matching number,
                                         // or else that season's first episode; if none is found,
                                         // nothing launches. The state copy carries targetSeason
                                         // because the captured state does not reflect
                                         // selectSeason's update, and launchPlayer takes the
                                         // season for history and the title from it.
                                         launchPlayer(seriesId, context, targetEp, s.info, s, state.copy(selectedSeason = targetSeason), viewModel)
                                     }
                                 } 
                             )
                             
                             // toggleFavoriteById returns the new favourite flag, which directly
                             // replaces the local isFavorite. The label and icon then switch
                             // between MI LISTA with a check and AÑADIR with a plus.
                             NetflixButton( 
                                 text = if(isFavorite) "MI LISTA" else "AÑADIR", 
                                 icon = if(isFavorite) androidx.compose.material.icons.Icons.Default.Check else androidx.compose.material.icons.Icons.Default.Add, 
                                 modifier = Modifier.width(160.dp), 
                                 onClick = { isFavorite = viewModel.toggleFavoriteById(seriesId, info.name ?: "", info.cover ?: "") } 
                             )
                             
                             // The tile appears only when backdropPath has an entry. Its first
                             // entry is both the image shown and the value passed to
                             // toggleNotificationSubscription, along with the series id and name.
                             if (info.backdropPath.isNotEmpty()) { Box( modifier = Modifier .width(90.dp) .fillMaxHeight() .clip(RoundedCornerShape(4.dp)) .background(Color.DarkGray.copy(alpha = 0.4f)) .border(1.5.dp, Color.Gray.copy(alpha = 0.6f), RoundedCornerShape(4.dp)) .clickable { viewModel.toggleNotificationSubscription(seriesId, info.name, info.backdropPath.first()) } ) { AsyncImage( model = info.backdropPath.first(), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop ) } }
                        }
                        // The synopsis is limited to 60% of the width and cut to three lines.
                        if (info.plot.isNotEmpty()) { Text( text = info.plot, color = Color.White, fontSize = 15.sp, modifier = Modifier .padding(top = 24.dp) .fillMaxWidth(0.6f), maxLines = 3, overflow = TextOverflow.Ellipsis, lineHeight = 22.sp ) }
                            // Commas in the cast string become bullet separators, so "A,B" shows
                            // as "A • B".
                            if (info.cast.isNotEmpty()) { Row( modifier = Modifier.padding(top = 32.dp), verticalAlignment = Alignment.CenterVertically ) { Text(text = "Reparto: ", color = Color.DarkGray, fontWeight = FontWeight.Bold, fontSize = 14.sp); Text(text = info.cast.replace(",", " • "), color = Color.White, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis) } }
                    }
                }
                
                // Each chip selects its season through the view model. Only the chip equal to
                // state.selectedSeason carries seasonFocus, which is the target when the first
                // episode row moves up.
                item { Column( modifier = Modifier.padding(top = 32.dp) ) { LazyRow(contentPadding = PaddingValues(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) { items(availableSeasons) { season -> SeasonChip(season = season, isSelected = season == state.selectedSeason, onClick = { viewModel.selectSeason(season) }, focusRequester = if (season == state.selectedSeason) seasonFocus else null) } } } }
                // The list shows the map entry keyed by the selected season as a string, or
                // nothing when that entry is missing. A row click calls onPlayEpisode with the
                // episode number, then launchPlayer with the current state, so the selected season
                // is recorded as the episode's season.
                item { EpisodesList( episodes = state.seriesInfo?.episodes?.get(state.selectedSeason.toString()) ?: emptyList(), seriesId = seriesId, selectedSeason = state.selectedSeason, viewModel = viewModel, onPlayEpisode = { episode -> onPlayEpisode(episode.episodeNum); launchPlayer(seriesId, context, episode, s.info, s, state, viewModel) }, firstEpisodeFocus = episodesFocus, seasonFocus = seasonFocus, forwardFocus = playFirstFocus ) }
                // The grid sits inside a LazyColumn item with scrolling off, so it gets a fixed
                // height of 400dp per row of six. For example, 7 similar series need ceil(7/6) = 2
                // rows, giving 800dp. Each poster looks up its status twice. A poster click only
                // changes selectedSeriesId, which starts the load effect for that id.
                if (similarSeries.isNotEmpty()) { item { Column(modifier = Modifier.padding(top = 32.dp)) { Text("Series similares que te podrían gustar", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black, modifier = Modifier.padding(bottom = 16.dp)); androidx.compose.foundation.lazy.grid.LazyVerticalGrid(columns = androidx.compose.foundation.lazy.grid.GridCells.Fixed(6), modifier = Modifier.fillMaxWidth().height(((kotlin.math.ceil(similarSeries.size / 6f).toInt()) * 400).dp), verticalArrangement = Arrangement.spacedBy(20.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), userScrollEnabled = false ) { items(similarSeries) { similar -> com.brivero.proplayer.ui.components.PosterCard(title = similar.name, imageUrl = similar.cover, isWatched = viewModel.getSeriesGlobalStatus(similar.seriesId) == com.brivero.proplayer.ui.series.SeriesWatchStatus.WATCHED, isInProgress = viewModel.getSeriesGlobalStatus(similar.seriesId) == com.brivero.proplayer.ui.series.SeriesWatchStatus.IN_PROGRESS,  onClick = { selectedSeriesId.value = similar.seriesId }) } } } } }
                // Trailing 100dp of empty space after the last section.
                item { Box(modifier = Modifier.height(100.dp)) }
             }
        }
    }
}

/**
 * Prepares and starts playback of one episode. addEpisodeToHistory must run first, because its
 * contentId keys the saved-position lookup and the content_id extra. The parameter roles matter:
 * seriesInfo is the SeriesDetails that supplies the name and cover, and info is the SeriesInfo
 * that holds the episode map. The screen passes s.info and s in that order.
 */
fun launchPlayer(
    seriesId: Int,
    context: Context,
    episode: Episode,
    seriesInfo: SeriesDetails,
    info: SeriesInfo,
    state: SeriesDetailState,
    viewModel: SeriesViewModel
) {
    // The history poster is the episode's own image when present, otherwise the series cover, and
    // otherwise an empty string below.
    val thumbUrl = if (!episode.info.movieImage.isNullOrEmpty()) episode.info.movieImage else seriesInfo.cover

    // The season recorded is state.selectedSeason, not the season key the episode came from.
    // Callers therefore pass a state whose selectedSeason matches the episode.
    val contentId = viewModel.addEpisodeToHistory(
        seriesId = seriesId,
        episodeId = episode.id,
        seriesName = seriesInfo.name ?: "",
        poster = thumbUrl ?: "",
        seasonNumber = state.selectedSeason,
        episodeNumber = episode.episodeNum,
        episodeTitle = episode.title ?: "",
        containerExtension = episode.containerExtension
    )

    // The saved position is looked up by the contentId just returned and sent to the player as
    // resume_position.
    val savedPosition = viewModel.getPlaybackPosition(contentId)
    val streamUrl = viewModel.getEpisodeStreamUrl(episode)

    // --- Cargar TODOS los episodios de la serie para el Playlist ---
    val allEpisodes = ArrayList<EpisodeInfo>()
    // Ordenar los episodios por número de temporada/episodio
    val seasonEntries = info.episodes.entries.sortedWith(SeasonKeyComparator())
    // A season key that is not a number is treated as season 1, so both "1" and "x" become season
    // 1 in the playlist.
    seasonEntries.forEach { (seasonKey, episodes) ->
        val seasonNum = seasonKey.toIntOrNull() ?: 1
        // Within each season, episodes are ordered with EpisodeNumComparator. Every entry gets its
        // own stream URL but uses the series cover as its poster.
        episodes.sortedWith(EpisodeNumComparator()).forEach { ep ->
            allEpisodes.add(
                EpisodeInfo(
                    episodeId = ep.id,
                    seriesId = seriesId,
                    seriesName = seriesInfo.name ?: "",
                    seasonNumber = seasonNum,
                    episodeNumber = ep.episodeNum,
                    episodeTitle = ep.title ?: "",
                    streamUrl = viewModel.getEpisodeStreamUrl(ep),
                    containerExtension = ep.containerExtension,
                    poster = seriesInfo.cover ?: ""
                )
            )
        }
    }

    // Encontrar el índice del episodio actual. Si no se encuentra, fallback a 0
    val currentEpIndex = allEpisodes.indexOfFirst { it.episodeId == episode.id }.takeIf { it >= 0 } ?: 0

    // Guardar en el manager global antes de lanzar la actividad
    EpisodePlaylistManager.setPlaylist(
        seriesId = seriesId,
        seriesName = seriesInfo.name ?: "",
        episodes = allEpisodes,
        startIndex = currentEpIndex
    )

    // Quitar el año al final del título si existe (ej: "Title (2026)")
    val cleanSeriesName = (seriesInfo.name ?: "").replace(Regex("""\s*\(\d{4}\)\s*$"""), "").trim()
    // Season and episode are zero-padded to two digits. Series "Show", season 3, episode 7 with a
    // null title gives "Show - S03E07 - Episodio 7". Numbers above 99 keep all their digits.
    val formattedTitle = "$cleanSeriesName - S${state.selectedSeason.toString().padStart(2, '0')}E${episode.episodeNum.toString().padStart(2, '0')} - ${episode.title ?: "Episodio ${episode.episodeNum}"}"

    // stream_type marks the content as series, and force_restart is always false on this path.
    val intent = Intent(context, PlayerActivity::class.java).apply {
        putExtra("stream_url", streamUrl)
        putExtra("stream_title", formattedTitle)
        putExtra("stream_type", "series")
        putExtra("content_id", contentId)
        putExtra("resume_position", savedPosition)
        putExtra("force_restart", false)
    }
    context.startActivity(intent)
}
