// The facade keeps the name the Java restart lambdas call (SettingsScreenNewKt); the file has
// another name so that Compose's own singletons class does not clash with
// ComposableSingletons$SettingsScreenNewKt.kt.
@file:JvmName("SettingsScreenNewKt")

package com.brivero.proplayer.ui.settings

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.NetworkCheck
import androidx.compose.material.icons.filled.Password
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material.icons.filled.VideoSettings
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.ui.livetv.LiveTvCallback2
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel
import com.brivero.proplayer.ui.theme.BackgroundDark
import com.brivero.proplayer.ui.theme.CardSurface
import com.brivero.proplayer.ui.theme.SurfaceDark
import com.brivero.proplayer.ui.theme.TextLight
import com.brivero.proplayer.ui.theme.TextMuted
import com.brivero.proplayer.ui.theme.accentColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor

/**
 * Short name for the class that holds the shared composable lambdas used below as dialog titles,
 * field labels, icons and button contents.
 */
private typealias Singletons = `ComposableSingletons$SettingsScreenNewKt`

// The avatar grid of the profile dialog always shows 20 cells (ProfileDialogCallback kind 2).
private val avatarLabels = listOf(
    "😀", "😎", "🤠", "🥳", "😺", "🐶", "🦊", "🐼", "🐸", "🦁",
    "🐯", "🐨", "🐵", "🦄", "🐙", "🚀", "⚽", "🎮", "🎬", "⭐"
)

/**
 * Twelve keys shown by the three-column grid of the profile PIN dialog, so they form four rows:
 * 1-3, 4-6, 7-9, then DEL, 0, OK.
 */
private val pinKeys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "DEL", "0", "OK")

// Stored values of the decoder preference, in the order the decoder dialog lists them.
private val decoders = listOf(AppPreferences.DECODER_HARDWARE, AppPreferences.DECODER_HYBRID, AppPreferences.DECODER_SOFTWARE)
/**
 * Matched to decoders by position: the label at index i names the stored value at index i. The
 * decoder row and the decoder dialog both rely on that match.
 */
private val decoderLabels = listOf("Hardware", "Híbrido", "Software")

/**
 * The text of [key] in the current language. Reading the language state makes the caller
 * recompose when the language changes.
 */
@Composable
fun localizedString(key: StringKey): String {
    // The value is thrown away. Reading the state is what makes the caller recompose on a language
    // change, so this line must stay even though its result is unused.
    LocalizationManager.languageState.collectAsState().value
    return LocalizationManager.getString(key)
}

/**
 * Writes value into flag; any composable that reads flag.value recomposes.
 */
fun setFlag(flag: MutableState<Boolean>, value: Boolean) {
    flag.value = value
}

/**
 * The rows of [category], in the order the D-pad and onItemSelected index them.
 */
