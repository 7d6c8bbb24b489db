/*
 * Builds the multi-screen UI in Compose: a layout picker, a connection warning dialog, a grid of
 * player slots and a channel picker overlay, all fed by one MultiScreenViewModel and its state.
 * MultiScreenScreen reads viewModel.state and uses AnimatedContent on isLayoutSelected to switch
 * between layout selection and the players, and draws the dialog over either. The slot views and
 * the picker read slots, filteredChannels, categories and searchQuery from that state and send
 * user input back to the view model. D-pad keys are handled by dPadMove for Left and Right and by
 * dPadVertical for Up and Down; each one consumes only KeyDown events that have a handler. Focus
 * moves between cards, buttons, pills and rows through FocusRequesters, each remembered by the
 * composable that creates it.
 */
package com.brivero.proplayer.ui.multiscreen

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.ui.components.ComponentAction
import com.brivero.proplayer.ui.home.HomeActionHandler
import com.brivero.proplayer.ui.theme.BackgroundDark
import com.brivero.proplayer.ui.theme.BorderDark
import com.brivero.proplayer.ui.theme.CardSurface
import com.brivero.proplayer.ui.theme.SurfaceDark
import com.brivero.proplayer.ui.theme.TextMuted
import com.brivero.proplayer.ui.theme.accentColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.scrimColor
import com.brivero.proplayer.ui.theme.successColor
import com.brivero.proplayer.ui.theme.warmColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Multi-screen: layout selection first, then one player per slot of the chosen layout. Back closes
 * the channel picker, then returns to layout selection, and only then leaves the screen.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MultiScreenScreen(
    onNavigateToBack: () -> Unit,
    viewModel: MultiScreenViewModel = hiltViewModel()
) {
    // Every remember below is keyed on this state object, so a new state value rebuilds the back
    // handler and the content lambda instead of keeping ones that hold an older state.
    val state = viewModel.state
    // The handler is rebuilt whenever state, viewModel or onNavigateToBack changes, so back
    // presses always act on the current values.
    BackHandler(onBack = remember(state, viewModel, onNavigateToBack) { HomeActionHandler(state, viewModel, onNavigateToBack, 5) } as () -> Unit)

    // The warning dialog is composed after the animated content in this Box, so it sits above both
    // the layout picker and the players.
    Box(modifier = Modifier.fillMaxSize().background(BackgroundDark)) {
        // The content lambda is remembered with the same keys as the back handler and is called
        // with the AnimatedContent scope and the target flag.
        val content = remember(state, viewModel, onNavigateToBack) { MultiScreenAnimatedContent(state, viewModel, onNavigateToBack) }
        // Inside the transition, selected is the target this copy of the content belongs to.
        // During the animation it can differ from state.isLayoutSelected, because the outgoing and
        // incoming content are both shown.
        AnimatedContent(targetState = state.isLayoutSelected, label = "multiScreen") { selected ->
            content(this, selected)
        }
        // Both flags must be true, so the dialog never shows the connection numbers before
        // connectionInfoLoaded has been set.
        if (state.showConnectionWarning && state.connectionInfoLoaded) {
            // The last argument becomes the dialog's onBack, which the dialog uses both for
            // dismissal and for its Volver button. Either one leaves the whole screen and does not
            // return to layout selection.
            renderConnectionWarningDialog(
                state.maxConnections,
                state.activeConnections,
                remember(viewModel) { MultiScreenCloseAction(viewModel, 3) } as () -> Unit,
                onNavigateToBack
            )
        }
    }
}

// ==================== Layout selection ====================

