/*
 * Shows the account's profiles as a focusable card row on a TV screen and lets the user open,
 * create, edit, lock or delete them. The profile list, loading flag and error come from
 * ProfileSelectionViewModel; the screen keeps its own state for the selected index, the profile
 * waiting for a PIN, the profile whose options are open, and the dialog flags. A profile with a
 * non-empty pinCode goes through PinDialog, whose check compares the typed PIN with pinCode and
 * only then calls selectProfile and onNavigateToSync. ProfileItemCard and AddProfileCard share
 * ProfileCardFrame for focus, Left/Right moves and clicks. AddProfileDialog collects a name, an
 * optional 4-digit PIN and the kid flag.
 */
package com.brivero.proplayer.ui.profiles

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.brivero.proplayer.R
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.ui.components.PlayerActionLambda
import com.brivero.proplayer.ui.settings.AddEditProfileDialog
import com.brivero.proplayer.ui.settings.DialogToggleAction
import com.brivero.proplayer.ui.settings.FlagResetAction
import com.brivero.proplayer.ui.settings.ProfileActionLambda
import com.brivero.proplayer.ui.settings.ProfileOptionsCardContent
import com.brivero.proplayer.ui.settings.ProfileUpdateHandler
import com.brivero.proplayer.ui.theme.darkGreenColor
import com.brivero.proplayer.ui.theme.lightGrayColor
import com.brivero.proplayer.ui.theme.primaryColor
import com.brivero.proplayer.ui.theme.redLightColor
import com.brivero.proplayer.ui.theme.scrimColor
import com.brivero.proplayer.ui.theme.whiteColor

/**
 * Profiles of the account, from the panel. A profile with a PIN asks it first; the Menu key on a
 * profile opens its options (use, edit, lock, delete). The last card creates a profile.
 */
@Composable
fun ProfileSelectionScreen(
    viewModel: ProfileSelectionViewModel = hiltViewModel(),
    onNavigateToSync: () -> Unit
) {
    // The profiles are kept as the State object rather than delegated, so the helpers it is passed
    // to read its current value themselves.
    val profiles = viewModel.profiles.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    // Index 0 to size-1 are profiles and index size is the add card; with 3 profiles, index 3 is
    // the add card.
    val selectedIndex = remember { mutableIntStateOf(0) }
    // While set, PinDialog is shown for this profile; it goes back to null on dismiss or on a
    // correct PIN.
    val pinProfile = remember { mutableStateOf<UserProfile?>(null) }
    val showCreateDialog = remember { mutableStateOf(false) }
    // The profile that the options dialog and the edit dialog act on; closing the options leaves
    // it set, so the edit dialog opened from there still has it.
    val optionsProfile = remember { mutableStateOf<UserProfile?>(null) }
    val showOptions = remember { mutableStateOf(false) }
    val showEditDialog = remember { mutableStateOf(false) }
    // This is the same preferences file whose session keys the start test writes;
    // current_profile_id is read once, on first composition, and is 0 when unset.
    val prefs = LocalContext.current.getSharedPreferences("nf_pro_player", Context.MODE_PRIVATE)
    val currentProfileId = remember { mutableIntStateOf(prefs.getInt("current_profile_id", 0)) }
    // One requester per profile plus the add card.
    val focusRequesters = remember(profiles.value.size) { List(profiles.value.size + 1) { FocusRequester() } }

    // Keyed on the list, so it runs again whenever a different profile list arrives, such as after
    // loading, creating or deleting.
    LaunchedEffect(profiles.value) {
        focusFirstProfile(selectedIndex.intValue, focusRequesters, profiles)
    }

    // A preview handler on the outer Box sees key events before the focused card, so Menu works
    // whichever card has focus; returning true consumes the key.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(darkGreenColor)
            .onPreviewKeyEvent { event ->
                val index = selectedIndex.intValue
                // Only KeyDown counts, so one press opens the options once. The index < size guard
                // skips the add card and an empty list: with 0 profiles, index 0 is not below 0.
                if (event.type == KeyEventType.KeyDown && event.key == Key.Menu && index < profiles.value.size) {
                    optionsProfile.value = profiles.value[index]
                    showOptions.value = true
                    true
                } else false
            },
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text("¿Quién está viendo?", color = whiteColor, fontSize = 32.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(32.dp))
            // The row gets size + 1 items, one per profile plus the add card, matching the focus
            // requester list.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(24.dp),
                content = ProfileListLazyRowContent(
                    profiles,
                    focusRequesters,
                    viewModel,
                    onNavigateToSync,
                    profiles.value.size + 1,
                    selectedIndex,
                    pinProfile,
                    showCreateDialog
                )
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The spinner shows while loading, and the error text appears only when the error is
            // non-null.
            if (isLoading) CircularProgressIndicator(color = primaryColor, modifier = Modifier.size(32.dp))
            error?.let { Text(it, color = redLightColor, fontSize = 14.sp) }
        }

        // The verify lambda returns its result to PinDialog, so a wrong PIN leaves the dialog
        // open.
        pinProfile.value?.let { profile ->
            PinDialog(
                profile.profileName,
                { pinProfile.value = null },
                { pin ->
                    val verified = pin == profile.pinCode
                    // Clearing pinProfile first closes the dialog before the profile is selected
                    // and the sync screen is reached.
                    if (verified) {
                        pinProfile.value = null
                        viewModel.selectProfile(profile)
                        onNavigateToSync()
                    }
                    verified
                }
            )
        }

        if (showCreateDialog.value) {
            AddProfileDialog({ showCreateDialog.value = false }, CreateProfileHandler(viewModel, showCreateDialog))
        }

        // The profile is read once into a local, so the null check covers both dialogs below.
        val options = optionsProfile.value
        if (showEditDialog.value && options != null) {
            AddEditProfileDialog(options, FlagResetAction(1, showEditDialog), ProfileUpdateHandler(optionsProfile, viewModel, showEditDialog))
        }
        if (showOptions.value && options != null) {
            // Dismissing only clears showOptions; optionsProfile stays, as the edit dialog needs
            // it.
            Dialog(onDismissRequest = { showOptions.value = false }) {
                Card(colors = CardDefaults.cardColors(containerColor = scrimColor)) {
                    ProfileOptionsCardContent(
                        options,
                        onSelectPrimary = {
                            showOptions.value = false
                            if (!options.pinCode.isNullOrEmpty()) {
                                pinProfile.value = options
                            } else {
                                viewModel.selectProfile(options)
                                onNavigateToSync()
                            }
                        },
                        onSelectSecondary = DialogToggleAction(showOptions, showEditDialog, 1),
                        onSelectLock = DialogToggleAction(showOptions, showEditDialog, 0),
                        onCancel = { showOptions.value = false }
                    )
                    // The delete action gets the preferences and the current profile id together
                    // with the dialog state and the view model.
                    TextButton(
                        onClick = ProfileActionLambda(prefs, currentProfileId, optionsProfile, showOptions, viewModel),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .padding(bottom = 16.dp)
                    ) {
                        Text("Eliminar perfil", color = redLightColor)
                    }
                }
            }
        }
    }
}

