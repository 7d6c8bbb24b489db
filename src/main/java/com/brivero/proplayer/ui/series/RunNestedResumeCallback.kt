/*
 * Runs the callback once, directly, and returns after it finishes.
 */
package com.brivero.proplayer.ui.series

internal suspend fun runNestedResumeCallback(callback: () -> Unit) {
  callback()
}