internal fun settingsItemsFor(
    category: NewSettingsCategory,
    state: SettingsState,
    profiles: List<UserProfile>,
    currentProfileId: Int
): List<SettingsItem> {
    // Plain lookup that does not read the language state. This keeps settingsItemsFor callable
    // from click and key handlers as well as from composables.
    val s: (StringKey) -> String = { LocalizationManager.getString(it) }
    return when (category) {
        // Row layout: six info rows (indices 0-5), the profiles toggle at 6, then, when profiles
        // are enabled, one row per profile and the add-profile action last. With two profiles the
        // profiles sit at 7 and 8 and add-profile at 9, ten rows in all; with profiles disabled
        // there are seven.
        NewSettingsCategory.MY_ACCOUNT -> buildList {
            add(SettingsItem.Info(s(StringKey.USER), state.username, Icons.Default.Person))
            add(SettingsItem.Info(s(StringKey.STATUS), state.status, Icons.Default.VerifiedUser))
            // The warning icon marks an account that expires soon. InfoItem checks for this exact
            // icon to tint it with the accent color.
            add(SettingsItem.Info(s(StringKey.EXPIRATION), state.expirationDate, if (state.isExpiringSoon) Icons.Default.Warning else Icons.Default.Event))
            // Shows active over maximum connections, e.g. 3 active of 5 gives "3 / 5".
            add(SettingsItem.Info(s(StringKey.CONNECTIONS_LABEL), "${state.activeCons} / ${state.maxConnections}", Icons.Default.Devices))
            add(SettingsItem.Info(s(StringKey.ACCOUNT_SINCE), state.createdAt, Icons.Default.DateRange))
            add(SettingsItem.Info(s(StringKey.TRIAL_ACCOUNT), s(if (state.isTrial) StringKey.YES else StringKey.NO), Icons.Default.Info))
            add(SettingsItem.Toggle(s(StringKey.PROFILES), s(StringKey.MANAGE_PROFILES), Icons.Default.Group, state.profilesEnabled))
            if (state.profilesEnabled) {
                // A profile row is active when its id equals currentProfileId. onItemSelected and
                // settingsItemCount pass 0, which changes which row is marked but never the number
                // or order of rows.
                profiles.forEach { add(SettingsItem.Profile(it, it.id == currentProfileId)) }
                // The empty subtitle is hidden by SettingsItemRow. This Action is the only Action
                // in MY_ACCOUNT, which is how onItemSelected recognises it.
                add(SettingsItem.Action(s(StringKey.ADD_PROFILE), "", Icons.Default.PersonAdd, false))
            }
        }
        // The two copyable rows come first: index 0 is the device id and index 1 the key.
        // onItemSelected picks its toast message from that index.
        NewSettingsCategory.DEVICE_INFO -> listOf(
            SettingsItem.Copyable(s(StringKey.DEVICE_ID), state.deviceId, Icons.Default.Fingerprint),
            SettingsItem.Copyable(s(StringKey.DEVICE_KEY), state.deviceKey, Icons.Default.Key),
            SettingsItem.Info(s(StringKey.MODEL), "${Build.MANUFACTURER} ${Build.MODEL}", Icons.Default.PhoneAndroid),
            SettingsItem.Info(s(StringKey.ANDROID), Build.VERSION.RELEASE, Icons.Default.Android),
            SettingsItem.Toggle(s(StringKey.DEVICE), if (state.isTV) "TV" else "Móvil", Icons.Default.Tv, state.isTV)
        )
        // Three rows at indices 0-2. settingsItemCount adds a fourth row for the language, which
        // SettingsContentSection draws after this list and onItemSelected handles as index 3.
        NewSettingsCategory.PLAYER_SETTINGS -> listOf(
            SettingsItem.Action(s(StringKey.ENGINE), state.playerType, Icons.Default.PlayCircle, false),
            SettingsItem.Action(s(StringKey.DECODER), decoderLabels.getOrElse(decoders.indexOf(state.videoDecoder)) { state.videoDecoder }, Icons.Default.VideoSettings, false),
            SettingsItem.Action(s(StringKey.SPEED_TEST), state.downloadSpeed?.let { "$it Mbps" } ?: s(StringKey.START_TEST), Icons.Default.Speed, state.isSpeedTestRunning)
        )
        // Index 0 is the switch, index 1 the PIN change and index 2 a read-only count of locked
        // categories. onItemSelected acts only on the first two.
        NewSettingsCategory.PARENTAL_CONTROL -> listOf(
            SettingsItem.Toggle(s(StringKey.PARENTAL_CONTROL), s(if (state.parentalEnabled) StringKey.ENABLED else StringKey.DISABLED), Icons.Default.Lock, state.parentalEnabled),
            SettingsItem.Action(s(StringKey.CHANGE_PIN), s(StringKey.SET_PIN), Icons.Default.Password, false),
            SettingsItem.Info("Categorías bloqueadas", "${state.lockedCategories.size}", Icons.Default.Lock)
        )
        // Index 0 is cloud sync, 1 clear cache (with a spinner while clearing) and 2 proxy mode,
        // matching the indices onItemSelected dispatches.
        NewSettingsCategory.SYNCHRONIZATION -> listOf(
            SettingsItem.Toggle(s(StringKey.CLOUD_SYNC), s(StringKey.SYNC_DESCRIPTION), Icons.Default.Cloud, state.cloudSyncEnabled),
            SettingsItem.Action(s(StringKey.CLEAR_CACHE_LABEL), state.cacheSize, Icons.Default.DeleteSweep, state.isClearingCache),
            SettingsItem.Toggle("Modo Proxy", state.proxyModeDescription, Icons.Default.VpnKey, state.proxyModeEnabled)
        )
        // The network subtitle joins the type, the ping and the speed with " · ". A negative ping
        // prints "-". The speed has one decimal in the device's default locale, so a ping of 42
        // and a speed of 12.345 give "… · 42 ms · 12.3 Mbps", or "12,3" under a locale that writes
        // decimal commas. With no result yet the row shows TEST_CONNECTIVITY.
        NewSettingsCategory.DIAGNOSTICS -> listOf(
            SettingsItem.Action(s(StringKey.NETWORK_TEST), state.networkResult?.let {
                "${it.type} · ${if (it.pingMs >= 0) "${it.pingMs} ms" else "-"} · ${"%.1f".format(it.downloadSpeed)} Mbps"
            } ?: s(StringKey.TEST_CONNECTIVITY), Icons.Default.NetworkCheck, state.isTestingNetwork),
            SettingsItem.Action(s(StringKey.RUN_DIAGNOSTIC), state.diagnosticProgressText, Icons.Default.BugReport, state.isRunningDiagnostics),
            SettingsItem.Action("Enviar diagnóstico", listOfNotNull(state.diagnosticSendResult, state.supportTicket).joinToString(" · "), Icons.Default.Send, state.isSendingDiagnostic),
            SettingsItem.Info(s(StringKey.MEMORY_RAM), state.memoryInfo?.let { "${it.usedFormatted} / ${it.totalFormatted}" } ?: "-", Icons.Default.Memory),
            SettingsItem.Info(s(StringKey.STORAGE), state.storageInfo?.let { "${it.usedFormatted} / ${it.totalFormatted}" } ?: "-", Icons.Default.Storage)
        )
        // The update row shows the last update error, or nothing when there is none; only index 1
        // reacts to selection.
        NewSettingsCategory.ABOUT -> listOf(
            SettingsItem.Info(s(StringKey.CURRENT_VERSION), state.currentVersion, Icons.Default.Info),
            SettingsItem.Action(s(StringKey.CHECK_UPDATES), state.updateError ?: "", Icons.Default.SystemUpdate, state.isCheckingUpdate)
        )
        // No rows. CategorySection draws the sign-out message instead, and onItemSelected does
        // nothing for this category.
        NewSettingsCategory.LOGOUT -> emptyList()
    }
}

// Player settings end with the language row, drawn by SettingsRow after the list.
internal fun settingsItemCount(category: NewSettingsCategory, state: SettingsState, profiles: List<UserProfile>): Int =
    settingsItemsFor(category, state, profiles, 0).size + if (category == NewSettingsCategory.PLAYER_SETTINGS) 1 else 0

/**
 * Runs the row at [index] of [category]. Dialogs are opened through the given actions; the screen
 * decides which dialog a flag shows from the selected category.
 */
