/*
 * Packs several unrelated screen callbacks into one function object. The constructor stores four
 * untyped values and a mode, and invoke casts them back to the types that mode expects before
 * doing its work. Some modes fill a lazy list or grid scope with items, one registers player
 * listeners inside a DisposableEffect, and the rest handle a clicked item or a submitted dialog
 * value. Callers must pass the values in the order the chosen mode reads them, because a wrong
 * type only fails when invoke casts it. The composables at the end draw the grid cards and season
 * tabs that the list modes emit.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.ui.components.ItemKeyFunction
import com.brivero.proplayer.ui.components.MediaCardStyle2
import com.brivero.proplayer.ui.epg.UiStateAction
import com.brivero.proplayer.ui.home.StateSetterLambda
import com.brivero.proplayer.ui.movies.MoviesState
import com.brivero.proplayer.ui.movies.MoviesViewModel
import com.brivero.proplayer.ui.player.ExoPlayerManager
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel
import com.brivero.proplayer.ui.series.SeriesDetailState
import com.brivero.proplayer.ui.series.SeriesState
import com.brivero.proplayer.ui.series.SeriesViewModel
import com.brivero.proplayer.ui.settings.SettingsState
import com.brivero.proplayer.ui.settings.SettingsViewModel

class LiveTvCallback2(
    private val p1: Any?,
    private val p2: Any?,
    private val p3: Any?,
    private val p4: Any?,
    private val mode: Int
) : (Any?) -> Any? {
    /**
     * The secondary constructor swaps the last two values so the view model lands in p3 and the
     * function in p4, which is the order modes 2 and 6 read them in.
     */
    constructor(list: List<*>, state: Any?, function: Function1<*, *>, viewModel: ViewModel, mode: Int) : this(list, state, viewModel, function, mode)

    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            // Mode 0 emits one overlay row per channel, keyed through ItemKeyFunction(2). Only the
            // row whose streamId matches the selected channel is marked selected and gets the
            // focus requester, so focus can be sent to it; with no selected channel, no row gets
            // either.
            0 -> { val scope = p1 as LazyListScope
                val channels = this.p1 as List<LiveStream>
                val selectedChannel = this.p2 as LiveStream?
                val focusRequester = this.p3 as FocusRequester
                val onChannelClick = this.p4 as (LiveStream) -> Unit
                scope.itemsIndexed(channels, key = ItemKeyFunction(2) as (Int, LiveStream) -> Any) { _, channel ->
                    ChannelListOverlayItem(
                        channel = channel,
                        isSelected = selectedChannel?.streamId == channel.streamId,
                        focusRequester = if (selectedChannel?.streamId == channel.streamId) focusRequester else null,
                        onClick = onChannelClick
                    )
                }
            }
            // Mode 1 runs as a DisposableEffect body and wires the player's playing, buffering and
            // first-frame callbacks to Compose state, so the UI follows the player. When
            // playerManager holds null, nothing is attached.
            1 -> run { val disposableEffectScope = p1 as DisposableEffectScope
                val isPlaying = this.p1 as MutableState<Boolean>
                val isBuffering = this.p2 as MutableState<Boolean>
                val playerManager = this.p3 as State<ExoPlayerManager?>
                val firstFrameShown = this.p4 as MutableState<Boolean>
                // The listeners are kept in vals so onDispose can remove the same instances it
                // added; a newly built lambda would not match the one in the list.
                val playingListener = StateSetterLambda(18, isPlaying as MutableState<Any>) as (Boolean) -> Unit
                val bufferingListener = StateSetterLambda(19, isBuffering as MutableState<Any>) as (Boolean) -> Unit
                playerManager.value?.firstFrameListener = UiStateAction(15, firstFrameShown) as () -> Unit
                playerManager.value?.playingStateListeners?.add(playingListener)
                playerManager.value?.bufferingStateListeners?.add(bufferingListener)
                // onDispose reads playerManager.value again when it runs and removes only the two
                // list listeners from the manager held at that moment.
                disposableEffectScope.onDispose {
                    playerManager.value?.playingStateListeners?.remove(playingListener)
                    playerManager.value?.bufferingStateListeners?.remove(bufferingListener)
                } }
            // Mode 2 emits one poster card per movie without an item key, so the grid tracks items
            // by position.
            2 -> { val scope = p1 as LazyGridScope
                val movies = this.p1 as List<Movie>
                val moviesState = this.p2 as MoviesState
                val viewModel = this.p3 as MoviesViewModel
                val onItemClick = this.p4 as (Movie) -> Unit
                scope.items(movies) { movie ->
                    MoviesCategoryGridItem(movie, moviesState, onItemClick, viewModel)
                }
            }
            // Mode 3 handles the favourite action on a movie, which arrives as the invoke
            // argument. Outside the two history rails it toggles the favourite; inside them it
            // stores the movie and raises the delete dialog flag so the dialog can act on that
            // movie.
            3 -> run { val viewModel = this.p1 as MoviesViewModel
                val selectedCategory = this.p2 as MutableState<String>
                val itemToDelete = this.p3 as MutableState<Movie?>
                val showDeleteDialog = this.p4 as MutableState<Boolean>
                val movie = p1 as Movie
                // Los rieles de historial eliminan el elemento en lugar de marcarlo como favorito
                if (selectedCategory.value != "___continuar___" && selectedCategory.value != "___reciente___") {
                    viewModel.toggleFavorite(movie)
                } else {
                    itemToDelete.value = movie
                    showDeleteDialog.value = true
                }
                Unit
            }
            // Mode 4 compares a typed PIN with the profile's pinCode. On a match it selects the
            // profile before calling onProfileSelected, so the callback runs after the selection
            // is made, and it sets pinDialogState to null. A wrong PIN changes nothing.
            4 -> run { val profile = this.p1 as UserProfile
                val viewModel = this.p2 as ProfileSelectionViewModel
                val onProfileSelected = this.p3 as () -> Unit
                val pinDialogState = this.p4 as MutableState<String?>
                val pin = p1 as String
                if (pin == profile.pinCode) {
                    viewModel.selectProfile(profile)
                    pinDialogState.value = null
                    onProfileSelected()
                }
                Unit
            }
            // Mode 5 submits a form. An empty first field ignores the submit, and an empty second
            // field is passed as null; for example, "abc", "" and true call onSubmit("abc", null,
            // true).
            5 -> run { val onSubmit = this.p1 as (String, String?, Boolean) -> Unit
                val input = this.p2 as MutableState<String>
                val optionalInput = this.p3 as MutableState<String>
                val checked = this.p4 as MutableState<Boolean>
                if (input.value.isNotEmpty()) {
                    val optionalValue = if (optionalInput.value.isEmpty()) null else optionalInput.value
                    onSubmit(input.value, optionalValue, checked.value)
                }
                Unit
            }
            // Mode 6 is mode 2 for series: one unkeyed card per series, drawn by
            // SeriesCategoryGridItem.
            6 -> { val scope = p1 as LazyGridScope
                val seriesList = this.p1 as List<Series>
                val seriesState = this.p2 as SeriesState
                val viewModel = this.p3 as SeriesViewModel
                val onItemClick = this.p4 as (Series) -> Unit
                scope.items(seriesList) { series ->
                    SeriesCategoryGridItem(series, seriesState, onItemClick, viewModel)
                }
            }
            // Mode 7 emits season tabs. Entries are untyped here, and SeriesDetailItem casts each
            // one to Int, so a non-Int entry fails there.
            7 -> { val scope = p1 as LazyListScope
                val entries = this.p1 as List<*>
                val detailState = this.p2 as SeriesDetailState
                val focusRequester = this.p3 as FocusRequester
                val viewModel = this.p4 as SeriesViewModel
                scope.itemsIndexed(entries) { index, entry ->
                    SeriesDetailItem(index, entry, entries, detailState, viewModel, focusRequester)
                }
            }
            // Mode 8 is mode 3 for series: it toggles the favourite, or inside a history rail it
            // stores the series and raises the delete dialog flag.
            8 -> run { val viewModel = this.p1 as SeriesViewModel
                val selectedCategory = this.p2 as MutableState<String>
                val itemToDelete = this.p3 as MutableState<Series?>
                val showDeleteDialog = this.p4 as MutableState<Boolean>
                val series = p1 as Series
                // Los rieles de historial eliminan el elemento en lugar de marcarlo como favorito
                if (selectedCategory.value != "___continuar___" && selectedCategory.value != "___reciente___") {
                    viewModel.toggleFavorite(series)
                } else {
                    itemToDelete.value = series
                    showDeleteDialog.value = true
                }
                Unit
            }
            else -> run { val settingsViewModel = this.p1 as SettingsViewModel
                val showPinDialog = this.p2 as MutableState<Boolean>
                val state = this.p3 as State<SettingsState>
                val pinErrorMsg = this.p4 as MutableState<String?>
                val pin = p1 as String
                if (settingsViewModel.checkPin(pin)) {
                    showPinDialog.value = false
                    settingsViewModel.toggleParentalControl(!state.value.parentalEnabled)
                    // The message is chosen from the state read after the toggle call. If
                    // parentalEnabled still reads false at that point, the text is
                    // PARENTAL_ENABLED, which matches the switch just requested.
                    pinErrorMsg.value = LocalizationManager.getString(
                        if (!state.value.parentalEnabled) StringKey.PARENTAL_ENABLED else StringKey.PARENTAL_DISABLED
                    )
                } else {
                    pinErrorMsg.value = LocalizationManager.getString(StringKey.INCORRECT_PIN)
                }
                Unit
            }
        }
    }
}