@Suppress("UNCHECKED_CAST")
@Composable
fun renderLayoutSelectionScreen(
    onLayoutSelected: (MultiScreenLayout) -> Unit,
    onBack: () -> Unit,
    maxConnections: Int,
    activeConnections: Int
) {
    // Only the first layout card gets this requester. The LaunchedEffect at the end asks for focus
    // on it, so a D-pad user starts on DUAL.
    val firstFocus = remember { FocusRequester() }
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 48.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Default.ArrowBack,
                contentDescription = "Volver",
                tint = whiteColor,
                modifier = Modifier.size(32.dp).clip(RoundedCornerShape(16.dp)).clickable(onClick = onBack).padding(4.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = "Multi-pantalla", color = whiteColor, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(text = "Elige cuántos canales quieres ver a la vez", color = lightGrayColor, fontSize = 16.sp)
        Spacer(modifier = Modifier.height(24.dp))
        // The numbers are shown exactly as received. This card does not clamp or check them
        // against each other.
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            renderConnectionInfoCard("Conexiones máximas", maxConnections.toString(), Icons.Default.Devices, accentColor)
            renderConnectionInfoCard("Conexiones activas", activeConnections.toString(), Icons.Default.Wifi, successColor)
        }
        Spacer(modifier = Modifier.height(32.dp))
        // The cards appear in MultiScreenLayout.entries order: DUAL, TRIPLE, QUAD. The click
        // action is built from the entry index, not from the layout value, and it is remembered
        // per callback and index.
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            // No onMoveLeft or onMoveRight is passed, so Left and Right between these cards use
            // normal focus search.
            MultiScreenLayout.entries.forEachIndexed { index, layout ->
                renderLayoutOption(
                    layout = layout,
                    focusRequester = if (index == 0) firstFocus else null,
                    onClick = remember(onLayoutSelected, index) { LayoutSelectAction(onLayoutSelected, index) } as () -> Unit
                ) {
                    // The preview fills the 100dp box that renderLayoutOption gives it.
                    renderLayoutPreview(layout)
                }
            }
        }
        // Each slot uses one connection of the account.
        if (maxConnections - activeConnections < MultiScreenLayout.DUAL.screenCount) {
            // The note shows when fewer than two connections are free, the minimum any layout
            // needs. With max 4 and active 3, 4 - 3 = 1 < 2, so it shows; with max 4 and active 2
            // it does not. If active exceeds max, the difference is negative and it also shows.
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = "Cada pantalla usa una conexión: tu cuenta permite $maxConnections",
                color = warmColor,
                fontSize = 14.sp
            )
        }
    }
    // LaunchedEffect(Unit) runs once when this composable enters composition. Effects run after
    // the frame is applied, so by then the focusRequester modifier on the first card is attached.
    LaunchedEffect(Unit) {
        // FocusRequester.requestFocus throws IllegalStateException when no node carries the
        // requester. The catch lets the screen stay up without initial focus in that case.
        try {
            firstFocus.requestFocus()
        } catch (e: Exception) { }
    }
}

/**
 * Shows one "title: value" pill. The value is passed as a String, so callers format numbers
 * themselves, as the toString() calls above do.
 */
