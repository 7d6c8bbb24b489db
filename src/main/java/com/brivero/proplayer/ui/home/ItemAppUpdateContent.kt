/*
 * Shows the app update card and works out from two shared int states whether it is selected.
 */
package com.brivero.proplayer.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.brivero.proplayer.data.update.AppUpdate

internal class ItemAppUpdateContent(
    private val update: AppUpdate,
    private val headerVisible: MutableIntState,
    private val selectedIndex: MutableIntState
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The card counts as selected only while the header flag is 1 and the selected index is 0,
        // meaning focus is on the first row.
        val isSelected = headerVisible.intValue == 1 && selectedIndex.intValue == 0
        appUpdateCardPlain(update, isSelected)
    }
}
