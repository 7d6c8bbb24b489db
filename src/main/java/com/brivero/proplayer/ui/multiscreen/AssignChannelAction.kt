/*
 * Invoking it asks the view model to assign its stored channel to a slot.
 */
package com.brivero.proplayer.ui.multiscreen

import com.brivero.proplayer.data.model.LiveStream

internal class AssignChannelAction(
    val viewModel: MultiScreenViewModel,
    val channel: LiveStream
) : () -> Unit {
    override fun invoke() {
        viewModel.assignChannelToSlot(channel)
    }
}