/**
 * Card of one profile. Focus marks it selected, Left/Right move the selection through [onMove],
 * and a click (Enter) opens it.
 */
@Composable
fun ProfileItemCard(
    profile: UserProfile,
    isSelected: Boolean,
    focusRequester: FocusRequester,
    onFocused: () -> Unit,
    onClick: () -> Unit,
    onMove: (Int) -> Unit
) {
    // The frame handles focus, keys and clicks; the content here is the avatar circle, the name
    // and an optional lock.
    ProfileCardFrame(isSelected, focusRequester, onFocused, onClick, onMove) {
        Box(
            modifier = Modifier
                .size(96.dp)
                .background(if (profile.isKid) Color(0xFFFFA726) else primaryColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // Shows the first letter uppercased: "ana" becomes "A", and an empty name shows an
            // empty circle.
            Text(profile.profileName.take(1).uppercase(), color = whiteColor, fontSize = 40.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(profile.profileName, color = whiteColor, fontSize = 18.sp)
            if (!profile.pinCode.isNullOrEmpty()) {
                Icon(Icons.Default.Lock, contentDescription = "PIN", tint = lightGrayColor, modifier = Modifier.padding(start = 6.dp).size(16.dp))
            }
        }
    }
}

/** The last card of the row: opens the create dialog. */
@Composable
fun AddProfileCard(
    isSelected: Boolean,
    focusRequester: FocusRequester,
    onFocused: () -> Any?,
    onClick: () -> Any?,
    onMove: (Int) -> Any?
) {
    // The callbacks may return a value; they are wrapped in lambdas so ProfileCardFrame gets
    // Unit-returning functions, and the results are dropped.
    ProfileCardFrame(isSelected, focusRequester, { onFocused() }, { onClick() }, { onMove(it) }) {
        Box(
            modifier = Modifier
                .size(96.dp)
                .border(2.dp, lightGrayColor, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Default.Add, contentDescription = null, tint = lightGrayColor, modifier = Modifier.size(48.dp))
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text("Añadir perfil", color = lightGrayColor, fontSize = 18.sp)
    }
}

/**
 * Border comes before padding, so the 3dp selection border sits outside the 12dp inner padding.
 * focusRequester and onFocusChanged come before focusable, so they attach to this card's focus
 * target and onFocused runs each time the card gains focus.
 */
@Composable
private fun ProfileCardFrame(
    isSelected: Boolean,
    focusRequester: FocusRequester,
    onFocused: () -> Unit,
    onClick: () -> Unit,
    onMove: (Int) -> Unit,
    content: @Composable () -> Unit
) {
    Column(
        modifier = Modifier
            .width(140.dp)
            .border(3.dp, if (isSelected) whiteColor else Color.Transparent, RoundedCornerShape(12.dp))
            .padding(12.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { if (it.isFocused) onFocused() }
            .onPreviewKeyEvent { event ->
                when {
                    // Non-KeyDown events pass through, so each press moves the selection once and
                    // KeyUp does not move it again.
                    event.type != KeyEventType.KeyDown -> false
                    // Consuming Left/Right keeps the default focus search from also moving, so
                    // onMove alone decides the next card.
                    event.key == Key.DirectionLeft -> { onMove(-1); true }
                    event.key == Key.DirectionRight -> { onMove(1); true }
                    else -> false
                }
            }
            .clickable(onClick = onClick)
            .focusable(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The caller's content is laid out inside the frame's centred column.
        content()
    }
}

/** Asks a profile's 4-digit PIN on a keypad; [onVerify] answers whether the PIN is right. */
@Suppress("UNCHECKED_CAST")
@Composable
fun PinDialog(profileName: String, onDismiss: () -> Unit, onVerify: (String) -> Boolean) {
    // Both values live only while the dialog is composed, so a new PinDialog starts with an empty
    // PIN and no error.
    val pin = remember { mutableStateOf("") }
    val error = remember { mutableStateOf("") }
    // chunked(3) on these 12 labels gives four rows: 1-2-3, 4-5-6, 7-8-9 and DEL-0-OK.
    val keys = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "DEL", "0", "OK")
    Dialog(onDismissRequest = onDismiss) {
        Card(colors = CardDefaults.cardColors(containerColor = scrimColor)) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("PIN de $profileName", color = whiteColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                // One filled dot per typed digit and a hollow one for each of the remaining 4, so
                // 2 digits show ●●○○; repeat needs a PIN of at most 4 characters, or its count
                // would be negative.
                Text("●".repeat(pin.value.length) + "○".repeat(4 - pin.value.length), color = whiteColor, fontSize = 28.sp)
                if (error.value.isNotEmpty()) Text(error.value, color = redLightColor)
                keys.chunked(3).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        row.forEach { key ->
                            Button(
                                onClick = PlayerActionLambda(key, onVerify, pin, error, 0) as () -> Unit,
                                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF333333)),
                                modifier = Modifier.width(72.dp)
                            ) {
                                Text(key)
                            }
                        }
                    }
                }
                // Cancel calls the same onDismiss as a tap outside the dialog.
                TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel), color = lightGrayColor) }
            }
        }
    }
}

