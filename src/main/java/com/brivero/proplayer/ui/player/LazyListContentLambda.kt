/*
 * Fills the LazyListScope passed as p1 and always returns Unit. Modes 0 and 1 first add one header
 * item, then add one row for each element of the list in selectedState. Mode 2 and the default add
 * only rows, built from the list in itemsState. Each row composable receives that list, the player
 * manager and the other state object.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.Unit
import kotlin.jvm.functions.Function4

// Track list content for the movie (0, 2) and series (1, default) player screens
class LazyListContentLambda(

private val playerManager: IjkPlayerManager,

private val itemsState: MutableState<*>,

private val selectedState: MutableState<*>,

private val mode: Int

) : (Any?) -> Any {

/**
 * This constructor takes itemsState first and only reorders its arguments into the primary
 * constructor.
 */
constructor(
    itemsState: MutableState<*>,
    playerManager: IjkPlayerManager,
    selectedState: MutableState<*>,
    mode: Int
) : this(playerManager, itemsState, selectedState, mode)

@Suppress("UNCHECKED_CAST")

override fun invoke(p1: Any?): Any {

val scope =
    p1 as LazyListScope

when (this.mode) {

0 -> {

scope.item(
    content = composableLambdaInstance(
        -1583848457,
        true,
        MoviePlayerScreen25_16_1_1_1_1_1(
            this.playerManager,
            this.itemsState,
            this.selectedState)))

// The list is read once here, and the row count and every row lambda use this snapshot. A null or
// non-list value makes the cast throw.
val mappedList = this.selectedState.value as List<*>

// A null key gives Compose's default keys, which are based on position. Rows are therefore tracked
// by index, not by identity, so reordering the list rebinds rows by position.
scope.items(

    mappedList.size,

    null,

    MoviePlayerScreenItemsDefault3(

        MoviePlayerScreenItemsDefault1,

        mappedList

    ),

    composableLambdaInstance(
        -632812321,
        true,
        MoviePlayerScreenItemsDefault4(
            mappedList,
            this.playerManager,
            this.itemsState
        )) as Function4<Any?, Any, Any?, Any?>

)

}

1 -> {

    scope.item(
        content = composableLambdaInstance(
            1231875679,
            true,
            SeriesPlayerScreen25_16_1_1_1_1_1(
                this.playerManager,
                this.itemsState,
                this.selectedState
            )
        )
    )

    // This branch reads the list the same way as mode 0 and has the same cast rule. It differs
    // only in which header and row classes it builds.
    val mappedList =
        this.selectedState.value as List<*>

    scope.items(

        mappedList.size,

        null,

        SeriesPlayerScreenItemsDefault3(
            SeriesPlayerScreenItemsDefault1,
            mappedList
        ),

        composableLambdaInstance(
            -632812321,
            true,
            SeriesPlayerScreenItemsDefault4(
                mappedList,
                this.playerManager,
                this.itemsState
            )) as Function4<Any?, Any, Any?, Any?>

    )

}

2 -> {

// The roles of the two states are swapped compared with modes 0 and 1. Rows come from itemsState,
// and each row receives selectedState.
val mappedList = this.itemsState.value as List<*>
scope.items(
    mappedList.size,
    null,
    MoviePlayerScreen14ItemsDefault3(
        MoviePlayerScreen14ItemsDefault1,
        mappedList
    ),
    composableLambdaInstance(
        -632812321,
        true,
        MoviePlayerScreen14ItemsDefault4(
            mappedList,
            this.playerManager,
            this.selectedState
        )) as Function4<Any?, Any, Any?, Any?>
)

}

else -> {

    // A null or non-list value in itemsState makes this cast throw before any row is added.
    val mappedList =
        this.itemsState.value as List<*>

    scope.items(

        mappedList.size,

        null,

        SeriesPlayerScreen14ItemsDefault3(
            SeriesPlayerScreen14ItemsDefault1,
            mappedList
        ),

        composableLambdaInstance(
            -632812321,
            true,
            SeriesPlayerScreen14ItemsDefault4(
                mappedList,
                this.playerManager,
                this.selectedState
            )) as Function4<Any?, Any, Any?, Any?>

    )

}

}

return Unit

}

}