fun onItemSelected(
    category: NewSettingsCategory,
    index: Int,
    viewModel: SettingsViewModel,
    profiles: List<UserProfile>,
    context: Context,
    state: SettingsState,
    onAddProfile: () -> Unit,
    onProfileClick: (UserProfile) -> Unit,
    onShowDialog: () -> Unit,
    onShowSecondDialog: () -> Unit,
    onMessage: (String) -> Unit,
    onClearCache: () -> Unit
) {
    // Rebuilds the rows from the same state and profiles the screen drew, so index points at the
    // row the user saw. getOrNull returns null past the end, as with the language row at index 3
    // of PLAYER_SETTINGS or any index in LOGOUT. Categories dispatched by row kind then fall to
    // their else branch.
    val item = settingsItemsFor(category, state, profiles, 0).getOrNull(index)
    when (category) {
        // Dispatches on row kind rather than index because profile rows shift with the profile
        // count. The toggle flips profilesEnabled, a profile row hands its profile to
        // onProfileClick, and the only Action is add-profile.
        NewSettingsCategory.MY_ACCOUNT -> when (item) {
            is SettingsItem.Toggle -> viewModel.toggleProfiles(!state.profilesEnabled)
            is SettingsItem.Profile -> onProfileClick(item.profile)
            is SettingsItem.Action -> onAddProfile()
            else -> Unit
        }
        NewSettingsCategory.DEVICE_INFO -> when (item) {
            is SettingsItem.Copyable -> {
                // The clip label is the row title and the clip text its value.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText(item.title, item.value))
                // Index 0 is the device id row; any other copyable row is the key.
                onMessage(LocalizationManager.getString(if (index == 0) StringKey.DEVICE_ID_COPIED else StringKey.KEY_COPIED))
            }
            is SettingsItem.Toggle -> viewModel.setDeviceType(!state.isTV)
            else -> Unit
        }
        // Dispatches by position. Row 0 always stores ExoPlayer as the engine, with no choice
        // offered. Row 1 raises the first dialog flag, which the screen shows as the decoder
        // picker because the category is not parental control. Row 3 is the language row. Other
        // indices do nothing.
        NewSettingsCategory.PLAYER_SETTINGS -> when (index) {
            0 -> viewModel.setPlayerType(AppPreferences.PLAYER_TYPE_EXOPLAYER)
            1 -> onShowDialog()
            2 -> viewModel.runSpeedTest()
            3 -> viewModel.toggleLanguage()
        }
        // Row 0 raises the first flag, which the screen shows as the PIN prompt while this
        // category is selected. Row 1 opens the new-PIN dialog. The info row at 2 has no action.
        NewSettingsCategory.PARENTAL_CONTROL -> when (index) {
            0 -> onShowDialog()
            1 -> onShowSecondDialog()
        }
        // Cache clearing goes through onClearCache rather than straight to the view model. The
        // proxy call passes the negated current value, so it flips the setting shown on screen.
        NewSettingsCategory.SYNCHRONIZATION -> when (index) {
            0 -> viewModel.toggleCloudSync()
            1 -> onClearCache()
            2 -> viewModel.toggleProxyMode(!state.proxyModeEnabled)
        }
        // Each index starts one diagnostic job; the info rows at 3 and 4 do nothing.
        NewSettingsCategory.DIAGNOSTICS -> when (index) {
            0 -> viewModel.runNetworkTest()
            1 -> viewModel.runDiagnostics()
            2 -> viewModel.sendDiagnosticToPanel()
        }
        // Only the update check reacts; the version row at 0 is read-only.
        NewSettingsCategory.ABOUT -> if (index == 1) viewModel.checkForUpdate()
        // The logout confirmation is raised through the showLogoutDialog flag that the category
        // handlers hold, not from here.
        NewSettingsCategory.LOGOUT -> Unit
    }
}

/**
 * Settings: categories on the left, the rows of the selected one on the right. D-pad focus moves
 * through three zones (0 back, 1 categories, 2 rows); touch works on every row and category.
 */