/** Name, optional 4-digit PIN and kid flag; [onCreate] gets the PIN as null when left empty. */
@Composable
fun AddProfileDialog(onDismiss: () -> Unit, onCreate: (String, String?, Boolean) -> Unit) {
    // Inputs start empty each time the dialog is composed again.
    val name = remember { mutableStateOf("") }
    val pin = remember { mutableStateOf("") }
    val isKid = remember { mutableStateOf(false) }
    Dialog(onDismissRequest = onDismiss) {
        Card(colors = CardDefaults.cardColors(containerColor = scrimColor)) {
            Column(
                modifier = Modifier
                    .width(360.dp)
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text("Perfil", color = whiteColor, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                OutlinedTextField(
                    value = name.value,
                    onValueChange = { name.value = it },
                    label = { Text("Nombre") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                // Any change that makes the value longer than 4 characters or adds a non-digit is
                // dropped whole, so typing "12a" keeps "12"; an empty value passes, as all is true
                // on an empty string.
                OutlinedTextField(
                    value = pin.value,
                    onValueChange = { if (it.length <= 4 && it.all(Char::isDigit)) pin.value = it },
                    label = { Text("PIN (opcional)") },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    modifier = Modifier.fillMaxWidth()
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = isKid.value, onCheckedChange = { isKid.value = it })
                    Text("Perfil infantil", color = whiteColor)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel), color = lightGrayColor) }
                    // Enabled only for a non-blank name and a PIN that is empty or exactly 4
                    // digits, so "123" disables it. The name is trimmed and an empty PIN is sent
                    // as null.
                    Button(
                        onClick = { onCreate(name.value.trim(), pin.value.ifEmpty { null }, isKid.value) },
                        enabled = name.value.isNotBlank() && (pin.value.isEmpty() || pin.value.length == 4),
                        colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
                    ) {
                        Text("Guardar")
                    }
                }
            }
        }
    }
}
