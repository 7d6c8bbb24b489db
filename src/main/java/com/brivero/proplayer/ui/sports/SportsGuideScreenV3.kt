/*
 * Shows a two-level TV sports guide: a grid of sport categories, then a list of one category's
 * matches with league headers between them. The top composable remembers which screen is shown and
 * the selected category. It switches screens with a horizontal slide and maps the remote's Back
 * key to leaving the guide or returning to the grid. Both screens read everything from the view
 * model's state (categories, live matches, filtered matches, list items, loading and error) and
 * show a loading, error or empty view before their content. Cards and rows track their own focus
 * to scale, tint and outline the focused item, and two private lookups give each sport type an
 * accent color and an icon.
 */
package com.brivero.proplayer.ui.sports

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.SportsBaseball
import androidx.compose.material.icons.filled.SportsBasketball
import androidx.compose.material.icons.filled.SportsFootball
import androidx.compose.material.icons.filled.SportsHockey
import androidx.compose.material.icons.filled.SportsRugby
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.SportsTennis
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.brivero.proplayer.data.scraper.models.ScrapedMatch
import com.brivero.proplayer.data.scraper.models.SportCategory
import com.brivero.proplayer.data.scraper.models.SportType
import com.brivero.proplayer.ui.components.ComponentAction
import com.brivero.proplayer.ui.components.DefaultAppBackground

/**
 * Used for the live-count badge, the pulsing dot's default color, error text and the "LIVE" label
 * on match rows; sportColor writes out the same value for MOTORSPORT.
 */
private val liveColor = Color(0xFFFF0040)
/**
 * Used for the header glow and subtitle, the separator gradient, the spinner, the retry button and
 * the ALL category's color; sportColor writes out the same value for ICE_HOCKEY.
 */
private val accentColor = Color(0xFF00E5FF)
private val accentPurple = Color(0xFF9D00FF)

// ─── AGENDA DEPORTIVA ─────────────────────────────────────────────────────────

@Composable
fun SportsGuideScreenV3(
    onNavigateBack: () -> Unit,
    onTitleChange: (String) -> Unit = {},
    viewModel: SportsGuideViewModelV2 = hiltViewModel(),
) {
    // Read once per composition and passed unchanged to whichever screen is showing.
    val state = viewModel.state
    // Kept as the MutableState holder rather than only a delegate, because the holder itself goes
    // to SportsScreenContent. The Back handler below writes the same holder through the screen
    // delegate, so both sides share one value.
    val screenState = remember { mutableStateOf(SportsScreen.CATEGORIES) }
    // null means no category has been chosen; this function only passes the holder down and never
    // reads or writes it directly.
    val selCatState = remember { mutableStateOf<SportCategory?>(null) }
    // A write to screen, such as the Back handler's, changes AnimatedContent's targetState and
    // starts the slide transition.
    var screen   by screenState

    // Keyed on Unit, so it runs once when the guide enters composition, not again on each
    // recomposition.
    LaunchedEffect(Unit) { viewModel.setTvMode(true) }

    // Only KeyDown is handled, so one press acts once and the matching KeyUp falls through.
    // Returning true consumes Back, so the host never sees it while on EVENTS. Going back keeps
    // the selected category as it was.
    val onKeyEvent: (KeyEvent) -> Boolean = { event ->
        if (event.type == KeyEventType.KeyDown && event.key == Key.Back) {
            // Exhaustive over the two SportsScreen values, so no else branch is needed.
            when (screen) {
                SportsScreen.CATEGORIES -> onNavigateBack()
                SportsScreen.EVENTS     -> screen = SportsScreen.CATEGORIES
            }
            // Back is consumed on both screens. From CATEGORIES the exit happens through
            // onNavigateBack, not through the host's own Back handling.
            true
        } else false
    }

    // onKeyEvent on this outer node receives key events that bubble up from the focused card or
    // row when that child does not consume them. Back therefore reaches the handler whichever item
    // has focus.
    DefaultAppBackground(
        modifier = Modifier.fillMaxSize().onKeyEvent(onKeyEvent)
    ) {

        // ──────────────────────────────────────────────────────────────────────
        // Animación de navegación
        // ──────────────────────────────────────────────────────────────────────

        AnimatedContent(
            targetState   = screen,
            transitionSpec = {
                if (targetState == SportsScreen.EVENTS) {
                    // Going forward, the events screen enters from a full width to the right while
                    // the grid leaves by only a third of a width to the left. Example: at 1920 px
                    // the new screen starts at +1920 and the old one ends at −640. Fade-in takes
                    // 300 ms and fade-out 200 ms.
                    slideInHorizontally { it } + fadeIn(tween(300)) togetherWith
                    slideOutHorizontally { -it / 3 } + fadeOut(tween(200))
                } else {
                    // The mirror of the forward case: the grid comes back from a third of a width
                    // on the left while the events screen leaves fully to the right. Back
                    // therefore reads as the reverse motion.
                    slideInHorizontally { -it / 3 } + fadeIn(tween(300)) togetherWith
                    slideOutHorizontally { it } + fadeOut(tween(200))
                }
            },
            label = "sports_screen",
        ) { currentScreen ->
            // Screen 1 (CATEGORIES) selects a category; screen 2 (EVENTS) lists its events.
            SportsScreenContent(selCatState, screenState, state, viewModel, onNavigateBack, onTitleChange)(this, currentScreen)
        }
    }
}

