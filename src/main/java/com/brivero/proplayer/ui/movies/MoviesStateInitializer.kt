/*
 * Supplies initial values for remembered state and empty callbacks, with kind choosing which one.
 * Many kinds return Unit as no-op handlers. Others create a fresh MutableState or MutableIntState,
 * so each call yields a new state holder.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.brivero.proplayer.data.security.SecureConfig
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.ui.components.ActivePanel
import com.brivero.proplayer.ui.theme.Defaults

import kotlin.time.AbstractLongTimeSource

/** Initial values and no-op callbacks, selected by [kind]. */
class MoviesStateInitializer : () -> Any? {
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * The time source is not stored; this constructor only fixes kind 27, whose result is 0L.
     */
    constructor(source: AbstractLongTimeSource) {
        this.kind = 27
    }

    /**
     * Any kind not listed, including negative ones, returns SecureConfig.panelUrl.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> Unit
            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> Unit
            5 -> Unit
            6 -> Unit
            7 -> Unit
            8 -> mutableStateOf(false)
            9 -> {
                SecureLogger.d("PlayerScreen", "First frame rendered")
                Unit
            }
            10 -> Unit
            11 -> mutableStateOf(false)
            12 -> mutableStateOf(false)
            13 -> Unit
            14 -> mutableStateOf("")
            15 -> mutableStateOf(false)
            16 -> Unit
            17 -> Unit
            18 -> mutableStateOf(false)
            19 -> mutableStateOf("")
            20 -> Unit
            21 -> mutableStateOf(ActivePanel.CATEGORIES)
            22 -> mutableStateOf("___recientes_agregadas___")
            23 -> mutableIntStateOf(0)
            24 -> mutableIntStateOf(0)
            25 -> Defaults
            // Builds a map from each directionality's value to its entry, for lookups by value.
            26 -> CharDirectionality.entries.associateBy { it.value }
            27 -> 0L
            else -> SecureConfig.panelUrl
        }
    }
}
