/*
 * Each call returns a new mutableStateOf holding initialValue; both mode branches build it the
 * same way.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.mutableStateOf

class MutableStateFactoryLambda(private val initialValue: String, private val mode: Int) : Function0<Any> {

    override fun invoke(): Any {
        return when (mode) {
            0 -> mutableStateOf(this.initialValue)
            else -> mutableStateOf(this.initialValue)
        }
    }
}
