/*
 * Dispatches a two-argument callback by type: 0 forwards p1 as a LiveStream and ignores p2, 1
 * starts an update download on a HomeViewModel with p2 as the Int callback, and any other type
 * writes both Ints into a String state.
 */
package com.brivero.proplayer.ui.epg

import androidx.compose.runtime.MutableState
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.ui.home.HomeViewModel

@Suppress("UNCHECKED_CAST")
class EpgPairHandler(
    val callback: Any?,
    val type: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        when (type) {

            0 -> {
                val cb = callback as (LiveStream) -> Unit
                cb(p1 as LiveStream)
            }

            1 -> {
                val viewModel = callback as HomeViewModel
                viewModel.downloadUpdate(
                    p1 as AppUpdate,
                    p2 as (Int) -> Unit
                )
            }

            else -> {
                val mutableState = callback as MutableState<String>
                // Both values are joined with "x", e.g. p1 = 3 and p2 = 4 store "3x4".
                mutableState.value = "${p1 as Int}x${p2 as Int}"
            }
        }
    }
}
