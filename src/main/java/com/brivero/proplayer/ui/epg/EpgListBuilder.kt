/*
 * Fills a lazy list or a lazy grid from one stored items list, depending on which constructor
 * built the object: the first sets type 0 for category rows, the second type 1 for a grid of
 * TmdbSearchResult entries. On invoke the argument is cast to the matching LazyListScope or
 * LazyGridScope, and one item slot is declared per list entry. Each slot draws through a content
 * object built from the stored extras and the selection callback.
 */
package com.brivero.proplayer.ui.epg

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import com.brivero.proplayer.data.model.Category
import com.brivero.proplayer.ui.components.ItemKeyFunction
import com.brivero.proplayer.ui.requests.ContentGridIndexLookup
import com.brivero.proplayer.ui.requests.ContentGridIndexedItem
import com.brivero.proplayer.ui.requests.ContentGridItemContent
import com.brivero.proplayer.ui.requests.TmdbSearchResult

class EpgListBuilder : (Any?) -> Any? {
    /**
     * Fixed by the constructor, never passed in, so the stored fields always match the branch
     * invoke takes.
     */
    val type: Int
    val itemsList: List<Any?>
    val extra1: Any?
    val extra2: Any?
    val extra3: Any?
    val onItemSelected: Function1<*, *>

    constructor(
        itemsList: List<Any?>,
        extra1: Category?,
        extra2: FocusRequester,
        extra3: () -> Unit,
        onItemSelected: Function1<*, *>
    ) {
        type = 0
        this.itemsList = itemsList
        this.extra1 = extra1
        this.extra2 = extra2
        this.extra3 = extra3
        this.onItemSelected = onItemSelected
    }

    /**
     * The grid branch later treats extra1 as a map keyed by Int, extra2 as FocusRequester entries
     * and extra3 as a MutableState<Int>; the declared types are wider, so a wrong element type
     * fails only when it is used.
     */
    constructor(
        itemsList: List<Any?>,
        extra1: Map<*, *>,
        extra2: List<*>,
        onItemSelected: Function1<*, *>,
        extra3: MutableState<*>
    ) {
        type = 1
        this.itemsList = itemsList
        this.extra1 = extra1
        this.extra2 = extra2
        this.onItemSelected = onItemSelected
        this.extra3 = extra3
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // The grid branch keys items through ContentGridIndexedItem over the same itemsList, so item
        // identity survives reordering there.
        return when (type) {

            0 -> {
                // The content object is built once per invoke and shared by every slot, each of
                // which calls it with its own item scope and index.
                val item = CategoryItemContent(
                            itemsList as List<Category>,
                            extra1 as Category?,
                            extra2 as FocusRequester,
                            extra3 as () -> Unit,
                            onItemSelected as (Category) -> Unit
                        )
                (p1 as LazyListScope).items(
                    count = itemsList.size,
                    key = null,
                    contentType = CategoryItemContentType(itemsList as List<Category>),
                    itemContent = { index -> item(this, index) }
                )
            }

            else -> {
                val item = ContentGridItemContent(
                            itemsList as List<TmdbSearchResult>,
                            extra1 as Map<Int, *>,
                            extra2 as List<FocusRequester>,
                            onItemSelected as (TmdbSearchResult) -> Unit,
                            extra3 as MutableState<Int>
                        )
                (p1 as LazyGridScope).items(
                    count = itemsList.size,
                    key = ContentGridIndexedItem(
                        ItemKeyFunction(11),
                        itemsList
                    ) as (Int) -> Any,
                    span = null,
                    contentType = ContentGridIndexLookup(itemsList),
                    itemContent = { index -> item(this, index) }
                )
            }
        }
    }
}
