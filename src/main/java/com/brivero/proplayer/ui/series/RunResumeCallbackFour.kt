/*
 * Executes the callback once, immediately, and returns after it completes.
 */
package com.brivero.proplayer.ui.series

internal suspend fun runResumeCallbackFour(callback: () -> Unit) {
  callback()
}
