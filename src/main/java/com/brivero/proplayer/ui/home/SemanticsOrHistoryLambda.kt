/*
 * Works either as a semantics block or as a WatchHistoryItem predicate, chosen by caseIndex. text
 * is the content description in cases 0 and 1, which return Unit. In the other cases text is the
 * stream id to match, and the result is a Boolean.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.local.WatchHistoryItem

class SemanticsOrHistoryLambda(
    val text: String,
    val caseIndex: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = text
                Unit
            }

            1 -> {
                (p1 as SemanticsPropertyReceiver).contentDescription = text
                Unit
            }

            2 -> {
                val streamId = text
                val item = p1 as WatchHistoryItem
                // This is an exact match, so text "42" matches only id "42".
                item.id == streamId
            }

            3 -> {
                val streamId = text
                val item = p1 as WatchHistoryItem
                item.id == streamId
            }

            4 -> {
                val streamId = text
                val item = p1 as WatchHistoryItem
                // Only series entries match, and only the part of the id before the first
                // underscore is compared. Ids "123_2_5" and "123" both yield "123", since
                // substringBefore returns the whole id when it has no underscore.
                item.type == "series" && item.id.substringBefore("_") == streamId
            }

            else -> {
                val streamId = text
                val item = p1 as WatchHistoryItem
                item.type == "series" && item.id.substringBefore("_") == streamId
            }
        }
    }
}
