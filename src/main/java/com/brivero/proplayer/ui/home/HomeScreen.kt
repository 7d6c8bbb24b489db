/*
 * Draws the home screen of a remote-driven player: a fixed-width sidebar of sections, a top bar
 * with the clock and actions, and a vertical list of content rails, all fed from HomeViewModel's
 * state. HomeScreen reads the view model's state and passes parts of it to the cards, rails and
 * dialogs defined here. User actions go back to the view model through callback objects built from
 * it. Focus is steered with FocusRequesters: Live TV takes focus after the first frame, dialogs
 * focus their main button, and sidebar entries can take over Up and Down. Dialogs are drawn after
 * the main layout, each gated by its own state flag.
 */
package com.brivero.proplayer.ui.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import coil.compose.AsyncImage
import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.Series
import com.brivero.proplayer.data.service.NotificationService
import com.brivero.proplayer.ui.components.AppBackground
import com.brivero.proplayer.ui.components.ExpirationWarningDialog
import com.brivero.proplayer.ui.components.GlassDialogButton
import com.brivero.proplayer.ui.components.NotificationInboxDialog
import com.brivero.proplayer.ui.components.NotificationsListItemActionOne
import com.brivero.proplayer.ui.components.SyncLoadingDialog
import com.brivero.proplayer.ui.theme.AppDimensions
import com.brivero.proplayer.ui.theme.CardSurface
import com.brivero.proplayer.ui.theme.Gold
import com.brivero.proplayer.ui.theme.LocalAppDimensions
import com.brivero.proplayer.ui.theme.Red
import com.brivero.proplayer.ui.theme.TextMuted
import com.brivero.proplayer.ui.theme.TranslucentWhite
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.scrimColor
import com.brivero.proplayer.ui.theme.whiteColor
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Home: sidebar with the three catalogue cards and the other sections, a top bar with the clock,
 * search, notifications, profiles and settings, and the rails (hero, trending top 10, favourite
 * channels, continue watching, recently added movies, recently updated series).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun HomeScreen(
    onNavigateToLiveTv: () -> Unit,
    onNavigateToMovies: () -> Unit,
    onNavigateToSeries: () -> Unit,
    onNavigateToSettings: () -> Unit,
    onNavigateToSearch: () -> Unit,
    onNavigateToMultiScreen: () -> Unit,
    onNavigateToRequests: () -> Unit,
    onNavigateToSports: () -> Unit,
    onNavigateToEpg: () -> Unit,
    onMovieClick: (Int) -> Unit,
    onSeriesClick: (Int) -> Unit,
    onNavigateToProfiles: () -> Unit,
    onPlayContent: (WatchHistoryItem) -> Unit,
    viewModel: HomeViewModel = hiltViewModel()
) {
    // Every flag, list and text that the layout and dialogs use comes from this one state object.
    // The notification list is the only value here that is collected from a flow.
    val state = viewModel.state
    val context = LocalContext.current
    // collectAsState recomposes the screen on each emission, so the inbox dialog always gets the
    // latest list.
    val notifications by viewModel.notifications.collectAsState()
    // Kept as a MutableState object rather than a delegated var because ExitDialog receives it,
    // and its buttons close the dialog by writing value.
    val showExitDialog = remember { mutableStateOf(false) }
    // A non-null value opens the notification detail screen and hides the inbox (see the check on
    // state.showNotificationInbox && detail == null). Closing the detail sets it back to null, so
    // the inbox returns if its flag is still set.
    var detail by remember { mutableStateOf<NotificationScreenState?>(null) }
    // Remembered so the same requesters survive recomposition. A requester must stay attached to
    // its node between frames for requestFocus to reach it.
    val liveFocus = remember { FocusRequester() }
    val moviesFocus = remember { FocusRequester() }
    val seriesFocus = remember { FocusRequester() }
    val searchFocus = remember { FocusRequester() }
    val notificationsFocus = remember { FocusRequester() }
    val settingsFocus = remember { FocusRequester() }
    // Clock value for the top bar. The loop below replaces it with a new Calendar instance, which
    // triggers a recomposition.
    var now by remember { mutableStateOf(Calendar.getInstance()) }
    // Runs once per entry into composition and is cancelled when HomeScreen leaves, which ends the
    // endless loop. The 30-second tick means a minute change shows up to 30 s late. For example,
    // if the screen opened at 10:15:50, the display changes to 10:16 at 10:16:20.
    LaunchedEffect(Unit) {
        while (true) {
            delay(30_000L)
            now = Calendar.getInstance()
        }
    }
    // Started once when the screen enters composition. It hands loadLiveChannels to
    // waitForFlowCompletion and is cancelled if the screen leaves first.
    LaunchedEffect(Unit) { viewModel.waitForFlowCompletion(viewModel::loadLiveChannels) }
    // Back on the home opens the exit dialog instead of leaving. While the dialog is up, Back
    // reaches the Dialog's onDismissRequest, which closes it.
    BackHandler { showExitDialog.value = true }
    // Back in view (from a section or the player): positions saved meanwhile reach Continue Watching.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.loadWatchHistory() }

    // Playing a history entry or a favourite channel goes through onPlayContent; a TMDB item is
    // looked up in the catalogue and opens its detail.
    val onPlay = onPlayContent as (Any?) -> Unit
    // Click handler for TMDB cards, built from the view model, two item-click wrappers (for movies
    // and series) and the context. The same wrappers are built again for the TMDB detail dialog at
    // the end of this function.
    val onTmdbClick = HomeLazyListLambda(
        viewModel, HomeItemClickLambda(viewModel, onMovieClick as (Any?) -> Unit, 2),
        HomeItemClickLambda(viewModel, onSeriesClick as (Any?) -> Unit, 3), context, 1
    )
    // Becomes the content block of the main LazyColumn, so the rails it adds are what the list
    // shows. It receives the state, the TMDB handler and two play handlers built on onPlay.
    val rails = HomeLazyListLambda(
        state, onTmdbClick, HomeItemClickLambda(viewModel, onPlay, 1), HomeItemClickLambda(viewModel, onPlay, 0), 0
    )

    // The backdrop source comes from state: the mode, plus an optional custom URI and TMDB URL.
    AppBackground(source = state.backgroundMode, customUri = state.backgroundCustomUrl, tmdbUrl = state.backgroundTmdbUrl) {
        Row(modifier = Modifier.fillMaxSize()) {
            // Sidebar with a fixed width of 230 dp. The main column takes the remaining width
            // through weight(1f).
            LazyColumn(
                modifier = Modifier.width(230.dp).fillMaxHeight().background(scrimColor),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // SidebarListContentBuilder returns an extension applied to this LazyListScope,
                // which adds the catalogue cards before the four fixed entries. It gets the live,
                // movies and series requesters so those cards can receive focus from code.
                SidebarListContentBuilder(
                    state, liveFocus, moviesFocus, onNavigateToLiveTv, seriesFocus, onNavigateToMovies, onNavigateToSeries
                )(this)
                // The fixed entries pass a null badge and a null requester, so they show no count
                // and cannot be targeted by requestFocus. Their Up and Down callbacks stay null,
                // so the keys use normal focus movement.
                item { HomeMenuEntry(Modifier, "Guía TV", "EPG", Icons.Default.CalendarMonth, null, null, onNavigateToEpg) }
                item { HomeMenuEntry(Modifier, "Multi-pantalla", "2 · 3 · 4", Icons.Default.GridView, null, null, onNavigateToMultiScreen) }
                item { HomeMenuEntry(Modifier, "Deportes", "Agenda", Icons.Default.SportsSoccer, null, null, onNavigateToSports) }
                item { HomeMenuEntry(Modifier, "Solicitudes", "TMDB", Icons.Default.VideoLibrary, null, null, onNavigateToRequests) }
            }
            Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
                // The top bar gets the clock, the dimensions, the unread count and the refreshing
                // flag. The refresh action is a view-model callback cast to () -> Unit.
                NextvTopBar(
                    now, LocalAppDimensions.current, state.notificationCount, state.isRefreshing,
                    onNavigateToSearch, { viewModel.showNotificationInbox() }, onNavigateToProfiles, onNavigateToSettings,
                    HomeActionCallback2(viewModel, 8) as () -> Unit, searchFocus, notificationsFocus, settingsFocus
                )
                // A thin bar under the top bar while refreshing. The top bar also hides its
                // refresh button in that state.
                if (state.isRefreshing) {
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth().height(2.dp), color = primaryColor)
                }
                // The 32 dp bottom padding keeps the last rail clear of the screen edge when
                // scrolled to the end.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 32.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = rails
                )
            }
        }
    }
    LaunchedEffect(Unit) {
        // The sidebar's cards are laid out on the first frame; focus goes to Live TV after it.
        withFrameNanos { }
        // requestFocus throws when the requester is not attached to a node. The exception is
        // swallowed, and focus stays wherever the system placed it.
        try {
            liveFocus.requestFocus()
        } catch (_: Exception) {}
    }

    // Drawn after the main layout so it appears over it. It disappears as soon as a button or
    // dismiss sets the flag back to false.
    if (showExitDialog.value) {
        ExitDialog(context, showExitDialog)
    }
    // The expiration warning shows the days left and the date, with two view-model actions for its
    // buttons.
    if (state.showExpirationWarning) {
        ExpirationWarningDialog(
            state.daysUntilExpiration, state.expirationDate, HomeActionCallback2(viewModel, 0) as () -> Unit, HomeActionCallback2(viewModel, 4) as () -> Unit
        )
    }
    // Stays up as long as the flag is set, showing the current refreshMessage.
    if (state.showSyncLoading) {
        SyncLoadingDialog(true, state.refreshMessage, HomeActionCallback2(viewModel, 9) as () -> Unit)
    }
    // Copied to a local so the null check below can smart-cast it. A property read through another
    // object cannot be smart-cast.
    val current = state.currentNotification
    // The single-notification dialog is hidden while the inbox is open, so the two never stack.
    if (state.showNotificationDialog && current != null && !state.showNotificationInbox) {
        NotificationDialog(
            current, state.notificationCount, HomeActionCallback2(viewModel, 2) as () -> Unit, { viewModel.showNotificationInbox() },
            HomeActionLambda(viewModel, 2) as (NotificationService.PanelNotification) -> Unit
        )
    }
    if (state.showNotificationInbox && detail == null) {
        // Opening an entry stores it in detail. An app-update entry is stored with isUpdate =
        // true, which hides the inbox until the detail closes.
        NotificationInboxDialog(
            notifications, state.appUpdateAvailable, HomeActionCallback2(viewModel, 6) as () -> Unit,
            { detail = NotificationScreenState(notification = it) },
            { detail = NotificationScreenState(appUpdate = it, isUpdate = true) },
            HomeActionCallback2(viewModel, 3) as () -> Unit,
            HomeActionLambda(viewModel, 2) as (NotificationService.PanelNotification) -> Unit,
            HomeActionLambda(viewModel, 3) as (NotificationService.PanelNotification) -> Unit,
            HomeActionCallback2(viewModel, 1) as () -> Unit
        )
    }
    detail?.let { screenState ->
        val delete = HomeActionLambda(viewModel, 4) as (NotificationService.PanelNotification) -> Unit
        // Every exit path clears detail: plain close, dismissing the update (after
        // dismissAppUpdate), and delete (after removing the notification). Downloading and the
        // File action leave the screen open.
        NotificationScreen(
            screenState, { detail = null }, viewModel::downloadUpdate, HomeActionLambda(viewModel, 0) as (File) -> Unit,
            { viewModel.dismissAppUpdate(); detail = null }, { delete(it); detail = null }
        )
    }
    // Local copy for the smart cast. The dialog stays up while an item is selected and shows the
    // catalogue matches and the search flag.
    val selected = state.selectedTmdbItem
    if (selected != null) {
        NextvTmdbDetailDialog(
            selected, state.catalogMatchMovie, state.catalogMatchSeries, state.isSearchingCatalog,
            HomeActionCallback2(viewModel, 5) as () -> Unit, HomeItemClickLambda(viewModel, onMovieClick as (Any?) -> Unit, 2),
            HomeItemClickLambda(viewModel, onSeriesClick as (Any?) -> Unit, 3)
        )
    }
}

