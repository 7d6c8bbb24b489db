/*
 * Defines the closed set of row kinds a settings list can hold, each carrying only the data its
 * own row needs.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.ui.graphics.vector.ImageVector
import com.brivero.proplayer.data.model.UserProfile

sealed class SettingsItem {
    /**
     * Pairs a user profile with a flag telling whether it is the active one.
     */
    data class Profile(
        val profile: UserProfile,
        val isActive: Boolean
    ) : SettingsItem()
    
    data class Copyable(
        val title: String,
        val value: String,
        val icon: ImageVector
    ) : SettingsItem()
    
    data class Toggle(
        val title: String,
        val subtitle: String,
        val icon: ImageVector,
        val isEnabled: Boolean
    ) : SettingsItem()
    
    /**
     * Unlike Info, an Action row also carries an isLoading flag.
     */
    data class Action(
        val title: String,
        val subtitle: String,
        val icon: ImageVector,
        val isLoading: Boolean
    ) : SettingsItem()
    
    data class Info(
        val title: String,
        val value: String,
        val icon: ImageVector
    ) : SettingsItem()
}
