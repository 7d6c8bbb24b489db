/*
 * Invokes the callback a single time, inline, from a suspend context.
 */
package com.brivero.proplayer.ui.series

internal suspend fun runNestedResumeCallbackTwo(callback: () -> Unit) {
  callback()
}
