package com.brivero.proplayer

import android.view.InputDevice
import android.view.KeyEvent
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performKeyPress
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * The TV remote of the job tests: a D-pad device (so that text fields hand its arrows to the focus
 * too) whose keys go to the window on top (a dialog, when one shows) and there to the focused node.
 */
fun ComposeTestRule.press(key: Key, times: Int = 1) = repeat(times) {
    for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
        val event = KeyEvent(0, 0, action, key.nativeKeyCode, 0, 0, 1, 0, 0, InputDevice.SOURCE_DPAD)
        shadowOf(event).setDevice(InputDevice.Builder().setId(1).setSources(InputDevice.SOURCE_DPAD).build())
        onAllNodes(isRoot()).onLast().performKeyPress(androidx.compose.ui.input.key.KeyEvent(event))
    }
}

/** A new device's Home opens under the panel's notification, its Cerrar focused: Enter closes it. */
fun ComposeTestRule.closePanelNotification() {
    waitUntil(60_000) { focused("Cerrar") }
    press(Key.Enter)
}

fun ComposeTestRule.focused(text: String) =
    onAllNodes(isFocused() and (hasText(text) or hasContentDescription(text))).fetchSemanticsNodes().isNotEmpty()

/** Moves the focus with [key] until it is on the node showing [text], as a user follows the highlight. */
fun ComposeTestRule.moveTo(key: Key, text: String) {
    repeat(12) { if (!focused(text)) press(key) }
    assertTrue("the focus is not on $text", focused(text))
}
