/*
 * Routes one untyped value to an EpgGuideViewModel call: type 0 selects a Category and returns
 * Unit, 1 sets the buffering flag, and any other type sets the playing flag, returning whatever
 * those setters return.
 */
package com.brivero.proplayer.ui.epg

import com.brivero.proplayer.data.model.Category

class EpgGuideToggleHandler(
    val viewModel: EpgGuideViewModel,
    val type: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (type) {

            0 -> {
                viewModel.selectCategory(value as Category)
                Unit
            }

            1 -> {
                val show = value as Boolean
                viewModel.setBufferingFlag(show)
            }

            else -> {
                val show = value as Boolean
                viewModel.setPlayingFlag(show)
            }
        }
    }
}
