/*
 * Gates category access behind a PIN through two instances that share the same Compose states. The
 * kind 1 instance handles a category click. An unlocked category opens at once, while a locked one
 * is parked in pendingIndex and pendingAction and the PIN dialog is shown. The kind 0 instance
 * receives the entered PIN. On a match it closes the dialog, replays the parked action and clears
 * it. Both instances must wrap the same state objects, or the PIN handler never sees what the
 * click handler parked.
 */
package com.brivero.proplayer.ui.movies

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.brivero.proplayer.data.model.Category

/**
 * Handles PIN entry (kind 0) and category selection (kind 1) for locked categories.
 * The first three states hold different values depending on the kind.
 */
@Suppress("UNCHECKED_CAST")
class MovieCategoryLockLambda : (Any?) -> Any? {
    val kind: Int
    val viewModel: MoviesViewModel
    val categories: List<Category>
    val showPinDialog: MutableState<Boolean>
    /**
     * Together with pendingAction, holds the request that waits for a correct PIN; both are null
     * when nothing is pending.
     */
    val pendingIndex: MutableState<Int?>
    val pendingAction: MutableState<String?>
    val selectedCategoryId: MutableState<String?>
    val pageIndex: MutableIntState

    constructor(
        viewModel: MoviesViewModel,
        categories: List<Category>,
        showPinDialog: MutableState<Boolean>,
        pendingIndex: MutableState<Int?>,
        pendingAction: MutableState<String?>,
        selectedCategoryId: MutableState<String?>,
        pageIndex: MutableIntState,
    ) {
        this.kind = 0
        this.viewModel = viewModel
        this.categories = categories
        this.showPinDialog = showPinDialog
        this.pendingIndex = pendingIndex
        this.pendingAction = pendingAction
        this.selectedCategoryId = selectedCategoryId
        this.pageIndex = pageIndex
    }

    /**
     * Differs from the first constructor only in parameter order, and choosing this order is what
     * builds the click handler.
     */
    constructor(
        categories: List<Category>,
        viewModel: MoviesViewModel,
        pendingIndex: MutableState<Int?>,
        pendingAction: MutableState<String?>,
        showPinDialog: MutableState<Boolean>,
        selectedCategoryId: MutableState<String?>,
        pageIndex: MutableIntState,
    ) {
        this.kind = 1
        this.categories = categories
        this.viewModel = viewModel
        this.showPinDialog = showPinDialog
        this.pendingIndex = pendingIndex
        this.pendingAction = pendingAction
        this.selectedCategoryId = selectedCategoryId
        this.pageIndex = pageIndex
    }

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val pin = p1 as String
                if (viewModel.checkPin(pin)) {
                    showPinDialog.value = false
                    val index = pendingIndex.value
                    val action = pendingAction.value
                    if (index != null && action != null) {
                        categories.getOrNull(index)?.let { category ->
                            when (action) {
                                "open" -> {
                                    selectedCategoryId.value = category.categoryId
                                    // Opening a category restarts paging at the first page.
                                    pageIndex.intValue = 0
                                }
                                "toggle" -> viewModel.toggleCategoryLock(category.categoryId)
                            }
                        }
                    }
                    // Cleared on every correct PIN, even when the parked index no longer fits the
                    // list, so a stale request cannot run on a later PIN.
                    pendingIndex.value = null
                    pendingAction.value = null
                    true
                } else {
                    // A wrong PIN changes nothing: the dialog stays open and the parked request
                    // stays, so the user can retry, and the false result tells the caller the
                    // check failed.
                    false
                }
            }
            else -> {
                val index = p1 as Int
                // An index outside the list is ignored; for example, index 5 with three categories
                // does nothing.
                categories.getOrNull(index)?.let { category ->
                    if (viewModel.isCategoryLocked(category.categoryId)) {
                        pendingIndex.value = index
                        pendingAction.value = "open"
                        showPinDialog.value = true
                    } else {
                        selectedCategoryId.value = category.categoryId
                        pageIndex.intValue = 0
                    }
                }
                Unit
            }
        }
    }
}