// ─── Pantalla 1: Grid de categorías ───────────────────────────────────────────

@Composable
fun CategoryGridScreen(
    state: SportsGuideUiState,
    onCategoryClick: (SportCategory) -> Unit,
    onNavigateBack: () -> Unit,
) {
    val categories = state.categories
    // Copied into a local so that the null check in the content when smart-casts it to String for
    // ErrorState, which a property read could not guarantee.
    val error = state.error

    // Header row, one-pixel separator, then the content area, which takes the remaining height
    // through its own fillMaxSize.
    Column(
        modifier           = Modifier.fillMaxSize(),
    ) {
        // ── Header ───────────────────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.80f))
                .padding(horizontal = 28.dp, vertical = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // AGENDA DEPORTIVA
            Column(
                modifier = Modifier.weight(1f),
            ) {
                // The shadow has zero offset and an 18 px blur, so it draws as an even cyan glow
                // around the title rather than a cast shadow.
                Text(
                    "AGENDA DEPORTIVA",
                    color       = Color.White,
                    fontSize    = 24.sp,
                    fontWeight  = FontWeight.ExtraBold,
                    letterSpacing = 2.sp,
                    style       = TextStyle(
                        shadow = Shadow(
                            color = accentColor.copy(alpha = 0.6f),
                            offset = Offset(0f, 0f),
                            blurRadius = 18f,
                        )
                    ),
                )
                Text(
                    "SELECCIONA UN DEPORTE",
                    color       = accentColor.copy(alpha = 0.8f),
                    fontSize    = 11.sp,
                    fontWeight  = FontWeight.Bold,
                    letterSpacing = 2.sp,
                )
            }

            // Sección: Live Matches
            val liveCount = state.liveMatches.size

            // Live matches count
            if (liveCount > 0) {
                // The badge only appears when at least one live match exists. Example: three
                // entries in state.liveMatches show "3 EN VIVO"; zero shows nothing and the title
                // column takes the full width.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(liveColor.copy(alpha = 0.15f))
                        .border(1.dp, liveColor.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Uses PulsingDot's default 7 dp size.
                    PulsingDot(color = liveColor)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        "$liveCount EN VIVO",
                        color      = Color.White,
                        fontSize   = 13.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 1.sp,
                    )
                }
            }
        }

        // Línea sutil de separación
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(
                    Brush.horizontalGradient(
                        listOf(Color.Transparent, accentColor.copy(alpha = 0.5f), Color.Transparent)
                    )
                )
        )

        // ── Content ──────────────────────────────────────────────────────────
        when {
            // Loading wins over everything, so the grid is hidden during any load, even when
            // categories are already present.
            state.isLoading -> LoadingState()
            // The error view only replaces the grid when there are no categories to show. With an
            // error and a non-empty list, the grid is drawn and the error is not shown.
            error != null && categories.isEmpty() -> ErrorState(error, onRetry = {})
            else -> {
                // Adaptive columns fit as many 175 dp cells as the width allows and then stretch
                // them equally. Example: 1280 dp wide minus 48 dp padding leaves 1232 dp; (1232 +
                // 14) / (175 + 14) ≈ 6.6 gives 6 columns, each (1232 − 5·14) / 6 ≈ 193.7 dp.
                LazyVerticalGrid(
                    columns               = GridCells.Adaptive(minSize = 175.dp),
                    modifier              = Modifier.fillMaxSize(),
                    contentPadding        = PaddingValues(24.dp),
                    verticalArrangement   = Arrangement.spacedBy(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // Items are keyed by position only, so a reordered category list recomposes
                    // cards by index.
                    items(categories) { cat ->
                        SportCategoryCard(
                            category = cat,
                            onClick  = { onCategoryClick(cat) },
                        )
                    }
                }
            }
        }
    }
}

