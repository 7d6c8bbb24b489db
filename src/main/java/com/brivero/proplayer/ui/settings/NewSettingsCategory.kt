package com.brivero.proplayer.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.NetworkCheck
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Sync
import androidx.compose.ui.graphics.vector.ImageVector
import com.brivero.proplayer.data.localization.StringKey

/**
 * The categories of the settings screen, in screen order, each with its localized title and
 * subtitle. LOGOUT has no items: choosing it asks to sign out.
 */
enum class NewSettingsCategory(val title: StringKey, val subtitle: StringKey, val icon: ImageVector) {
    MY_ACCOUNT(StringKey.MY_ACCOUNT, StringKey.PROFILE_SUBSCRIPTION_STATUS, Icons.Default.AccountCircle),
    DEVICE_INFO(StringKey.DEVICE_INFO, StringKey.MAC_KEY_SYSTEM_INFO, Icons.Default.Devices),
    PLAYER_SETTINGS(StringKey.PLAYER_SETTINGS, StringKey.ENGINE_SPEED_TEST, Icons.Default.PlayCircle),
    PARENTAL_CONTROL(StringKey.PARENTAL_CONTROL, StringKey.PIN_RESTRICTIONS, Icons.Default.Lock),
    SYNCHRONIZATION(StringKey.SYNCHRONIZATION, StringKey.CLOUD_SYNC_CACHE, Icons.Default.Sync),
    DIAGNOSTICS(StringKey.DIAGNOSTICS, StringKey.NETWORK_MEMORY_LOGS, Icons.Default.NetworkCheck),
    ABOUT(StringKey.ABOUT, StringKey.VERSION_UPDATES, Icons.Default.Info),
    LOGOUT(StringKey.SIGN_OUT, StringKey.EXIT_ACCOUNT, Icons.AutoMirrored.Filled.Logout);

    companion object {
        // The categories the D-pad moves through, top to bottom.
        val navigable: List<NewSettingsCategory> = entries
    }
}
