/*
 * Calls the callback once, without switching context or suspending itself.
 */
package com.brivero.proplayer.ui.series

internal suspend fun runResumeCallback(callback: () -> Unit) {
  callback()
}