// ─── Pantalla 2: Lista de eventos ─────────────────────────────────────────────

@Composable
fun EventsListScreen(
    state: SportsGuideUiState,
    category: SportCategory,
    onBack: () -> Unit,
    onItemClick: (String) -> Unit,
    v: SportsGuideViewModelV2,
) {
    // One color for the header icon, the separator and every match row's focus highlight and live
    // score.
    val color        = sportColor(category.type)
    // Created with remember, not saved state. Leaving EVENTS removes this composable, so the next
    // visit starts scrolled to the top.
    val listState    = rememberLazyListState()
    // Taken from state as-is: category is only used here for color, icon, title and the empty
    // text, not to filter the list.
    val matchItems   = state.matchListItems

    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // ── Header ───────────────────────────────────────────────────────────
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.85f))
                .padding(horizontal = 20.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back button
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(Color.White.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                    .border(1.dp, Color.White.copy(alpha = 0.15f), RoundedCornerShape(8.dp))
                    .clickable { onBack() },
                contentAlignment = Alignment.Center,
            ) {
                // The whole 40 dp box is the click target, since clickable sits on the box and not
                // on the icon.
                Icon(
                    imageVector        = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    modifier           = Modifier.size(20.dp),
                    tint               = Color.White,
                )
            }
            Spacer(Modifier.width(16.dp))

            // Sport icon circle
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(color.copy(alpha = 0.2f), CircleShape)
                    .border(1.dp, color.copy(alpha = 0.5f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector        = sportIcon(category.type),
                    contentDescription = null,
                    modifier           = Modifier.size(20.dp),
                    tint               = color,
                )
            }
            Spacer(Modifier.width(12.dp))

            // Weight 1 gives the title column all the width left after the back button, icon and
            // spacers.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    category.type.displayName.uppercase(),
                    color         = Color.White,
                    fontSize      = 20.sp,
                    fontWeight    = FontWeight.ExtraBold,
                    letterSpacing = 2.sp,
                )
                // The count is state.filteredMatches, the selected category's matches, not
                // matchItems, because matchItems also holds the league headers.
                Text(
                    "${state.filteredMatches.size} EVENTOS HOY",
                    color         = Color.White.copy(alpha = 0.55f),
                    fontSize      = 10.sp,
                    fontWeight    = FontWeight.Bold,
                    letterSpacing = 1.sp,
                )
            }
        }

        // Same separator role as on the grid screen, but tinted with the sport color instead of
        // the accent gradient.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(color.copy(alpha = 0.4f))
        )

        // ── Content ──────────────────────────────────────────────────────────
        if (state.isLoading && matchItems.isEmpty()) {
            // The spinner only shows when nothing is loaded yet. A reload with items already
            // present keeps the old list on screen.
            LoadingState()
        } else if (matchItems.isEmpty()) {
            // Reached only when not loading (or loading is over) and the list is empty.
            EmptyState(category.type)
        } else {
            // listState ties scroll position to this composition, so recompositions from new state
            // keep the current scroll.
            LazyColumn(
                modifier       = Modifier.fillMaxSize(),
                state          = listState,
                contentPadding = PaddingValues(12.dp),
            ) {
                // Headers and matches share one list in order, keyed "hdr_" + league or the match id.
                // A click passes the match's first channel to onItemClick, if it has any.
                items(matchItems.size, key = SportsListLambda(matchItems, 2) as (Int) -> Any) { index ->
                    when (val item = matchItems[index]) {
                        is MatchListItem.Header -> FlashScoreLeagueHeader(item.league)
                        is MatchListItem.Match  -> FlashScoreMatchRow(
                            match   = item.match,
                            color   = color,
                            onClick = ComponentAction(19, onItemClick, item) as () -> Unit,
                        )
                    }
                }
            }
        }
    }
}

