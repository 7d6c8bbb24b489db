/*
 * Two-argument callback whose meaning depends on the branch. Branch 0 stores a channel and its
 * index, branch 1 stores a category index and a channel index, and any other branch stores an
 * error code and message as state values and logs them.
 */
package com.brivero.proplayer.ui.livetv

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.security.SecureLogger

class LiveTvSelectionHandler(val branch: Int, val categoryIndex: MutableState<*>, val selectedChannel: MutableState<*>) : (Any?, Any?) -> Unit {
    constructor(p1: MutableIntState, p2: MutableIntState) : this(1, p1, p2)

    /**
     * The two states are swapped: the first argument becomes selectedChannel and the second
     * categoryIndex, with the branch taken from the third argument.
     */
    constructor(p1: MutableState<*>, p2: MutableState<*>, p3: Int) : this(p3, p2, p1)

    override fun invoke(p1: Any?, p2: Any?) {
        when (branch) {
            0 -> {
            val categoryIndex = categoryIndex as MutableIntState
            val channel = p1 as LiveStream
            val index = p2 as Int
            (selectedChannel as MutableState<Any?>).value = channel
            // The index is written after the channel, into the second constructor argument's int
            // state.
            categoryIndex.intValue = index
        }
            1 -> {
            val categoryIndex = categoryIndex as MutableIntState
            val selectedChannel = selectedChannel as MutableIntState
            val catIndex = p1 as Int
            val chanIndex = p2 as Int
            categoryIndex.intValue = catIndex
            selectedChannel.intValue = chanIndex
        }
            else -> {
            val code = p1 as Int
            val msg = p2 as String
            (selectedChannel as MutableState<Any?>).value = code.toString()
            (categoryIndex as MutableState<Any?>).value = msg
            // The code is stored as text, so code 404 appears in state as "404" with the message
            // alongside.
            SecureLogger.d("PlayerScreen", "Error details captured: code=$code, msg=$msg")
        }
        }
    }
}