/**
 * "Exit the app?" dialog opened by Back on the home; the confirm button takes focus.
 */
@Composable
private fun ExitDialog(context: android.content.Context, showExitDialog: MutableState<Boolean>) {
    // Only the confirm requester is used for the initial focus. The cancel requester is passed on
    // to its button.
    val confirmFocus = remember { FocusRequester() }
    val cancelFocus = remember { FocusRequester() }
    // Tapping outside or pressing Back writes false, which removes ExitDialog from composition.
    Dialog(onDismissRequest = { showExitDialog.value = false }) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(CardSurface).padding(28.dp)
        ) {
            Text("¿Salir de la aplicación?", color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(24.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                CancelDialogButton(cancelFocus, showExitDialog)
                ExitConfirmButton(confirmFocus, context, showExitDialog)
            }
        }
    }
    // LaunchedEffect(Unit) runs each time the dialog enters composition, so every reopening
    // focuses the confirm button again. requestFocusAfterDelay also receives the visibility state.
    LaunchedEffect(Unit) { requestFocusAfterDelay(confirmFocus, showExitDialog) }
}

/**
 * Top bar: date and time on the left, then search, notifications (with the unread count),
 * profiles, settings and refresh.
 */
@Composable
fun NextvTopBar(
    calendar: Calendar,
    dimensions: AppDimensions,
    notificationCount: Int,
    isRefreshing: Boolean = false,
    onSearchClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onProfilesClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onRefreshClick: () -> Unit,
    searchFocus: FocusRequester,
    notificationsFocus: FocusRequester,
    settingsFocus: FocusRequester
) {
    // Button spacing comes from the current AppDimensions.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(dimensions.itemSpacing),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp, vertical = 16.dp)
    ) {
        // weight(1f) lets the clock take all free width, which pushes the buttons to the right
        // edge.
        Column(modifier = Modifier.weight(1f)) {
            // The time uses a 24-hour HH:mm pattern in the device locale. The line below forces
            // Spanish, so weekday and month names are Spanish on any device. Both formatters are
            // created on each recomposition.
            Text(SimpleDateFormat("HH:mm", Locale.getDefault()).format(calendar.time), color = whiteColor, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Text(SimpleDateFormat("EEEE, d MMMM", Locale("es")).format(calendar.time), color = TextMuted, fontSize = 13.sp)
        }
        // Search, notifications and settings get requesters. Profiles and refresh pass null and
        // can only be reached by moving focus.
        TopBarButton(Icons.Default.Search, "Buscar", 0, searchFocus, onSearchClick)
        TopBarButton(Icons.Default.Notifications, "Notificaciones", notificationCount, notificationsFocus, onNotificationsClick)
        TopBarButton(Icons.Default.Person, "Perfiles", 0, null, onProfilesClick)
        TopBarButton(Icons.Default.Settings, "Ajustes", 0, settingsFocus, onSettingsClick)
        // Hidden while a refresh runs, so a second refresh cannot start from this bar.
        if (!isRefreshing) TopBarButton(Icons.Default.Refresh, "Actualizar", 0, null, onRefreshClick)
    }
}

