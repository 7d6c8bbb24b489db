/*
 * Handles PIN-guarded access to series categories through one function object whose behaviour is
 * fixed by the constructor used. The index-selection form opens an unlocked category directly. For
 * a locked category it instead stores the index and the "open" action in shared state and shows
 * the PIN dialog. The PIN-check form acts on whatever index and action are pending once the view
 * model accepts the PIN, then clears them.
 */
package com.brivero.proplayer.ui.series

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.Category

/**
 * Callback para la comprobación del PIN y la selección de categorías bloqueadas
 */
class CategoryLockCallback private constructor(
    private val mode: Int,
    private val viewModel: SeriesViewModel,
    private val categories: List<Category>,
    private val showPinDialogState: MutableState<Boolean>,
    private val indexState: MutableState<Int?>,
    private val actionState: MutableState<String?>,
    private val openedCategoryState: MutableState<String?>,
    private val scrollIndexState: MutableIntState
) : (Any?) -> Any? {

    // Comprobación del PIN introducido
    constructor(
        viewModel: SeriesViewModel,
        categories: List<Category>,
        showPinDialogState: MutableState<Boolean>,
        indexState: MutableState<Int?>,
        actionState: MutableState<String?>,
        openedCategoryState: MutableState<String?>,
        scrollIndexState: MutableIntState
    ) : this(0, viewModel, categories, showPinDialogState, indexState, actionState, openedCategoryState, scrollIndexState)

    // Selección de una categoría por su índice
    constructor(
        categories: List<Category>,
        viewModel: SeriesViewModel,
        indexState: MutableState<Int?>,
        actionState: MutableState<String?>,
        showPinDialogState: MutableState<Boolean>,
        openedCategoryState: MutableState<String?>,
        scrollIndexState: MutableIntState
    ) : this(1, viewModel, categories, showPinDialogState, indexState, actionState, openedCategoryState, scrollIndexState)

    override fun invoke(arg: Any?): Any {
        when (mode) {
            0 -> {
                // The argument must be the entered PIN as a String; any other type makes the cast
                // throw.
                val pin = arg as String
                if (viewModel.checkPin(pin)) {
                    showPinDialogState.value = false

                    val idx = indexState.value
                    val action = actionState.value
                    // Both an index and an action must be pending; a correct PIN with nothing
                    // pending only hides the dialog and clears state. An index beyond categories
                    // is dropped by getOrNull, and actions other than "open" and "toggle" are
                    // ignored.
                    if (idx != null && action != null) {
                        val cat = categories.getOrNull(idx)
                        if (cat != null) {
                            if (action == "open") {
                                openedCategoryState.value = cat.categoryId
                                // Opening a category restarts its scroll at the first item.
                                scrollIndexState.intValue = 0
                            } else if (action == "toggle") {
                                viewModel.toggleCategoryLock(cat.categoryId)
                            }
                        }
                    }
                    // Cleared on success so a later correct PIN cannot replay the same action; a
                    // wrong PIN returns false and leaves the dialog and pending state as they
                    // were.
                    indexState.value = null
                    actionState.value = null
                    return true
                }
                return false
            }

            else -> {
                // Here the argument is a category index as an Int; an out-of-range index does
                // nothing.
                val index = arg as Int
                val cat = categories.getOrNull(index)
                if (cat != null) {
                    if (viewModel.isCategoryLocked(cat.categoryId)) {
                        // Categoría bloqueada: pedir el PIN antes de abrirla
                        indexState.value = index
                        actionState.value = "open"
                        showPinDialogState.value = true
                    } else {
                        openedCategoryState.value = cat.categoryId
                        scrollIndexState.intValue = 0
                    }
                }
                return Unit
            }
        }
    }
}