// ─── Category card ────────────────────────────────────────────────────────────

@Composable
fun SportCategoryCard(
    category: SportCategory,
    onClick: () -> Unit,
) {
    // ALL always counts as having matches, even at count 0. Example: TENNIS with count 0 is
    // dimmed, reads "SIN EVENTOS" and does not grow on focus; ALL with count 0 keeps its accent
    // color and reads "0 EVENTOS".
    val hasMatches = category.count != 0 || category.type == SportType.ALL
    // Per-card focus flag, set only by onFocusChanged below. It drives scale, background, border,
    // icon and text colors.
    var focused by remember { mutableStateOf(false) }
    // Empty categories lose their sport color and use faint white everywhere that color is used.
    val color    = if (hasMatches) sportColor(category.type) else Color.White.copy(alpha = 0.25f)
    // Springs to 1.05 only when the card is both focused and has matches; an empty card stays at 1
    // when focused.
    val scale    by animateFloatAsState(
        targetValue   = if (focused && hasMatches) 1.05f else 1f,
        animationSpec = spring(
            stiffness    = Spring.StiffnessMedium,
        ),
        label = "catScale",
    )

    // scale comes first so the border and background grow with the card. clip precedes background
    // so the gradient keeps the rounded corners. onFocusChanged sits before focusable so it
    // observes that focus target. Empty cards stay focusable and clickable; only their look
    // changes.
    Box(
        modifier = Modifier
            .scale(scale)
            .height(130.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(
                when {
                    // Focused with matches: a sport-colored top fading to near-black.
                    focused && hasMatches -> Brush.verticalGradient(
                        listOf(
                            color.copy(alpha = 0.25f),
                            Color.Black.copy(alpha = 0.70f),
                        )
                    )
                    // No matches: the faintest gradient, checked before the plain default so empty
                    // cards never take the brighter default.
                    !hasMatches -> Brush.verticalGradient(
                        listOf(
                            Color.White.copy(alpha = 0.02f),
                            Color.Black.copy(alpha = 0.3f),
                        )
                    )
                    else -> Brush.verticalGradient(
                        listOf(
                            Color.White.copy(alpha = 0.05f),
                            Color.Black.copy(alpha = 0.5f),
                        )
                    )
                }
            )
            .border(
                width = if (focused && hasMatches) 2.dp else 1.dp,
                color = if (focused && hasMatches) color else Color.White.copy(alpha = if (hasMatches) 0.1f else 0.05f),
                shape = RoundedCornerShape(10.dp),
            )
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // The 10 dp spacing separates icon circle, name and count badge; the card's fixed 130 dp
        // height holds all three.
        Column(
            modifier            = Modifier.padding(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Icon circle
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .background(
                        color.copy(
                            alpha = if (focused && hasMatches) 0.25f else if (!hasMatches) 0.03f else 0.1f
                        ),
                        CircleShape,
                    )
                    .border(1.dp, color.copy(alpha = if (!hasMatches) 0.15f else 0.4f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // contentDescription carries the display name, so the card has an accessible label
                // even though the icon is decorative elsewhere.
                Icon(
                    imageVector        = sportIcon(category.type),
                    contentDescription = category.type.displayName,
                    modifier           = Modifier.size(26.dp),
                    tint               = when {
                        // !hasMatches is checked before focused, so an empty card stays dim even
                        // while focused.
                        !hasMatches -> Color.White.copy(alpha = 0.2f)
                        focused     -> Color.White
                        else        -> color.copy(alpha = 0.9f)
                    },
                )
            }

            // Sport name
            Text(
                text      = category.type.displayName.uppercase(),
                color     = when {
                    // Same precedence as the icon tint: empty first, then focus.
                    !hasMatches -> Color.White.copy(alpha = 0.35f)
                    focused     -> Color.White
                    else        -> Color.White.copy(alpha = 0.85f)
                },
                fontSize  = 12.sp,
                fontWeight= FontWeight.ExtraBold,
                letterSpacing = 1.sp,
                textAlign = TextAlign.Center,
                maxLines  = 1,
            )

            // Count
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        if (!hasMatches) Color.White.copy(alpha = 0.03f)
                        else color.copy(alpha = if (focused) 0.3f else 0.1f)
                    )
                    .padding(horizontal = 10.dp, vertical = 3.dp),
            ) {
                // Example: count 12 on SOCCER shows "12 EVENTOS"; count 0 on any type but ALL
                // shows "SIN EVENTOS".
                Text(
                    text      = if (!hasMatches) "SIN EVENTOS" else "${category.count} EVENTOS",
                    color     = when {
                        // Unfocused, the count takes the full sport color, which stands out
                        // against the badge's 10 % tint of the same color.
                        !hasMatches -> Color.White.copy(alpha = 0.2f)
                        focused     -> Color.White
                        else        -> color
                    },
                    fontSize  = 10.sp,
                    fontWeight= FontWeight.Bold,
                )
            }
        }
    }
}

// ─── Estados ──────────────────────────────────────────────────────────────────

@Composable
fun LoadingState() {
    // Fills whatever space the caller's column leaves below the header and centers the spinner
    // there.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = accentColor, strokeWidth = 3.dp, modifier = Modifier.size(40.dp))
            Spacer(Modifier.height(14.dp))
            Text(
                "CARGANDO EVENTOS...",
                color         = Color.White.copy(alpha = 0.6f),
                fontSize      = 12.sp,
                fontWeight    = FontWeight.Bold,
                letterSpacing = 2.sp,
            )
        }
    }
}