/**
 * Round icon button whose background follows its focus state, with an optional red count badge.
 * Modifier order matters here. onFocusChanged sits before clickable, which adds the focus target
 * it reports on. clip comes before background so the highlight is circular. padding comes after
 * clickable, so the 24 dp icon plus 10 dp on each side gives a 44 dp touch and highlight area.
 */
@Composable
private fun TopBarButton(icon: ImageVector, label: String, badgeCount: Int, focusRequester: FocusRequester?, onClick: () -> Unit) {
    var isFocused by remember { mutableStateOf(false) }
    Box {
        Icon(
            icon, contentDescription = label, tint = whiteColor,
            modifier = Modifier
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                .onFocusChanged { isFocused = it.isFocused }
                .clip(CircleShape)
                .background(if (isFocused) primaryColor else TranslucentWhite)
                .clickable(onClick = onClick)
                .padding(10.dp)
                .size(24.dp)
        )
        // Only positive counts draw the badge. Zero and negative counts leave just the icon.
        if (badgeCount > 0) {
            Text(
                badgeCount.toString(), color = whiteColor, fontSize = 10.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.align(Alignment.TopEnd).background(Red, CircleShape).padding(horizontal = 5.dp, vertical = 1.dp)
            )
        }
    }
}

/**
 * Sidebar entry for a section without a catalogue count; Up and Down may be redirected.
 */