@Composable
fun SettingsScreenNew(
    settingsViewModel: SettingsViewModel = hiltViewModel(),
    profileViewModel: ProfileSelectionViewModel = hiltViewModel(),
    onNavigateToHome: () -> Unit,
    onLogout: () -> Unit
) {
    // All dialog flags and selection indices below live only in this composition; the handlers
    // created further down get the state objects themselves, so they read and write the same
    // values.
    val context = LocalContext.current
    // Same preferences file that CategorySection reads for the current profile id.
    val prefs = remember { context.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE) }
    // Read on every composition; the item count, the rows and the dialogs below are all derived
    // from this value.
    val state = settingsViewModel.state
    // Updated on each composition only: after a toggle it still holds the state from before it,
    // as LiveTvCallback2 expects.
    val settingsState = rememberUpdatedState(state)
    // Kept as a State so the remembered handlers see the current profile list when they run.
    val profiles = profileViewModel.profiles.collectAsState()
    // Zones: 0 is the back row, 1 the category list and 2 the rows; the screen starts in the
    // category list.
    val focusZone = remember { mutableIntStateOf(1) }
    // Index into NewSettingsCategory.navigable, kept beside the enum value so the D-pad can step
    // by position.
    val categoryIndex = remember { mutableIntStateOf(0) }
    val selectedCategory = remember { mutableStateOf(NewSettingsCategory.MY_ACCOUNT) }
    // Focused row within the selected category. It also picks the row that onItemSelected runs.
    val itemIndex = remember { mutableIntStateOf(0) }
    val showLogoutDialog = remember { mutableStateOf(false) }
    val showAddDialog = remember { mutableStateOf(false) }
    val showEditDialog = remember { mutableStateOf(false) }
    val showProfileOptions = remember { mutableStateOf(false) }
    val showProfilePinDialog = remember { mutableStateOf(false) }
    // Shared by two categories: under PARENTAL_CONTROL it shows the PIN prompt, elsewhere the
    // decoder picker.
    val showFirstDialog = remember { mutableStateOf(false) }
    // Shows the new-PIN dialog.
    val showSecondDialog = remember { mutableStateOf(false) }
    // The profile the profile dialogs work on. They show only while it is non-null.
    val selectedProfile = remember { mutableStateOf<UserProfile?>(null) }
    // Read from preferences once, on first composition; switching profiles later updates this
    // value in memory.
    val currentProfileId = remember { mutableIntStateOf(prefs.getInt("current_profile_id", 0)) }
    val message = remember { mutableStateOf<String?>(null) }
    // Digits typed on the profile PIN keypad.
    val profilePinInput = remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    val focusRequester = remember { FocusRequester() }

    // Takes focus once, on first composition, so the Box's onKeyEvent receives D-pad keys.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // Keyed on the text, so each new message cancels the run started for the previous one; a null
    // message starts nothing.
    LaunchedEffect(message.value) {
        if (message.value != null) ClearValueAfterDelay(message)
    }
    BackHandler(onBack = StateToggleAction(onNavigateToHome, focusZone, 0))

    // Remembered once: it holds the state objects, not their values, so one instance stays valid
    // across recompositions.
    val onCategorySelected = remember { CategorySelectionHandler(categoryIndex, selectedCategory, itemIndex, showLogoutDialog) }
    // Created once for the same reason. profiles and settingsState are passed as State holders so
    // the handler reads current values when a row is clicked.
    val onItemClick = remember {
        SettingsSelectionHandler(
            settingsViewModel, profileViewModel, context, itemIndex, selectedCategory, profiles, settingsState,
            showAddDialog, selectedProfile, showProfilePinDialog, showProfileOptions, showEditDialog,
            showFirstDialog, showSecondDialog, message
        )
    }
    // Not remembered: rebuilt on every composition with the current row count, e.g. 4 for
    // PLAYER_SETTINGS (three rows plus language), so D-pad movement matches the rows on screen.
    val keyHandler = SettingsKeyEventHandler(
        settingsItemCount(selectedCategory.value, state, profiles.value), onNavigateToHome, settingsViewModel,
        profileViewModel, context, focusZone, categoryIndex, selectedCategory, itemIndex, showLogoutDialog, profiles,
        settingsState, showAddDialog, selectedProfile, showProfileOptions, showProfilePinDialog, currentProfileId, message,
        showProfilePinDialog, showFirstDialog, showSecondDialog
    )

    // The Box holds focus and receives every key event; clicks on children are handled by their
    // own clickable modifiers.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BackgroundDark)
            .focusRequester(focusRequester)
            .focusable()
            .onKeyEvent(keyHandler)
    ) {
        // Fixed 300 dp category column, a 24 dp gap, and the rows panel taking the remaining
        // width.
        Row(modifier = Modifier.fillMaxSize().padding(24.dp)) {
            // The back row is highlighted (enabled) only while focus is in zone 0.
            CategoryList(
                selectedCategory.value, categoryIndex.intValue, focusZone.intValue, listState, onNavigateToHome,
                focusZone.intValue == 0, localizedString(StringKey.SETTINGS_TITLE),
                content = {
                    val categories = NewSettingsCategory.navigable
                    LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // One item per category in enum order; each item is highlighted by
                        // comparing its index with categoryIndex and focusZone.
                        items(categories.size, contentType = CategoryIndexLambda(categories)) { index ->
                            CategoryItemLambda(categories, selectedCategory.value, focusZone.intValue, categoryIndex.intValue, onCategorySelected)(this, index)
                        }
                    }
                },
                modifier = Modifier.width(300.dp).fillMaxHeight()
            )
            Spacer(modifier = Modifier.width(24.dp))
            // Gets the raw indices so the panel can highlight the focused row and scroll to it.
            CategorySection(
                selectedCategory.value, state, settingsViewModel, profiles.value, focusZone.intValue,
                categoryIndex.intValue, itemIndex.intValue, onItemClick, Modifier.weight(1f).fillMaxHeight()
            )
        }
        // Bottom toast; it stays while message is non-null, and the effect above is restarted for
        // each new text.
        message.value?.let {
            Text(
                text = it,
                color = Color.White,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(CardSurface)
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            )
        }
    }

    // Logout confirmation; the confirm button gets the view model and onLogout, and cancel or
    // dismissal clears the flag.
    if (showLogoutDialog.value) {
        AlertDialog(
            onDismissRequest = FlagResetAction(0, showLogoutDialog),
            confirmButton = {
                ConfirmDialogButton(settingsViewModel, onLogout, showLogoutDialog, Singletons.`lambda-17`)
            },
            dismissButton = { CancelDialogButton(showLogoutDialog, Singletons.`lambda-16`) },
            title = Singletons.`lambda-2` as @Composable () -> Unit,
            text = Singletons.`lambda-3` as @Composable () -> Unit
        )
    }
    // One flag, two dialogs: the selected category decides which one appears.
    if (showFirstDialog.value) {
        // While this category stays selected the first flag means PIN prompt. Changing category
        // while it is up would switch it to the decoder picker.
        if (selectedCategory.value == NewSettingsCategory.PARENTAL_CONTROL) {
            // A correct PIN switches parental control; LiveTvCallback2 writes the outcome to message.
            ParentalPinDialog(
                message.value ?: "", FlagResetAction(1, showFirstDialog),
                LiveTvCallback2(settingsViewModel, showFirstDialog, settingsState, message, 9) as (String) -> Unit
            )
        } else {
            // Decoder picker: the chosen entry is the stored decoder, and focusedIndex -1 means no
            // entry is highlighted by focus.
            AlertDialog(
                onDismissRequest = FlagResetAction(3, showFirstDialog),
                confirmButton = { TextButton(onClick = FlagResetAction(7, showFirstDialog), content = Singletons.`lambda-13`) },
                title = Singletons.`lambda-9` as @Composable () -> Unit,
                text = {
                    OptionsList(decoderLabels, decoders.indexOf(state.videoDecoder), -1) { index ->
                        settingsViewModel.setVideoDecoder(decoders[index])
                        // Picking closes the picker right after saving, so one click both stores
                        // and dismisses.
                        showFirstDialog.value = false
                    }
                }
            )
        }
    }
    // Saving stores the PIN, closes the dialog and reports success through the toast, in that
    // order.
    if (showSecondDialog.value) {
        SetPinDialog(FlagResetAction(8, showSecondDialog)) { pin ->
            settingsViewModel.setPin(pin)
            showSecondDialog.value = false
            message.value = LocalizationManager.getString(StringKey.PIN_CONFIGURED)
        }
    }
    // Taken once per composition so the dialogs below all work on the same profile and the null
    // check covers them all.
    val profile = selectedProfile.value
    // Profile actions; using a profile closes this dialog first, then runs the selection.
    if (showProfileOptions.value && profile != null) {
        ProfileOptionsDialog(
            profile,
            onUse = {
                showProfileOptions.value = false
                ProfileSelectionLambda(profileViewModel, selectedProfile, showProfilePinDialog, currentProfileId, message)(profile)
            },
            onEdit = DialogToggleAction(showProfileOptions, showEditDialog, 1),
            onLock = DialogToggleAction(showProfileOptions, showEditDialog, 0),
            onDismiss = FlagResetAction(9, showProfileOptions)
        )
    }
    // Keypad PIN check for switching to a locked profile.
    if (showProfilePinDialog.value && profile != null) {
        // Placed inside the if, so the effect enters composition each time the dialog opens and
        // clears any input left from the last time.
        LaunchedEffect(Unit) { profilePinInput.value = "" }
        AlertDialog(
            onDismissRequest = FlagResetAction(10, showProfilePinDialog),
            confirmButton = { FlagResetButtonLambda(showProfilePinDialog).Content(Singletons.`lambda-13`) },
            title = Singletons.`lambda-12` as @Composable () -> Unit,
            text = {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // One dot per typed digit, so the PIN itself is never drawn.
                    Text("•".repeat(profilePinInput.value.length), color = Color.White, fontSize = 28.sp)
                    // Three columns turn the twelve pinKeys into a 4×3 keypad.
                    LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.width(240.dp).height(260.dp)) {
                        items(pinKeys.size) { index ->
                            ProfilePinKeyLambda(pinKeys, profile.pinCode ?: "", {
                                // On a match: select the profile, update the in-memory current id,
                                // clear the input, close the dialog and show a toast, in that
                                // order.
                                profileViewModel.selectProfile(profile)
                                currentProfileId.intValue = profile.id
                                profilePinInput.value = ""
                                showProfilePinDialog.value = false
                                message.value = "Cambiado a perfil: ${profile.profileName}"
                            }, profilePinInput, message)(this, index)
                        }
                    }
                }
            }
        )
    }
    // Passing null makes the dialog start empty and act as a create dialog.
    if (showAddDialog.value) {
        AddEditProfileDialog(null, FlagResetAction(1, showAddDialog), ProfileCreateHandler(profileViewModel, showAddDialog))
    }
    // Edit dialog for the selected profile; ProfileUpdateHandler also gets selectedProfile.
    if (showEditDialog.value && profile != null) {
        AddEditProfileDialog(profile, FlagResetAction(1, showEditDialog), ProfileUpdateHandler(selectedProfile, profileViewModel, showEditDialog))
    }
}

