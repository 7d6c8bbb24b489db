/*
 * Gives ExoPlayer default renderers, except that audio output goes through a TolerantAudioSink
 * wrapped around a DefaultAudioSink.
 */
package com.brivero.proplayer.ui.player

import android.content.Context
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink

/**
 * A custom DefaultRenderersFactory that wraps its audio sink in TolerantAudioSink.
 */
class TolerantRenderersFactory(context: Context) : DefaultRenderersFactory(context) {
    /**
     * The float-output, playback-params and offload flags are ignored. The sink is configured only
     * with the device's audio capabilities.
     */
    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean,
        enableOffload: Boolean
    ): AudioSink {
        val builder = DefaultAudioSink.Builder()
        // These capabilities decide which encoded formats the sink may pass through.
        builder.setAudioCapabilities(AudioCapabilities.getCapabilities(context))
        return TolerantAudioSink(builder.build())
    }
}