@Composable
fun HomeMenuEntry(
    modifier: Modifier,
    title: String,
    subtitle: String,
    icon: ImageVector,
    badgeCount: Int?,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
    onUpCallback: (() -> Unit)? = null,
    onDownCallback: (() -> Unit)? = null
) {
    // Focus flag kept in remember, so it is per entry. It switches the background between
    // primaryColor at 80% alpha and TranslucentWhite.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent { sidebarKey(it, onUpCallback, onDownCallback) }
            .clip(shape)
            .background(if (isFocused) primaryColor.copy(alpha = 0.8f) else TranslucentWhite)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        Icon(icon, contentDescription = null, tint = whiteColor, modifier = Modifier.size(22.dp))
        Column(modifier = Modifier.padding(start = 12.dp).weight(1f)) {
            Text(title, color = whiteColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(subtitle, color = TextMuted, fontSize = 11.sp)
        }
        // Both null and non-positive counts hide the badge.
        if (badgeCount != null && badgeCount > 0) {
            Text(badgeCount.toString(), color = whiteColor, fontSize = 11.sp, modifier = Modifier.background(Red, CircleShape).padding(horizontal = 6.dp))
        }
    }
}

/**
 * Large sidebar card for Live TV, Movies and Series; Up and Down move between the cards.
 */
