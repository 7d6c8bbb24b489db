/*
 * A single shared click handler whose invocation does nothing.
 */
package com.brivero.proplayer.ui.livetv

internal object NoOpAction : () -> Unit {
    override fun invoke() {}
}