/**
 * The left column: the back row with the screen title, then [content] (the category list), kept
 * scrolled to the selected category while the list has D-pad focus.
 */
@Composable
fun CategoryList(
    category: NewSettingsCategory,
    selectedIndex: Int,
    focusedIndex: Int,
    listState: LazyListState,
    onClick: () -> Unit,
    enabled: Boolean,
    title: String,
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on category and index only. focusedIndex is read when the effect starts, so the list
    // scrolls only when the selection changes while the category list has focus.
    LaunchedEffect(category, selectedIndex) {
        if (focusedIndex == 1) listState.animateScrollToItem(selectedIndex)
    }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(16.dp)) {
        // The back row doubles as the title; clicking it calls onClick, and it is highlighted
        // while it has D-pad focus.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(if (enabled) primaryColor else Color.Transparent)
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            (Singletons.`lambda-1` as @Composable () -> Unit)()
            Spacer(modifier = Modifier.width(12.dp))
            Text(title, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        }
        // The caller's category list, drawn under the back row with 16 dp spacing.
        content()
    }
}

/**
 * One category entry. Focus wins over selection: a focused row uses primaryColor even when it is
 * also the selected one.
 */
@Composable
fun CategoryCardContent(category: NewSettingsCategory, isSelected: Boolean, isFocused: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(
                when {
                    isFocused -> primaryColor
                    isSelected -> CardSurface
                    else -> Color.Transparent
                }
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The logout entry is the only one tinted red.
        Icon(
            category.icon,
            contentDescription = null,
            tint = if (category == NewSettingsCategory.LOGOUT) redLightColor else Color.White
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(localizedString(category.title), color = Color.White, fontWeight = FontWeight.SemiBold)
            // The subtitle is brighter while the row has focus, for contrast on primaryColor.
            Text(localizedString(category.subtitle), color = if (isFocused) TextLight else TextMuted, fontSize = 12.sp)
        }
    }
}

// Header of the right panel: the category's icon, title and subtitle.
@Composable
fun SettingsActionItem(category: NewSettingsCategory) {
    // Header of the right panel: the category icon at 36 dp, then its title and subtitle.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(category.icon, contentDescription = null, tint = accentColor, modifier = Modifier.size(36.dp))
        Spacer(modifier = Modifier.width(16.dp))
        Column {
            Text(localizedString(category.title), color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Text(localizedString(category.subtitle), color = TextMuted)
        }
    }
}

/**
 * The right panel: the rows of [category]. The panel scrolls with the row that has D-pad focus.
 */