@Composable
fun sidebarCard(
    title: String,
    subtitle: String,
    iconRes: Int,
    focusRequester: FocusRequester,
    onUpCallback: (() -> Unit)?,
    onDownCallback: (() -> Unit)?,
    onClick: () -> Unit
) {
    // Unlike HomeMenuEntry, the requester here is required. It is always attached, so the sidebar
    // builder can move focus onto any card.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(14.dp)
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent { sidebarKey(it, onUpCallback, onDownCallback) }
            .clip(shape)
            .background(if (isFocused) primaryColor else CardSurface.copy(alpha = 0.85f))
            .border(2.dp, if (isFocused) whiteColor else Color.Transparent, shape)
            .clickable(onClick = onClick)
            .padding(14.dp)
    ) {
        // iconRes must name a drawable resource, because painterResource loads it directly.
        androidx.compose.foundation.Image(
            painterResource(iconRes), contentDescription = null,
            modifier = Modifier.size(40.dp).clip(CircleShape)
        )
        Column(modifier = Modifier.padding(start = 12.dp)) {
            Text(title, color = whiteColor, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            Text(subtitle, color = if (isFocused) whiteColor else TextMuted, fontSize = 12.sp)
        }
    }
}

/** Up and Down on a sidebar entry run its callback instead of moving focus, when it has one. */
private fun sidebarKey(event: KeyEvent, onUp: (() -> Unit)?, onDown: (() -> Unit)?): Boolean {
    // Only KeyDown is handled, so a callback runs once per press and not again on release.
    if (event.type != KeyEventType.KeyDown) return false
    // Up and Down map to their callback; any other key maps to null. The elvis then returns false,
    // leaving the key to normal focus handling. For example, Left or Right on a card always moves
    // focus as usual.
    val callback = when (event.key) {
        Key.DirectionUp -> onUp
        Key.DirectionDown -> onDown
        else -> null
    } ?: return false
    // Returning true consumes the event, so focus does not also move after the callback runs.
    callback()
    return true
}

// The six rails of the home list, in the order HomeLazyListLambda adds them.
@Composable
internal fun LazyItemScope.homeLayoutNextvItem1(st: HomeState) {
    // Each of these wrappers builds a rail item object from the state and runs its Content inside
    // the LazyItemScope through with.
    with(HomeLayoutNextvHeroItem(st)) { Content() }
}

@Composable
internal fun LazyItemScope.homeLayoutNextvItem2(st: HomeState, onSelect: (Any) -> Unit) {
    with(HomeLayoutNextvTrendingItem(st, onSelect)) { Content() }
}

@Suppress("UNCHECKED_CAST")
@Composable
internal fun LazyItemScope.homeLayoutNextvItem3(st: HomeState, onItemClick: (Int) -> Unit) {
    // The click handler is handed on with an unchecked cast to the type
    // HomeLayoutNextvFavoriteItem takes.
    with(HomeLayoutNextvFavoriteItem(st, onItemClick as (LiveStream) -> Unit)) { Content() }
}

@Suppress("UNCHECKED_CAST")
@Composable
internal fun LazyItemScope.homeLayoutNextvItem4(st: HomeState, onChannelSelect: (LiveStream) -> Unit) {
    // The handler is handed on with an unchecked cast to the type HomeLayoutNextvContinueItem
    // takes.
    with(HomeLayoutNextvContinueItem(st, onChannelSelect as (WatchHistoryItem) -> Unit)) { Content() }
}

