package com.brivero.proplayer.ui.multiscreen

import android.content.Context
import android.view.TextureView

import com.google.android.exoplayer2.ExoPlayer

// Erzeugt die TextureView für den Player und bindet sie bei jedem Update erneut
class TextureViewBinder(private val player: ExoPlayer) {

    fun bind(context: Context): TextureView {
        val tv = TextureView(context)
        player.setVideoTextureView(tv)
        return tv
    }

    /**
     * Repeats the same setVideoTextureView call as bind on an existing view instead of creating one.
     */
    fun update(tv: TextureView) {
        player.setVideoTextureView(tv)
    }
}
