package com.brivero.proplayer.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel
import com.brivero.proplayer.ui.theme.accentColor

/**
 * Accent-coloured button whose click runs ProfileActionLambda
 * with the settings state it was created with.
 */
internal class ProfileButtonLambda(
    private val preferences: android.content.SharedPreferences,
    private val index: MutableIntState,
    private val profile: MutableState<UserProfile?>,
    private val flag: MutableState<Boolean>,
    private val model: ProfileSelectionViewModel
) {

    @Composable
    fun Content(content: @Composable RowScope.() -> Unit) {
        // Recreated only when the view model or the preferences instance changes
        val cachedFunc = androidx.compose.runtime.remember(model, preferences) {
            // index, profile and flag are captured at creation, so passing different state objects
            // while model and preferences stay the same keeps using the earlier ones.
            ProfileActionLambda(preferences, index, profile, flag, model)
        }
        // Passing the remembered instance gives the Button the same onClick object on every
        // recomposition.
        Button(onClick = cachedFunc, colors = ButtonDefaults.buttonColors(containerColor = accentColor), content = content)
    }
}
