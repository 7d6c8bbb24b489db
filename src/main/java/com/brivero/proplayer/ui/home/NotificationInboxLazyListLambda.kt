/*
 * Fills a LazyListScope with the notification inbox: an optional update row first, then one row
 * for each entry of items. Every row receives the same indexState and offsetState objects.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableIntState

import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.ui.components.ItemKeyFunction

class NotificationInboxLazyListLambda(
    val update: AppUpdate?,
    val items: List<Any>,
    val indexState: MutableIntState,
    val offsetState: MutableIntState,
    val showHeader: Boolean
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val lazyListScope = p1 as LazyListScope
        val update = this.update
        if (update != null) {
            // Lazy list keys must be unique, so no key produced by ItemKeyFunction(1) may equal
            // "update".
            lazyListScope.item(key = "update") {
                notificationInboxUpdateItem(
                    update = update,
                    indexState = indexState,
                    offsetState = offsetState
                )
            }
        }
        // ItemKeyFunction(1) builds each row's key from its index and item. Each row gets the
        // whole list plus its index rather than the item alone, and showHeader goes to every row
        // unchanged.
        lazyListScope.itemsIndexed(
            items = items,
            key = ItemKeyFunction(1) as (Int, Any) -> Any
        ) { index, _ ->
            notificationInboxItemContent(
                items = items,
                showHeader = showHeader,
                indexState = indexState,
                offsetState = offsetState,
                index = index
            )
        }
    }
}
