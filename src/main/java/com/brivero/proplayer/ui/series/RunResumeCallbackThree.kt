/*
 * Invokes the callback exactly once, inline, within the calling coroutine.
 */
package com.brivero.proplayer.ui.series

internal suspend fun runResumeCallbackThree(callback: () -> Unit) {
  callback()
}
