package com.brivero.proplayer.ui.search

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

// Focuses the search field and shows the keyboard unless it is suppressed.
internal class SearchScreenFocusEffect(
    private val focusRequester: FocusRequester,
    private val suppressKeyboard: Boolean,
    private val keyboardController: SoftwareKeyboardController?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Focus is requested before the keyboard is shown so it opens for the search field. A null
        // controller still gets focus but no keyboard.
        focusRequester.requestFocus()
        if (!suppressKeyboard) keyboardController?.show()
    }
}
