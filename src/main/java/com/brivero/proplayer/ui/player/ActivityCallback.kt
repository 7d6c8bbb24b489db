/*
 * Maps an integer kind onto one of three PlayerActivity actions so one class can stand in for many
 * zero-argument lambdas.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.mutableStateOf

/** Single `Function0` host for several small [PlayerActivity] lambdas (kind selects the block). */
class ActivityCallback(private val activity: PlayerActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        // Kinds 0 and 9 wrap the URL, 7 and 10 the title, 8 and 11 the content id; 1, 3, 5 and 12
        // finish; 2, 4, 6 and any other value enter picture-in-picture. Each state kind builds a
        // new state holding the field's value at call time.
        return when (kind) {
            0 -> mutableStateOf(activity.streamUrl)
            1 -> activity.finish()
            2 -> activity.enterPipMode()
            3 -> activity.finish()
            4 -> activity.enterPipMode()
            5 -> activity.finish()
            6 -> activity.enterPipMode()
            7 -> mutableStateOf(activity.streamTitle)
            8 -> mutableStateOf(activity.contentId)
            9 -> mutableStateOf(activity.streamUrl)
            10 -> mutableStateOf(activity.streamTitle)
            11 -> mutableStateOf(activity.contentId)
            12 -> activity.finish()
            else -> { activity.enterPipMode() }
        }
    }
}
