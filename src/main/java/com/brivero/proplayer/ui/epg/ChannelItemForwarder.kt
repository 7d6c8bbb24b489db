/*
 * Adapts a callback held as an untyped Function1 to a plain (Any?) -> Unit and picks the argument
 * type from the type code: 0 and 2 forward a LiveStream, 1, 4 and 5 a TmdbItem, 3 a
 * WatchHistoryItem, 6 an Int, and any other code a String.
 */
package com.brivero.proplayer.ui.epg

import com.brivero.proplayer.data.api.TmdbItem
import com.brivero.proplayer.data.local.WatchHistoryItem
import com.brivero.proplayer.data.model.LiveStream

@Suppress("UNCHECKED_CAST")
class ChannelItemForwarder(
    val callback: Function1<*, *>,
    val type: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // The callback cast is unchecked and only proves it is a Function1, so the cast of p1 is
        // the real check: a null or wrongly typed p1 throws before the callback runs.
        when (type) {
            0 -> {
                callback as (LiveStream) -> Unit
                callback(p1 as LiveStream)
            }

            1 -> {
                callback as (TmdbItem) -> Unit
                callback(p1 as TmdbItem)
            }

            2 -> {
                callback as (LiveStream) -> Unit
                callback(p1 as LiveStream)
            }

            3 -> {
                callback as (WatchHistoryItem) -> Unit
                callback(p1 as WatchHistoryItem)
            }

            4 -> {
                callback as (TmdbItem) -> Unit
                callback(p1 as TmdbItem)
            }

            5 -> {
                callback as (TmdbItem) -> Unit
                callback(p1 as TmdbItem)
            }

            6 -> {
                callback as (Int) -> Unit
                callback(p1 as Int)
            }

            else -> {
                callback as (String) -> Unit
                callback(p1 as String)
            }
        }
    }
}