@Composable
fun CategorySection(
    category: NewSettingsCategory,
    state: SettingsState,
    viewModel: SettingsViewModel,
    profiles: List<UserProfile>,
    focusZone: Int,
    categoryIndex: Int,
    itemIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // One scroll state for the whole panel. It is reset on category change and moved as focus
    // changes rows.
    val scrollState = rememberScrollState()
    // Reads the stored id on every composition. The screen's in-memory currentProfileId is not
    // passed here, so the active profile mark follows what is stored.
    val currentProfileId = LocalContext.current.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE).getInt("current_profile_id", 0)
    // Jumps to the top whenever the category changes so a new category never opens scrolled.
    LaunchedEffect(categoryIndex) { scrollState.scrollTo(0) }
    // Re-run whenever the focus zone or focused row changes.
    LaunchedEffect(focusZone, itemIndex) { animateContentScroll(focusZone, itemIndex, scrollState) }
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(SurfaceDark)
            .verticalScroll(scrollState)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        SettingsActionItem(category)
        // Categories with extra content get their own section. MY_ACCOUNT and ABOUT fall to the
        // generic list; LOGOUT shows only the sign-out message.
        when (category) {
            NewSettingsCategory.DEVICE_INFO -> StateOptionSection(state, focusZone, itemIndex, onSelect)
            NewSettingsCategory.PLAYER_SETTINGS -> SettingsContentSection(state, viewModel, focusZone, itemIndex, onSelect)
            NewSettingsCategory.PARENTAL_CONTROL -> StateChoiceSection(state, focusZone, itemIndex, onSelect)
            NewSettingsCategory.SYNCHRONIZATION -> StatePickerSection(state, focusZone, itemIndex, onSelect)
            NewSettingsCategory.DIAGNOSTICS -> SettingsDetailSection(state, viewModel, focusZone, itemIndex, onSelect)
            NewSettingsCategory.LOGOUT -> Text(localizedString(StringKey.SIGN_OUT_MESSAGE), color = TextLight)
            else -> SettingsList(state, settingsItemsFor(category, state, profiles, currentProfileId), focusZone, itemIndex, onSelect)
        }
    }
}

// Device info: id and key copy on click, model and Android version are read-only.
@Composable
fun StateOptionSection(state: SettingsState, focusZone: Int, itemIndex: Int, onSelect: (Int) -> Unit) {
    // An empty profile list is enough because only MY_ACCOUNT adds profile rows.
    SettingsList(state, settingsItemsFor(NewSettingsCategory.DEVICE_INFO, state, emptyList(), 0), focusZone, itemIndex, onSelect)
}

// Parental control: the switch and the PIN change both go through a PIN dialog.
@Composable
fun StateChoiceSection(state: SettingsState, focusZone: Int, itemIndex: Int, onSelect: (Int) -> Unit) {
    SettingsList(state, settingsItemsFor(NewSettingsCategory.PARENTAL_CONTROL, state, emptyList(), 0), focusZone, itemIndex, onSelect)
}

// Synchronization: cloud sync, cache size and clearing, proxy mode.
@Composable
fun StatePickerSection(state: SettingsState, focusZone: Int, itemIndex: Int, onSelect: (Int) -> Unit) {
    SettingsList(state, settingsItemsFor(NewSettingsCategory.SYNCHRONIZATION, state, emptyList(), 0), focusZone, itemIndex, onSelect)
}

// Player settings, then the language row (the last D-pad row of this category).
@Composable
fun SettingsContentSection(state: SettingsState, viewModel: SettingsViewModel, focusZone: Int, itemIndex: Int, onSelect: (Int) -> Unit) {
    // The language row comes after these three rows, so its index is items.size (3).
    val items = settingsItemsFor(NewSettingsCategory.PLAYER_SETTINGS, state, emptyList(), 0)
    SettingsList(state, items, focusZone, itemIndex, onSelect)
    // Outside zone 2 the focused index is -1, which never equals 3, so the row is not highlighted.
    // The language is toggled only when the choice differs from the current one: with "en"
    // current, choosing 1 does nothing and choosing 0 toggles to Spanish.
    SettingsRow(
        state, localizedString(StringKey.LANGUAGE), true, items.size, if (focusZone == 2) itemIndex else -1
    ) { choice ->
        if (choice != (if (viewModel.getCurrentLanguage() == "en") 1 else 0)) viewModel.toggleLanguage()
    }
}

// Diagnostics rows, then the result of the last full run.
@Composable
fun SettingsDetailSection(state: SettingsState, viewModel: SettingsViewModel, focusZone: Int, itemIndex: Int, onSelect: (Int) -> Unit) {
    SettingsList(state, settingsItemsFor(NewSettingsCategory.DIAGNOSTICS, state, emptyList(), 0), focusZone, itemIndex, onSelect)
    // Status of the last full run, shown by its enum constant name.
    state.diagnosticStatus?.let { Text("Estado: ${it.name}", color = Color.White, fontWeight = FontWeight.Bold) }
    // One line per recommendation, then the raw log lines in smaller, dimmer text.
    state.diagnosticRecommendations.forEach { Text("💡 $it", color = TextLight, fontSize = 13.sp) }
    state.diagnosticLogs.forEach { Text(it, color = TextMuted, fontSize = 12.sp) }
    // The copy and clear buttons appear only once there are logs.
    if (state.diagnosticLogs.isNotEmpty()) {
        val context = LocalContext.current
        Row {
            // Copies all log lines joined by newlines as one plain-text clip labelled "logs".
            TextButton(onClick = {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("logs", state.diagnosticLogs.joinToString("\n")))
            }, content = Singletons.`lambda-18`)
            // Clearing the results in the view model empties diagnosticLogs, which hides these
            // buttons on the next composition.
            TextButton(onClick = viewModel::clearDiagnosticResults, content = Singletons.`lambda-19`)
        }
    }
}

/**
 * The rows of a category, each drawn by its kind. A row clicked by touch reports its index, as
 * Enter on the D-pad row does.
 */