@JvmName("renderConnectionInfoCard")
@Composable
fun renderConnectionInfoCard(title: String, value: String, icon: ImageVector, tint: Color) {
    Row(
        modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(CardSurface).padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title doubles as the icon's content description, so accessibility services read the
        // same label that appears in the text.
        Icon(imageVector = icon, contentDescription = title, tint = tint, modifier = Modifier.size(22.dp))
        Spacer(modifier = Modifier.width(10.dp))
        Text(text = "$title: ", color = lightGrayColor, fontSize = 14.sp)
        Text(text = value, color = whiteColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * One layout card. onMoveLeft and onMoveRight, when given, take D-pad Left and Right; otherwise
 * focus moves as usual.
 */
@Composable
fun renderLayoutOption(
    layout: MultiScreenLayout,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
    onMoveLeft: (() -> Unit)? = null,
    onMoveRight: (() -> Unit)? = null,
    preview: @Composable () -> Unit
) {
    // Local focus flag, set by onFocusChanged and read by the background and border below. It is
    // not shared with any other card.
    var focused by remember { mutableStateOf(false) }
    // Modifier order matters. The focusRequester, onFocusChanged and onPreviewKeyEvent sit before
    // clickable, so they see the focus and keys of the focusable node that clickable adds.
    // Background and border come after clip so they follow the rounded shape, and the final
    // padding is inner spacing inside the clickable area.
    Column(
        modifier = Modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { dPadMove(it, onMoveLeft, onMoveRight) }
            .width(200.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (focused) primaryColor.copy(alpha = 0.35f) else CardSurface)
            .border(if (focused) 3.dp else 1.dp, if (focused) whiteColor else BorderDark, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The preview area has a fixed height of 100dp, so every card is the same size whatever
        // the layout.
        Box(modifier = Modifier.fillMaxWidth().height(100.dp)) { preview() }
        Spacer(modifier = Modifier.height(12.dp))
        Text(text = layout.displayName, color = whiteColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun renderLayoutPreview(layout: MultiScreenLayout) {
    // One modifier is shared by all tiles. Padding comes before clip and background, so each tile
    // keeps a 2dp gap; weight and fill are added per tile after it.
    val tile = Modifier.padding(2.dp).clip(RoundedCornerShape(4.dp)).background(lightGrayColor.copy(alpha = 0.5f))
    when (layout) {
        MultiScreenLayout.DUAL -> Row(modifier = Modifier.fillMaxSize()) {
            Box(modifier = tile.weight(1f).fillMaxHeight())
            Box(modifier = tile.weight(1f).fillMaxHeight())
        }
        MultiScreenLayout.TRIPLE -> Row(modifier = Modifier.fillMaxSize()) {
            // The TRIPLE preview is split 2:1. The big tile takes two thirds of the width and the
            // right third is split into two tiles, the same geometry renderTripleLayout uses for
            // the players.
            Box(modifier = tile.weight(2f).fillMaxHeight())
            Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
                Box(modifier = tile.weight(1f).fillMaxWidth())
                Box(modifier = tile.weight(1f).fillMaxWidth())
            }
        }
        // The QUAD preview is a 2×2 grid of two equal-height rows with two equal tiles each.
        MultiScreenLayout.QUAD -> Column(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.weight(1f)) {
                Box(modifier = tile.weight(1f).fillMaxHeight())
                Box(modifier = tile.weight(1f).fillMaxHeight())
            }
            Row(modifier = Modifier.weight(1f)) {
                Box(modifier = tile.weight(1f).fillMaxHeight())
                Box(modifier = tile.weight(1f).fillMaxHeight())
            }
        }
    }
}

// ==================== Connection warning ====================

@Composable
fun renderConnectionWarningDialog(
    maxConnections: Int,
    activeConnections: Int,
    onContinue: () -> Unit,
    onBack: () -> Unit
) {
    // Each button gets its own requester so the other button can move focus to it explicitly.
    val continueFocus = remember { FocusRequester() }
    val backFocus = remember { FocusRequester() }
    // Dismissing the dialog, by back press or by a tap outside, runs onBack, the same action as
    // the Volver button.
    Dialog(onDismissRequest = onBack) {
        Column(
            modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(SurfaceDark).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(imageVector = Icons.Default.Warning, contentDescription = null, tint = warmColor, modifier = Modifier.size(40.dp))
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = "Conexiones", color = whiteColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Tu cuenta permite $maxConnections conexiones y tiene $activeConnections activas. Cada pantalla usa una conexión.",
                color = lightGrayColor,
                fontSize = 15.sp
            )
            Spacer(modifier = Modifier.height(20.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Continuar takes D-pad Right to move focus to Volver. Its Left handler is null,
                // so Left falls through to normal focus handling. Volver mirrors this with Left
                // back to Continuar.
                renderWarningDialogButton("Continuar", Icons.Default.PlayArrow, true, continueFocus, onContinue, null, { backFocus.requestFocus() })
                renderWarningDialogButton("Volver", Icons.Default.ArrowBack, false, backFocus, onBack, { continueFocus.requestFocus() }, null)
            }
        }
    }
    // Initial focus goes to Continuar once the dialog content is composed. As above, a missing
    // requester is caught.
    LaunchedEffect(Unit) {
        try {
            continueFocus.requestFocus()
        } catch (e: Exception) { }
    }
}

@Composable
fun renderWarningDialogButton(
    label: String,
    icon: ImageVector,
    isPrimary: Boolean,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
    onMoveLeft: (() -> Unit)? = null,
    onMoveRight: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Focus flag for this button, set by onFocusChanged and used only for the background.
    var focused by remember { mutableStateOf(false) }
    // The caller's modifier comes first, so outer modifiers such as size or weight apply before
    // the focus, key and click handling added here.
    Row(
        modifier = modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { dPadMove(it, onMoveLeft, onMoveRight) }
            .clip(RoundedCornerShape(10.dp))
            .background(if (focused) primaryColor else if (isPrimary) primaryColor.copy(alpha = 0.4f) else CardSurface)
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = null, tint = whiteColor, modifier = Modifier.size(20.dp))
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = label, color = whiteColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * Shared Left and Right handling. Returning true consumes the key, so when a handler exists the
 * normal focus move is skipped and the handler decides where focus goes.
 */
private fun dPadMove(event: androidx.compose.ui.input.key.KeyEvent, onMoveLeft: (() -> Unit)?, onMoveRight: (() -> Unit)?): Boolean {
    // Only KeyDown runs a handler. KeyUp and other event types return false, so one press runs one
    // action.
    if (event.type != KeyEventType.KeyDown) return false
    // If the key has no handler, for example Left with onMoveLeft null, the elvis returns false
    // and the focus system moves as usual.
    val action = when (event.key) {
        Key.DirectionLeft -> onMoveLeft
        Key.DirectionRight -> onMoveRight
        else -> null
    } ?: return false
    action()
    return true
}

// ==================== Players ====================

@Composable
fun renderMultiPlayerScreen(
    state: MultiScreenState,
    viewModel: MultiScreenViewModel,
    onBack: () -> Unit
) {
    // A black background keeps the gaps between player slots dark.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        // With no selectedLayout, nothing is drawn here, and only the back icon, error text and
        // picker can still show.
        when (state.selectedLayout) {
            MultiScreenLayout.DUAL -> renderDualLayout(state, viewModel)
            MultiScreenLayout.TRIPLE -> renderTripleLayout(state, viewModel)
            MultiScreenLayout.QUAD -> renderQuadLayout(state, viewModel)
            null -> Unit
        }
        // The icon is composed after the layout, so it draws above the players in the top-left
        // corner. Its scrim background keeps it visible over video.
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Cambiar diseño",
            tint = whiteColor,
            modifier = Modifier.align(Alignment.TopStart).padding(12.dp).size(32.dp)
                .clip(RoundedCornerShape(16.dp)).background(scrimColor).clickable(onClick = onBack).padding(4.dp)
        )
        // Any non-null error is shown as text over the players at the bottom. Removing it depends
        // on state.error becoming null.
        state.error?.let { error ->
            Text(
                text = error,
                color = redLightColor,
                fontSize = 14.sp,
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp).background(scrimColor).padding(8.dp)
            )
        }
        // The picker is composed last, so its scrim covers the players, the back icon and the
        // error text.
        if (state.showChannelPicker) {
            renderChannelPickerOverlay(state, viewModel)
        }
    }
}

@Composable
fun renderDualLayout(state: MultiScreenState, viewModel: MultiScreenViewModel) {
    Row(modifier = Modifier.fillMaxSize().padding(4.dp)) {
        // getOrNull skips missing slots, and the remaining weights share the space. A DUAL layout
        // with only one slot gives that slot the whole row.
        state.slots.getOrNull(0)?.let { renderPlayerSlotView(it, viewModel, Modifier.weight(1f).fillMaxHeight()) }
        state.slots.getOrNull(1)?.let { renderPlayerSlotView(it, viewModel, Modifier.weight(1f).fillMaxHeight()) }
    }
}

@Composable
fun renderTripleLayout(state: MultiScreenState, viewModel: MultiScreenViewModel) {
    Row(modifier = Modifier.fillMaxSize().padding(4.dp)) {
        // Slot 0 gets weight 2 against the column's 1, so it takes two thirds of the width. Slots
        // 1 and 2 split the right third vertically.
        state.slots.getOrNull(0)?.let { renderPlayerSlotView(it, viewModel, Modifier.weight(2f).fillMaxHeight()) }
        Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
            state.slots.getOrNull(1)?.let { renderPlayerSlotView(it, viewModel, Modifier.weight(1f).fillMaxWidth()) }
            state.slots.getOrNull(2)?.let { renderPlayerSlotView(it, viewModel, Modifier.weight(1f).fillMaxWidth()) }
        }
    }
}

@Composable
fun renderQuadLayout(state: MultiScreenState, viewModel: MultiScreenViewModel) {
    // Slots 0 and 1 form the top row and slots 2 and 3 the bottom row, each taking half the
    // height.
    Column(modifier = Modifier.fillMaxSize().padding(4.dp)) {
        Row(modifier = Modifier.weight(1f).fillMaxWidth()) {
            state.slots.getOrNull(0)?.let { renderPlayerSlotView(it, viewModel, Modifier.weight(1f).fillMaxHeight()) }
            state.slots.getOrNull(1)?.let { renderPlayerSlotView(it, viewModel, Modifier.weight(1f).fillMaxHeight()) }
        }
        Row(modifier = Modifier.weight(1f).fillMaxWidth()) {
            state.slots.getOrNull(2)?.let { renderPlayerSlotView(it, viewModel, Modifier.weight(1f).fillMaxHeight()) }
            state.slots.getOrNull(3)?.let { renderPlayerSlotView(it, viewModel, Modifier.weight(1f).fillMaxHeight()) }
        }
    }
}

/**
 * One slot: its player, or an "add channel" hint while empty. Clicking an empty or the active slot
 * opens the channel picker; clicking another slot gives it the sound.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun renderPlayerSlotView(
    slot: ScreenSlot,
    viewModel: MultiScreenViewModel,
    modifier: Modifier = Modifier
) {
    // Focus flag for this slot. It only affects the border.
    var focused by remember { mutableStateOf(false) }
    // playerVersion changes whenever a slot gets a new player.
    val player = remember(slot.index, viewModel.state.playerVersion) { viewModel.getPlayerForSlot(slot.index) }
    // The border has two widths and three colours. Focus or the active slot gives 3dp, and focus
    // wins the colour (white) over active (accentColor); any other slot gets 1dp BorderDark. The
    // click action is remembered per slot and viewModel.
    Box(
        modifier = modifier
            .padding(4.dp)
            .onFocusChanged { focused = it.isFocused }
            .clip(RoundedCornerShape(8.dp))
            .background(Color.Black)
            .border(
                if (focused || slot.isActive) 3.dp else 1.dp,
                if (focused) whiteColor else if (slot.isActive) accentColor else BorderDark,
                RoundedCornerShape(8.dp)
            )
            .clickable(onClick = remember(slot, viewModel) { ComponentAction(11, slot, viewModel) } as () -> Unit)
    ) {
        // The channel is copied to a local val so the null checks below can smart-cast it.
        val channel = slot.channel
        // Video is drawn only when the slot has both a channel and a player. A channel without a
        // player shows just the name bar on black.
        if (channel != null && player != null) {
            // The binder is remembered per player, so a player from a new playerVersion gets a new
            // binder. AndroidView calls factory when it creates the view and update on
            // recomposition.
            val binder = remember(player) { TextureViewBinder(player) }
            AndroidView(factory = binder::bind, update = binder::update, modifier = Modifier.fillMaxSize())
        }
        // Slot indices are zero-based, so slot 0 is shown to the user as "Pantalla 1".
        if (channel == null) {
            Column(modifier = Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(imageVector = Icons.Default.Add, contentDescription = null, tint = lightGrayColor, modifier = Modifier.size(40.dp))
                Text(text = "Pantalla ${slot.index + 1}", color = whiteColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(text = "Añadir canal", color = lightGrayColor, fontSize = 14.sp)
            }
        } else {
            // The bar is drawn after the video in the Box, so it overlays the bottom of the
            // picture. The volume icon marks the slot whose isActive is true.
            Row(
                modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().background(scrimColor).padding(horizontal = 10.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = if (slot.isActive) Icons.Default.VolumeUp else Icons.Default.VolumeOff,
                    contentDescription = if (slot.isActive) "Con sonido" else "Sin sonido",
                    tint = if (slot.isActive) accentColor else lightGrayColor,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Long channel names are cut to one line with an ellipsis so the bar keeps its
                // height.
                Text(text = channel.name, color = whiteColor, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

// ==================== Channel picker ====================

@Suppress("UNCHECKED_CAST")
@Composable
fun renderChannelPickerOverlay(state: MultiScreenState, viewModel: MultiScreenViewModel) {
    // These three requesters are shared with the pill and row helpers and the focus effect below,
    // so Up and Down can move between the search field, the category row and the channel list.
    val channelSearchFocus = remember { FocusRequester() }
    val categoryAllFocus = remember { FocusRequester() }
    val firstChannelFocus = remember { FocusRequester() }
    ChannelPickerFocusEffect(state, channelSearchFocus, firstChannelFocus)

    // A full-size scrim keeps the players visible but dimmed behind the picker card.
    Box(modifier = Modifier.fillMaxSize().background(scrimColor)) {
        // The card takes 70% of the width and 90% of the height, centred.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.7f)
                .fillMaxHeight(0.9f)
                .clip(RoundedCornerShape(16.dp))
                .background(SurfaceDark)
                .padding(20.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // selectingSlotIndex is zero-based, so +1 matches the "Pantalla N" labels on the
                // slots.
                Text(
                    text = "Canal para la pantalla ${state.selectingSlotIndex + 1}",
                    color = whiteColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Cerrar",
                    tint = whiteColor,
                    modifier = Modifier.size(32.dp).clip(RoundedCornerShape(16.dp))
                        .clickable(onClick = remember(viewModel) { MultiScreenCloseAction(viewModel, 0) } as () -> Unit).padding(4.dp)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The field always shows state.searchQuery. Each keystroke goes to updateSearch, so
            // the text changes only once the view model writes the new query back into state.
            OutlinedTextField(
                value = state.searchQuery,
                onValueChange = viewModel::updateSearch,
                placeholder = { Text(text = "Buscar canal", color = TextMuted) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().focusRequester(channelSearchFocus)
            )
            Spacer(modifier = Modifier.height(12.dp))
            // The first item is the "all" pill. After it comes one item per category, each built
            // from its index into state.categories.
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item { AllCategoryPillItem(state, viewModel, categoryAllFocus, channelSearchFocus, firstChannelFocus) }
                items(state.categories.size) { index ->
                    CategoryItemContent(index, state.categories, state, viewModel, channelSearchFocus, firstChannelFocus)
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The spinner replaces the list only while loading and the list is empty. If loading
            // is on but channels are already there, the list stays visible. An empty list with no
            // loading shows "No hay canales".
            if (state.isLoadingChannels && state.filteredChannels.isEmpty()) {
                CircularProgressIndicator(color = accentColor, modifier = Modifier.align(Alignment.CenterHorizontally))
            } else if (state.filteredChannels.isEmpty()) {
                Text(text = "No hay canales", color = lightGrayColor, fontSize = 15.sp)
            } else {
                // weight(1f) gives the list the card height left under the pills, and the list
                // scrolls within it.
                LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.fillMaxWidth().weight(1f)) {
                    items(state.filteredChannels.size) { index ->
                        ChannelItemContent(index, state.filteredChannels, state, viewModel, firstChannelFocus, categoryAllFocus, channelSearchFocus)
                    }
                }
            }
        }
    }
}

@Composable
fun renderCategoryPill(
    name: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
    onFocusUp: () -> Unit = {},
    onFocusDown: () -> Unit = {}
) {
    // Focus flag for this pill, used for the background and the text colour.
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { dPadVertical(it, onFocusUp, onFocusDown) }
            .clip(RoundedCornerShape(20.dp))
            .background(if (focused) primaryColor else if (isSelected) primaryColor.copy(alpha = 0.3f) else Color.White.copy(alpha = 0.08f))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp)
    ) {
        Text(
            text = name,
            color = if (focused || isSelected) whiteColor else lightGrayColor,
            fontSize = 13.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * One channel of the picker; a channel already in a slot shows a check mark.
 */
@Composable
fun renderChannelListItem(
    channel: LiveStream,
    onClick: () -> Unit,
    isInSlot: Boolean,
    focusRequester: FocusRequester? = null,
    onFocusUp: () -> Unit = {}
) {
    // Focus flag for this row, used only for the background.
    var focused by remember { mutableStateOf(false) }
    // fillMaxWidth comes first, so the clickable and focus area covers the full width of the list.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            // Only the first row (the one given a requester) takes Up itself.
            .onPreviewKeyEvent { dPadVertical(it, if (focusRequester != null) onFocusUp else null, null) }
            .clip(RoundedCornerShape(8.dp))
            .background(if (focused) primaryColor.copy(alpha = 0.5f) else CardSurface)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is loaded asynchronously from channel.streamIcon and clipped to a 36dp rounded
        // square.
        AsyncImage(model = channel.streamIcon, contentDescription = null, modifier = Modifier.size(36.dp).clip(RoundedCornerShape(4.dp)))
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = channel.name,
            color = whiteColor,
            fontSize = 15.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f)
        )
        // isInSlot is decided by the caller. This row only shows or hides the check mark.
        if (isInSlot) {
            Icon(imageVector = Icons.Default.CheckCircle, contentDescription = "En pantalla", tint = successColor, modifier = Modifier.size(20.dp))
        }
    }
}

/**
 * D-pad Up runs onUp and Down runs onDown, when given. Other keys keep their usual meaning.
 */
private fun dPadVertical(event: androidx.compose.ui.input.key.KeyEvent, onUp: (() -> Unit)?, onDown: (() -> Unit)?): Boolean {
    // Only KeyDown runs a handler, so a press fires once and KeyUp is never consumed.
    if (event.type != KeyEventType.KeyDown) return false
    // A key without a handler, such as Down on a channel row where onDown is null, returns false
    // and normal focus search handles it. When a handler runs, returning true consumes the key.
    val action = when (event.key) {
        Key.DirectionUp -> onUp
        Key.DirectionDown -> onDown
        else -> null
    } ?: return false
    action()
    return true
}