@Composable
internal fun LazyItemScope.homeLayoutNextvItem5(st: HomeState, onSelect: (Any) -> Unit) {
    with(HomeLayoutNextvMoviesItem(st, onSelect)) { Content() }
}

@Composable
internal fun LazyItemScope.homeLayoutNextvItem6(st: HomeState, onSelect: (Any) -> Unit) {
    with(HomeLayoutNextvSeriesItem(st, onSelect)) { Content() }
}

/**
 * Backdrop of the current TMDB item with its title over a bottom gradient.
 */
@Composable
fun heroBanner(tmdbItem: TmdbItem?, modifier: Modifier = Modifier) {
    // Padding comes before clip, so the 32 dp margin sits outside the rounded box. CardSurface
    // shows while the image loads, or when there is no item.
    Box(modifier = modifier.padding(horizontal = 32.dp).clip(RoundedCornerShape(16.dp)).background(CardSurface)) {
        // A null item gives a null model and content description, leaving only the background.
        AsyncImage(
            model = tmdbItem?.backdropUrlFull, contentDescription = tmdbItem?.displayTitle,
            contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize()
        )
        // The gradient runs from transparent at the top to the scrim color at the bottom, so the
        // white title stays readable on bright backdrops.
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, scrimColor))))
        Column(modifier = Modifier.align(Alignment.BottomStart).padding(24.dp)) {
            // With no item the title is empty, but its space remains.
            Text(tmdbItem?.displayTitle ?: "", color = whiteColor, fontSize = 30.sp, fontWeight = FontWeight.Bold, maxLines = 2)
            // Only mediaType "tv" reads as a series. Any other value, including null, is labelled
            // as a movie.
            val kind = if (tmdbItem?.mediaType == "tv") "Serie" else "Película"
            Text(kind, color = TextMuted, fontSize = 14.sp)
        }
    }
}

@Composable
private fun RailTitle(title: String) {
    Text(title, color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp))
}

/**
 * Trending top 10: a star header and numbered cards.
 */
@Composable
fun top10Row(items: List<TmdbItem>, onTmdbClick: (TmdbItem) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 32.dp, vertical = 8.dp)) {
            androidx.compose.foundation.Canvas(modifier = Modifier.size(22.dp)) { drawStarIcon(Gold) }
            Text("TOP 10", color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 8.dp))
        }
        // Rebuilt only when the list or the handler changes. take(10) caps the list the item
        // lambda sees.
        val content = remember(items, onTmdbClick) { Top10ItemLambda(items.take(10), onTmdbClick) }
        LazyRow(contentPadding = PaddingValues(horizontal = 32.dp), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // The count matches take(10): 4 items give 4 cards, 25 give 10. Indexes 0 to n-1 are
            // passed to content, so none goes past the capped list.
            items(minOf(items.size, 10)) { index -> content(this, index) }
        }
    }
}

/**
 * Top-10 card: the rank drawn large beside the title card.
 */
@Composable
fun top10Card(rank: Int, item: TmdbItem, onClick: () -> Unit) {
    Row(verticalAlignment = Alignment.Bottom) {
        // The rank is drawn exactly as the caller passes it, at 64 sp, bottom-aligned with the
        // card.
        Text(rank.toString(), color = whiteColor.copy(alpha = 0.85f), fontSize = 64.sp, fontWeight = FontWeight.Black)
        posterCard(rank, item, onClick)
    }
}

/**
 * Card of one TMDB item: backdrop and title; the whole card takes focus and clicks.
 */
@Composable
fun posterCard(rank: Int, item: TmdbItem, onClick: () -> Unit) {
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(10.dp)
    // Fixed 180 dp width with a 100 dp image, so all cards in a rail line up. onFocusChanged comes
    // before clickable, which supplies the focus target it watches.
    Column(
        modifier = Modifier
            .width(180.dp)
            .onFocusChanged { isFocused = it.isFocused }
            .clip(shape)
            .background(if (isFocused) primaryColor else CardSurface)
            .border(2.dp, if (isFocused) whiteColor else Color.Transparent, shape)
            .clickable(onClick = onClick)
    ) {
        AsyncImage(
            model = item.backdropUrlFull, contentDescription = null, contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().height(100.dp).background(TranslucentWhite)
        )
        // Long titles are cut to one line with an ellipsis, keeping every card the same height.
        Text(
            item.displayTitle, color = whiteColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
            overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)
        )
    }
}