@Composable
fun ErrorState(message: String, onRetry: () -> Unit) {
    // Fills and centers like LoadingState, so the header stays above it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The message is shown as given and centered across lines.
            Text(message, color = liveColor, fontSize = 14.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            // clickable comes before padding, so the padded area is part of the touch and focus
            // target.
            Text(
                "REINTENTAR",
                modifier      = Modifier
                    .clip(RoundedCornerShape(6.dp))
                    .background(accentColor.copy(alpha = 0.15f))
                    .border(1.dp, accentColor, RoundedCornerShape(6.dp))
                    .clickable(onClick = SportsNavLambda(onRetry, 0) as () -> Unit)
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                color         = Color.White,
                fontSize      = 12.sp,
                fontWeight    = FontWeight.ExtraBold,
                letterSpacing = 1.sp,
            )
        }
    }
}

@Composable
fun EmptyState(type: SportType) {
    // Example: a type whose displayName is "Rugby" shows "SIN EVENTOS DE RUGBY" under a faint
    // rugby icon.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(sportIcon(type), contentDescription = null, modifier = Modifier.size(48.dp), tint = Color.White.copy(alpha = 0.2f))
            Spacer(Modifier.height(12.dp))
            Text(
                "SIN EVENTOS DE ${type.displayName.uppercase()}",
                color         = Color.White.copy(alpha = 0.5f),
                fontSize      = 13.sp,
                fontWeight    = FontWeight.Bold,
                letterSpacing = 1.sp,
            )
        }
    }
}