@Composable
fun SettingsList(
    state: SettingsState,
    items: List<SettingsItem>,
    focusZone: Int,
    itemIndex: Int,
    onItemSelected: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Rows are spaced 8 dp; each row's highlight depends on both focusZone and itemIndex.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items.forEachIndexed { index, item ->
            val isFocused = focusZone == 2 && itemIndex == index
            // Remembered per index and callback, so each row keeps a stable click action across
            // recompositions.
            val onClick = remember(index, onItemSelected) { IntCallbackAction(index, 0, onItemSelected) }
            // Each row kind has its own composable, and all of them end in SettingsItemRow.
            when (item) {
                is SettingsItem.Copyable -> CopyableItem(item, isFocused, onClick)
                is SettingsItem.Toggle -> ToggleItem(item, isFocused, onClick)
                is SettingsItem.Info -> InfoItem(item, isFocused, onClick)
                is SettingsItem.Action -> ActionItem(item, isFocused, onClick)
                is SettingsItem.Profile -> ProfileItem(item, isFocused, onClick)
            }
            // The full diagnostic shows its progress under its own row.
            if (item is SettingsItem.Action && item.isLoading && state.isRunningDiagnostics && state.diagnosticProgress > 0) {
                // Shown under every loading Action while the full diagnostic runs and has passed
                // 0. The progress runs 0-100 and is scaled to 0-1, e.g. 45 gives 0.45.
                LinearProgressIndicator(progress = { state.diagnosticProgress / 100f }, modifier = Modifier.fillMaxWidth())
            }
        }
    }
}

@Composable
fun CopyableItem(item: SettingsItem.Copyable, isFocused: Boolean, onClick: () -> Unit) {
    // Copyable rows never show the selected tint.
    SettingsItemRow(item.title, item.value, item.icon, false, isFocused, onClick, Singletons.`lambda-4` as @Composable () -> Unit)
}

@Composable
fun ToggleItem(item: SettingsItem.Toggle, isFocused: Boolean, onClick: () -> Unit) {
    // An enabled toggle also tints its icon with the accent color.
    SettingsItemRow(item.title, item.subtitle, item.icon, item.isEnabled, isFocused, onClick) {
        // A null onCheckedChange makes the switch display-only; the row's click does the toggling.
        Switch(checked = item.isEnabled, onCheckedChange = null)
    }
}

@Composable
fun InfoItem(item: SettingsItem.Info, isFocused: Boolean, onClick: () -> Unit) {
    // Only the warning icon (expiring account) gets the accent tint.
    SettingsItemRow(item.title, item.value, item.icon, item.icon == Icons.Default.Warning, isFocused, onClick)
}

@Composable
fun ActionItem(item: SettingsItem.Action, isFocused: Boolean, onClick: () -> Unit) {
    // A loading action shows a small spinner in place of its usual trailing content.
    SettingsItemRow(
        item.title, item.subtitle, item.icon, false, isFocused, onClick,
        if (item.isLoading) {
            { CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp) }
        } else {
            Singletons.`lambda-5` as @Composable () -> Unit
        }
    )
}

@Composable
fun ProfileItem(item: SettingsItem.Profile, isFocused: Boolean, onClick: () -> Unit) {
    // Avatar ids start at 1, so id 3 maps to index 2 of avatarLabels. An id outside 1-20 gives an
    // empty subtitle, which SettingsItemRow hides. Only the active profile gets trailing content.
    SettingsItemRow(
        item.profile.profileName, avatarLabels.getOrElse(item.profile.avatarId - 1) { "" }, Icons.Default.Person,
        item.isActive, isFocused, onClick, if (item.isActive) Singletons.`lambda-6` as @Composable () -> Unit else null
    )
}

@Composable
fun SettingsItemRow(
    title: String,
    subtitle: String,
    icon: ImageVector,
    isSelected: Boolean,
    isFocused: Boolean,
    onClick: () -> Unit,
    trailing: (@Composable () -> Unit)? = null
) {
    // One shape shared by the clip and the border so both follow the same corners.
    val shape = RoundedCornerShape(10.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (isFocused) primaryColor.copy(alpha = 0.35f) else CardSurface)
            .border(2.dp, if (isFocused) primaryColor else Color.Transparent, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selection only changes the icon tint; focus is shown by the row background and border.
        Icon(icon, contentDescription = null, tint = if (isSelected) accentColor else TextLight, modifier = Modifier.size(24.dp))
        Spacer(modifier = Modifier.width(16.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // An empty subtitle is left out, so the row shrinks to the title.
            if (subtitle.isNotEmpty()) Text(subtitle, color = TextMuted, fontSize = 13.sp)
        }
        // Drawn after the weighted text column, so it sits at the right edge.
        trailing?.invoke()
    }
}

/**
 * The language row: Español (0) and English (1). [selectedIndex] is this row's place among the
 * category's rows and [focusedIndex] the focused row, so the row is highlighted when they match.
 */
@Composable
fun SettingsRow(state: SettingsState, label: String, enabled: Boolean, selectedIndex: Int, focusedIndex: Int, onSelect: (Int) -> Unit) {
    // Only "en" selects English; any other language value shows Spanish as chosen.
    val chosen = if (state.currentLanguage == "en") 1 else 0
    val shape = RoundedCornerShape(10.dp)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (selectedIndex == focusedIndex) primaryColor.copy(alpha = 0.35f) else CardSurface)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.Language, contentDescription = null, tint = TextLight)
        Spacer(modifier = Modifier.width(16.dp))
        Text(label, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        listOf(StringKey.LANGUAGE_SPANISH, StringKey.LANGUAGE_ENGLISH).forEachIndexed { index, key ->
            val onClick = remember(onSelect, index) { SelectionAction(onSelect, index) }
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clip(shape)
                    .background(if (index == chosen) accentColor else Color.Transparent)
                    .clickable(enabled = enabled, onClick = onClick as () -> Unit)
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                Text(localizedString(key), color = Color.White)
            }
        }
    }
}