/**
 * Favourite live channels: logo and name.
 */
@Composable
fun favoriteChannelsRow(channels: List<LiveStream>, onChannelClick: (LiveStream) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        RailTitle("Canales favoritos")
        // The row's items come from NextvItemsBuilder, given a kind number, the channel list and
        // the click handler cast to (Any?) -> Unit.
        LazyRow(contentPadding = PaddingValues(horizontal = 32.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), content = NextvItemsBuilder(1, channels, onChannelClick as (Any?) -> Unit))
    }
}

@Composable
fun LiveChannelCard(stream: LiveStream, onClick: () -> Unit) {
    // The focused card turns primaryColor. It has no border, unlike the poster cards.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(10.dp)
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .width(140.dp)
            .onFocusChanged { isFocused = it.isFocused }
            .clip(shape)
            .background(if (isFocused) primaryColor else CardSurface)
            .clickable(onClick = onClick)
            .padding(10.dp)
    ) {
        // The channel icon is loaded into a 56 dp circle. TranslucentWhite fills the circle when
        // there is no icon or it is still loading.
        AsyncImage(model = stream.streamIcon, contentDescription = null, modifier = Modifier.size(56.dp).clip(CircleShape).background(TranslucentWhite))
        Text(
            stream.name, color = whiteColor, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 6.dp)
        )
    }
}

/**
 * Continue watching: history entries with their progress.
 */
@Composable
fun continueWatchingRow(title: String, items: List<WatchHistoryItem>, onItemClick: (WatchHistoryItem) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        RailTitle(title)
        // Built the same way as the channel row, with its own kind number and the history list.
        LazyRow(contentPadding = PaddingValues(horizontal = 32.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), content = NextvItemsBuilder(0, items, onItemClick as (Any?) -> Unit))
    }
}

@Composable
fun ContinueWatchingCard(item: WatchHistoryItem, onClick: () -> Unit) {
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(10.dp)
    Column(
        modifier = Modifier
            .width(200.dp)
            .onFocusChanged { isFocused = it.isFocused }
            .clip(shape)
            .background(if (isFocused) primaryColor else CardSurface)
            .clickable(onClick = onClick)
    ) {
        Box(modifier = Modifier.fillMaxWidth().height(110.dp).background(TranslucentWhite)) {
            AsyncImage(model = item.poster, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            Icon(Icons.Default.PlayArrow, contentDescription = null, tint = whiteColor, modifier = Modifier.align(Alignment.Center).size(36.dp))
            // The guard keeps a zero duration out of the division. Position 1800 of duration 5400
            // gives 0.333, so the red bar covers about 67 dp of the 200 dp card. coerceIn clamps a
            // position past the end to full width and a negative position to zero.
            if (item.duration > 0) {
                Box(
                    Modifier.align(Alignment.BottomStart).fillMaxWidth((item.position.toFloat() / item.duration).coerceIn(0f, 1f))
                        .height(4.dp).background(Red)
                )
            }
        }
        // Only entries with a positive season number get the episode line, for example "T2 E5"
        // followed by the episode title. All other entries get an empty string.
        val subtitle = if (item.seasonNumber > 0) "T${item.seasonNumber} E${item.episodeNumber} ${item.episodeTitle}" else ""
        Text(item.name, color = whiteColor, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 6.dp))
        // The empty subtitle still takes one line of height, so movie and episode cards keep the
        // same size.
        Text(subtitle, color = TextMuted, fontSize = 11.sp, maxLines = 1, modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 6.dp))
    }
}

/**
 * A titled rail of TMDB items (recently added movies, recently updated series).
 */
@Composable
fun contentRow(title: String, items: List<TmdbItem>, onTmdbClick: (TmdbItem) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth()) {
        RailTitle(title)
        // Same pattern as the other rails: NextvItemsBuilder receives a kind number, the TMDB list
        // and the cast handler.
        LazyRow(contentPadding = PaddingValues(horizontal = 32.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), content = NextvItemsBuilder(3, items, onTmdbClick as (Any?) -> Unit))
    }
}

/**
 * Five-pointed star filling the canvas.
 */
