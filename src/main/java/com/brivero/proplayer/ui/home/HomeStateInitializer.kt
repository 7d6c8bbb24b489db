/*
 * Supplies a starting value for each caseIndex, either a new Compose state holder or a value from
 * a view model. Most indexes yield Unit. Indexes 7, 23 and 28 give a false Boolean state, 22 and
 * any unlisted index an empty String state, 24 a state set to ActivePanel.CATEGORIES, and 25 a
 * fixed text state.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.brivero.proplayer.ui.components.ActivePanel
import com.brivero.proplayer.ui.livetv.LiveTvViewModel

class HomeStateInitializer(
    val caseIndex: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> { HomeViewModel.noOpCallback() }
            1 -> { Unit }
            2 -> { Unit }
            3 -> { Unit }
            4 -> { Unit }
            5 -> { Unit }
            6 -> { Unit }
            7 -> { mutableStateOf(false) }
            8 -> { Unit }
            9 -> { Unit }
            10 -> { Unit }
            11 -> { Unit }
            12 -> { Unit }
            13 -> { Unit }
            14 -> { Unit }
            15 -> { Unit }
            16 -> { Unit }
            17 -> LiveTvViewModel.guidedCallback()
            18 -> { Unit }
            19 -> { Unit }
            20 -> { Unit }
            21 -> { Unit }
            22 -> { mutableStateOf("") }
            23 -> { mutableStateOf(false) }
            24 -> { mutableStateOf(ActivePanel.CATEGORIES) }
            25 -> { mutableStateOf("___continuar___") }
            // Indexes 26 and 27 start at 0; mutableIntStateOf holds a primitive Int, so the value
            // is not boxed.
            26 -> { mutableIntStateOf(0) }
            27 -> { mutableIntStateOf(0) }
            28 -> { mutableStateOf(false) }
            else -> mutableStateOf("")
        }
    }
}