/** Movie card of a category grid (mode 2): poster card with the favourite star of the movies state. */
@Composable
internal fun MoviesCategoryGridItem(movie: Movie, moviesState: MoviesState, onItemClick: (Movie) -> Unit, viewModel: MoviesViewModel) {
    // Each card tracks its own focus from the surrounding Box, so only the focused card draws its
    // focused look.
    var isFocused by remember { mutableStateOf(false) }
    Box(modifier = Modifier.onFocusChanged { isFocused = it.isFocused }) {
        // A missing or non-numeric rating shows 0.0: "7.5" gives 7.5 and "N/A" gives 0.0. The
        // favourite check converts streamId to a string because favourites are matched as strings.
        MediaCardStyle2(
            title = movie.name,
            year = null,
            rating = movie.rating?.toDoubleOrNull() ?: 0.0,
            posterUrl = movie.streamIcon ?: "",
            isFocused = isFocused,
            isFavorite = moviesState.favorites.contains(movie.streamId.toString()),
            onClick = { onItemClick(movie) },
            onFavoriteClick = { viewModel.toggleFavorite(movie) },
            modifier = Modifier.aspectRatio(0.66f)
        )
    }
}

/** Series card of a category grid (mode 6), as the movie card. */
@Composable
internal fun SeriesCategoryGridItem(series: Series, seriesState: SeriesState, onItemClick: (Series) -> Unit, viewModel: SeriesViewModel) {
    // The series card is built the same way as the movie card, but uses cover as its poster and
    // seriesId for the favourite lookup.
    var isFocused by remember { mutableStateOf(false) }
    Box(modifier = Modifier.onFocusChanged { isFocused = it.isFocused }) {
        MediaCardStyle2(
            title = series.name,
            year = null,
            rating = series.rating?.toDoubleOrNull() ?: 0.0,
            posterUrl = series.cover ?: "",
            isFocused = isFocused,
            isFavorite = seriesState.favorites.contains(series.seriesId.toString()),
            onClick = { onItemClick(series) },
            onFavoriteClick = { viewModel.toggleFavorite(series) },
            modifier = Modifier.aspectRatio(0.66f)
        )
    }
}

/** Season tab of the series detail (mode 7): entry is the season number; the selected one takes the focus requester. */
@Composable
internal fun SeriesDetailItem(index: Int, entry: Any?, entries: List<*>, detailState: SeriesDetailState, viewModel: SeriesViewModel, focusRequester: FocusRequester) {
    // A tab is selected when its number equals detailState.selectedSeason. Only that tab is bound
    // to the focus requester, so at most one node holds it.
    val season = entry as Int
    val isSelected = season == detailState.selectedSeason
    // clip comes before background so the fill takes the rounded shape, and clickable comes before
    // padding so the padded area also reacts to clicks, calling selectSeason.
    Text(
        text = "Temporada $season",
        color = if (isSelected) Color.Black else Color.White,
        modifier = Modifier
            .then(if (isSelected) Modifier.focusRequester(focusRequester) else Modifier)
            .clip(RoundedCornerShape(20.dp))
            .background(if (isSelected) Color.White else Color.White.copy(alpha = 0.15f))
            .clickable { viewModel.selectSeason(season) }
            .padding(horizontal = 16.dp, vertical = 8.dp)
    )
}