fun DrawScope.drawStarIcon(color: Color) {
    // r is half the smaller side, and the inner points sit at 45% of it. On a 22 dp canvas that
    // gives 11 dp and 4.95 dp.
    val r = size.minDimension / 2
    val inner = r * 0.45f
    val c = Offset(size.width / 2, size.height / 2)
    val path = Path()
    // Ten vertices alternate between outer and inner radius every 36° (PI/5). The start is at
    // -90°, so vertex 0 is the top tip at (c.x, c.y - r).
    for (i in 0 until 10) {
        val radius = if (i % 2 == 0) r else inner
        val angle = Math.PI / 5 * i - Math.PI / 2
        val x = c.x + (radius * Math.cos(angle)).toFloat()
        val y = c.y + (radius * Math.sin(angle)).toFloat()
        // The first vertex starts the path and each later one adds a line. close() then joins the
        // last inner point back to the top tip.
        if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
    }
    path.close()
    drawPath(path, color)
}

/**
 * The panel's pending notification, with buttons to delete it, open the inbox or close.
 */
@Composable
fun NotificationDialog(
    notification: NotificationService.PanelNotification,
    notificationCount: Int,
    onDismiss: () -> Unit,
    onViewAll: () -> Unit,
    onDelete: (NotificationService.PanelNotification) -> Unit
) {
    // Initial focus goes to Cerrar, so pressing OK right after the dialog opens closes it rather
    // than deleting.
    val closeFocus = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.width(460.dp).clip(RoundedCornerShape(16.dp)).background(CardSurface).padding(24.dp)) {
            Text(notification.title, color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text(notification.message, color = TextMuted, fontSize = 14.sp, modifier = Modifier.padding(top = 8.dp))
            Spacer(Modifier.height(20.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                GlassDialogButton("Cerrar", onClick = onDismiss, modifier = Modifier.focusRequester(closeFocus), isPrimary = true)
                // The delete action is an object built from onDelete and this notification, so the
                // click acts on the notification shown.
                GlassDialogButton("Eliminar", onClick = NotificationsListItemActionOne(onDelete, notification))
                // Shown only when more than one notification is pending. A count of 1 hides it; a
                // count of 3 reads "Ver todas (3)".
                if (notificationCount > 1) GlassDialogButton("Ver todas ($notificationCount)", onClick = onViewAll)
            }
        }
    }
    // Keyed on the notification id, so focus returns to Cerrar when a different notification
    // replaces the current one. Recompositions with the same id do not request it again. A failed
    // request is swallowed.
    LaunchedEffect(notification.id) {
        try {
            closeFocus.requestFocus()
        } catch (_: Exception) {}
    }
}

/**
 * Detail of a TMDB item with the catalogue title it matched; "Ver" opens that title.
 */
@Composable
fun NextvTmdbDetailDialog(
    item: TmdbItem,
    movie: Movie?,
    series: Series?,
    isSearching: Boolean,
    onDismiss: () -> Unit,
    onMovieClick: (Int) -> Unit,
    onSeriesClick: (Int) -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Column(modifier = Modifier.width(520.dp).clip(RoundedCornerShape(16.dp)).background(CardSurface)) {
            AsyncImage(
                model = item.backdropUrlFull, contentDescription = null, contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(220.dp).background(TranslucentWhite)
            )
            Column(modifier = Modifier.padding(20.dp)) {
                Text(item.displayTitle, color = whiteColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                // Counts as found when either catalogue match is present.
                val found = movie != null || series != null
                // The order of branches matters. While a search runs, the searching text wins even
                // if a match is already set.
                val status = when {
                    isSearching -> "Buscando en tu catálogo..."
                    found -> "Disponible en tu catálogo"
                    else -> "El contenido aún no está disponible en tu catálogo"
                }
                Text(status, color = TextMuted, fontSize = 14.sp, modifier = Modifier.padding(top = 6.dp))
                Spacer(Modifier.height(16.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // "Ver" appears only with a match. Its click object gets both matches and both
                    // handlers, while "Cerrar" is always present.
                    if (found) GlassDialogButton("Ver", onClick = MediaClickHandler(movie, onMovieClick, series, onSeriesClick) as () -> Unit, isPrimary = true)
                    GlassDialogButton("Cerrar", onClick = onDismiss)
                }
            }
        }
    }
}