// A list of choices, the chosen one marked with a check.
@Composable
fun OptionsList(options: List<String>, selectedIndex: Int, focusedIndex: Int, onSelect: (Int) -> Unit) {
    // Touch reports the index of the clicked option through onSelect; focusedIndex only changes
    // the background.
    Column {
        options.forEachIndexed { index, label ->
            val onClick = remember(onSelect, index) { IntCallbackAction(index, 1, onSelect) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (index == focusedIndex) primaryColor.copy(alpha = 0.35f) else Color.Transparent)
                    .clickable(onClick = onClick)
            ) {
                // The selected option is drawn with a check mark; the others are padded to line up
                // with it.
                if (index == selectedIndex) {
                    CheckedOptionLabel(label)
                } else {
                    Text(label, color = TextLight, modifier = Modifier.padding(start = 48.dp, top = 10.dp, bottom = 10.dp))
                }
            }
        }
    }
}

/**
 * Asks for the parental PIN; [onSubmit] gets the typed PIN. [errorMessage] is shown under the
 * field when not empty.
 */
@Composable
fun ParentalPinDialog(errorMessage: String, onDismiss: () -> Unit, onSubmit: (String) -> Unit) {
    // Starts empty each time the dialog enters composition.
    val pin = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = Singletons.`lambda-7` as @Composable () -> Unit,
        text = {
            Column {
                OutlinedTextField(
                    value = pin.value,
                    onValueChange = ProfileFieldChangeHandler(1, pin),
                    label = Singletons.`lambda-20` as @Composable () -> Unit,
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
                // The screen passes its toast message here, so that text also appears at the
                // bottom of the screen.
                if (errorMessage.isNotEmpty()) Text(errorMessage, color = redLightColor)
            }
        },
        confirmButton = {
            TextButton(onClick = StateToggleAction(onSubmit, pin, 1), content = Singletons.`lambda-17`)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Singletons.`lambda-16`) }
    )
}

// Sets a new parental PIN: typed twice, four digits.
@Composable
fun SetPinDialog(onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    val newPin = remember { mutableStateOf("") }
    val confirmPin = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    // Rebuilt on every composition with the error texts in the current language. It gets both
    // fields and the error state to work with.
    val onSave = ProfileSaveAction(
        localizedString(StringKey.PINS_DONT_MATCH), localizedString(StringKey.PIN_MUST_BE_4), onConfirm, newPin, confirmPin, error
    )
    AlertDialog(
        onDismissRequest = onDismiss,
        title = Singletons.`lambda-8` as @Composable () -> Unit,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = newPin.value, onValueChange = ProfileFieldChangeHandler(3, newPin),
                    label = Singletons.`lambda-21` as @Composable () -> Unit, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
                OutlinedTextField(
                    value = confirmPin.value, onValueChange = ProfileFieldChangeHandler(4, confirmPin),
                    label = Singletons.`lambda-22` as @Composable () -> Unit, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                )
                // The error line appears only after a failed save has filled it.
                if (error.value.isNotEmpty()) Text(error.value, color = redLightColor)
            }
        },
        confirmButton = { TextButton(onClick = onSave, content = Singletons.`lambda-17`) },
        dismissButton = { TextButton(onClick = onDismiss, content = Singletons.`lambda-16`) }
    )
}

// What can be done with a profile of the account.
@Composable
fun ProfileOptionsDialog(profile: UserProfile, onUse: () -> Unit, onEdit: () -> Unit, onLock: () -> Unit, onDismiss: () -> Unit) {
    // Plain Dialog with a rounded dark surface; the option buttons come from
    // ProfileOptionsCardContent.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp), color = SurfaceDark) {
            Column {
                ProfileOptionsCardContent(profile, onUse, onEdit, onLock, onDismiss)
            }
        }
    }
}

/**
 * Creates a profile ([profile] null) or edits one. [onSave] gets name, avatar, kid flag and PIN
 * (null without one).
 */
@Composable
fun AddEditProfileDialog(profile: UserProfile?, onDismiss: () -> Unit, onSave: (String, Int, Boolean, String?) -> Unit) {
    // Initial values come from the profile, or are empty for a new one. remember has no key, so
    // later changes to profile do not reset them.
    val name = remember { mutableStateOf(profile?.profileName ?: "") }
    // The PIN switch starts on only when the profile has a non-empty PIN.
    val pinEnabled = remember { mutableStateOf(!profile?.pinCode.isNullOrEmpty()) }
    val pin = remember { mutableStateOf(profile?.pinCode ?: "") }
    // Avatar ids are 1-based, matching avatarLabels as ProfileItem reads them; a new profile
    // starts on the first avatar.
    val avatarIndex = remember { mutableIntStateOf(profile?.avatarId ?: 1) }
    val isKid = remember { mutableStateOf(profile?.isKid ?: false) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = (if (profile == null) Singletons.`lambda-10` else Singletons.`lambda-11`) as @Composable () -> Unit,
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = name.value, onValueChange = ProfileFieldChangeHandler(0, name),
                    label = Singletons.`lambda-23` as @Composable () -> Unit, singleLine = true
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.weight(1f)) { (Singletons.`lambda-24` as @Composable () -> Unit)() }
                    Switch(checked = isKid.value, onCheckedChange = ProfileFieldChangeHandler(2, isKid))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.weight(1f)) { (Singletons.`lambda-20` as @Composable () -> Unit)() }
                    // The switch updates both pinEnabled and the pin text through
                    // ProfileDialogCallback.
                    Switch(checked = pinEnabled.value, onCheckedChange = ProfileDialogCallback(pinEnabled, pin, 0))
                }
                // The PIN field shows only while the switch is on.
                if (pinEnabled.value) {
                    OutlinedTextField(
                        value = pin.value, onValueChange = ProfileFieldChangeHandler(1, pin),
                        label = Singletons.`lambda-20` as @Composable () -> Unit, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                    )
                }
                // Five columns of the 20 avatars give four rows inside 180 dp.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(5),
                    modifier = Modifier.height(180.dp),
                    content = ProfileDialogCallback(avatarIndex, avatarLabels, 2)
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = ProfileSaveAction(onSave, pinEnabled, pin, name, avatarIndex, isKid),
                content = Singletons.`lambda-15`
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = Singletons.`lambda-14`) }
    )
}