// ─── LIVE dot ─────────────────────────────────────────────────────────────────

@JvmName("PulsingDot")
@Composable
fun PulsingDot(
    size: Dp = 7.dp,
    color: Color = liveColor,
) {
    // Fades between full and 30 % opacity and back, 800 ms each way.
    val alpha by rememberInfiniteTransition(label = "pulse").animateFloat(
        initialValue  = 1f,
        targetValue   = 0.3f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
        label         = "pulseAlpha",
    )
    // alpha is applied before background, so the whole dot fades. The default 7 dp keeps it small
    // beside badge text.
    Box(modifier = Modifier.size(size).alpha(alpha).background(color, CircleShape))
}

// ─── FlashScore-style league header ──────────────────────────────────────────

@Composable
fun FlashScoreLeagueHeader(title: String) {
    // A full-width band with a faint white background sets each league apart from the match rows
    // below it.
    Text(
        text          = title.uppercase(),
        modifier      = Modifier
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.05f))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        color         = Color.White,
        fontSize      = 14.sp,
        fontWeight    = FontWeight.ExtraBold,
        letterSpacing = 1.sp,
    )
}

// ─── FlashScore-style match row ──────────────────────────────────────────────

@JvmName("FlashScoreMatchRow")
@Composable
fun FlashScoreMatchRow(
    match: ScrapedMatch,
    color: Color,
    onClick: () -> Unit,
) {
    // Per-row focus flag. Rows are keyed in the list, so each row keeps its own flag when items
    // shift.
    var focused by remember { mutableStateOf(false) }

    // Only the background animates, from transparent to a 15 % tint of the sport color, using the
    // default animation spec.
    val bgColor by animateColorAsState(
        targetValue = if (focused) color.copy(alpha = 0.15f) else Color.Transparent,
    )
    // The border switches instantly, with no animation.
    val borderColor = if (focused) color else Color.White.copy(alpha = 0.1f)

    // Background and border use the same 6 dp shape as the clip. padding comes last, so the click
    // and focus area is the full 56 dp row while the content is inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(bgColor, RoundedCornerShape(6.dp))
            .border(1.dp, borderColor, RoundedCornerShape(6.dp))
            .clip(RoundedCornerShape(6.dp))
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // Time / Status
        Column(
            modifier            = Modifier.width(60.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Three states: live shows "LIVE" above the start time; a score on a match that is not
            // live shows "FIN"; anything else shows only the start time.
            if (match.isLive) {
                Text(
                    "LIVE",
                    color      = liveColor,
                    fontSize   = 12.sp,
                    fontWeight = FontWeight.Bold,
                    )
                Text(
                    match.startTime,
                    color      = Color.White.copy(alpha = 0.6f),
                        fontSize = 10.sp,
                    )
            } else if (match.score != null && !match.isLive) {
                Text(
                    "FIN",
                    color      = Color.White.copy(alpha = 0.7f),
                    fontSize   = 12.sp,
                    fontWeight = FontWeight.Bold,
                    )
            } else {
                Text(
                    match.startTime,
                    color      = Color.White,
                    fontSize   = 12.sp,
                    fontWeight = FontWeight.Bold,
                    )
            }
        }

        // Teams
        Column(
            modifier            = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // The home team is drawn at full white and the away team dimmed below it, in the same
            // order as the two score lines.
            TeamRow(
                name      = match.homeTeam,
                logo      = match.homeTeamLogo,
            )
            TeamRow(name = match.awayTeam, logo = match.awayTeamLogo, dimmed = true)
        }

        // Score
        Column(
            modifier            = Modifier.width(60.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // With no score the 60 dp column stays empty but keeps its width, so team names line
            // up across rows.
            if (match.score != null) {
                // Splits on "-" and trims. Example: "2 - 1" gives "2" and "1", stacked beside home
                // and away. A score with no dash, such as "2:1", shows whole on the first line
                // with an empty second; parts past the second are ignored.
                val parts = match.score.split("-").map { it.trim() }
                Text(
                    parts.getOrNull(0) ?: "",
                    color      = if (match.isLive) color else Color.White,
                        fontSize   = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                Text(
                    parts.getOrNull(1) ?: "",
                    color      = if (match.isLive) color.copy(alpha = 0.8f) else Color.White.copy(alpha = 0.8f),
                        fontSize   = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
            }
        }

        // TV Channel badge if available
        if (match.hasChannels) {
            // Shown when the match has channels, tinted with the sport color.
            Icon(
                Icons.Default.Tv,
                contentDescription = "TV Channel",
                modifier           = Modifier.padding(start = 8.dp).size(20.dp),
                tint               = color,
                )
        } else {
            // 28 dp equals the icon's 8 dp start padding plus its 20 dp size, so the score column
            // sits in the same place with or without an icon.
            Spacer(Modifier.width(28.dp))  // spacer when no channel
        }
    }
}

@Composable
fun TeamRow(name: String, logo: String?, dimmed: Boolean = false) {
    Row(
        verticalAlignment     = Alignment.CenterVertically,
    ) {
        // The image keeps a fixed 16 dp circle, so names start at the same x whether or not a logo
        // loads.
        AsyncImage(
            model             = logo,
            contentDescription = null,
            modifier          = Modifier
                .size(16.dp)
                .clip(CircleShape),
        )
        Spacer(Modifier.width(8.dp))
        // One line with an ellipsis keeps long names inside the fixed 56 dp row height.
        Text(
            name,
            color      = if (dimmed) Color.White.copy(alpha = 0.7f) else Color.White,
            fontSize   = 14.sp,
            maxLines   = 1,
            overflow   = TextOverflow.Ellipsis,
        )
    }
}

// ─── Colors & Icons ───────────────────────────────────────────────────────────

private fun sportColor(type: SportType): Color = when (type) {
    // A when expression with no else must cover every SportType, so a new type will not compile
    // until it has a color here. BASKETBALL and BOXING share the same value.
    SportType.SOCCER           -> Color(0xFF00C853)
    SportType.BASKETBALL       -> Color(0xFFFF6D00)
    SportType.AMERICAN_FOOTBALL-> Color(0xFF2979FF)
    SportType.ICE_HOCKEY       -> Color(0xFF00E5FF)
    SportType.BASEBALL         -> Color(0xFFFFD600)
    SportType.TENNIS           -> Color(0xFFAEEA00)
    SportType.UFC_MMA          -> Color(0xFFFF1744)
    SportType.BOXING           -> Color(0xFFFF6D00)
    SportType.RUGBY            -> Color(0xFF00BFA5)
    SportType.MOTORSPORT       -> Color(0xFFFF0040)
    SportType.ALL              -> accentColor
}

/**
 * Exhaustive like sportColor, so a new SportType also needs an icon here. UFC_MMA and BOXING share
 * the same icon.
 */
private fun sportIcon(type: SportType): ImageVector = when (type) {
    SportType.SOCCER           -> Icons.Default.SportsSoccer
    SportType.BASKETBALL       -> Icons.Default.SportsBasketball
    SportType.AMERICAN_FOOTBALL-> Icons.Default.SportsFootball
    SportType.ICE_HOCKEY       -> Icons.Default.SportsHockey
    SportType.BASEBALL         -> Icons.Default.SportsBaseball
    SportType.TENNIS           -> Icons.Default.SportsTennis
    SportType.UFC_MMA          -> Icons.Default.FitnessCenter
    SportType.BOXING           -> Icons.Default.FitnessCenter
    SportType.RUGBY            -> Icons.Default.SportsRugby
    SportType.MOTORSPORT       -> Icons.Default.Speed
    SportType.ALL              -> Icons.Default.EmojiEvents
}
