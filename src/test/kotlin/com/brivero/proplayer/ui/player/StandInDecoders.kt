/*
 * Gives Robolectric's media stack an AVC and an AAC decoder and lets tests run playback in real
 * time. registerStandInDecoders lists each decoder with ShadowMediaCodecList and hands
 * ShadowMediaCodec the function that turns an input buffer into output, so it must run before a
 * player asks for decoders. waitPlaying then advances the main looper in step with the wall clock
 * until a condition holds.
 */
package com.brivero.proplayer.ui.player

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Looper
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/** The device's part for the players: an AVC and an AAC decoder registered with Robolectric's ShadowMediaCodec. */
fun registerStandInDecoders() {
    fun codec(name: String, format: MediaFormat, colors: IntArray, codec: ShadowMediaCodec.CodecConfig.Codec) {
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(false).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                    .setIsEncoder(false).setColorFormats(colors).build()
            ).build()
        )
        ShadowMediaCodec.addDecoder(name, ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024, codec))
    }
    codec("stand-in.avc", MediaFormat.createVideoFormat("video/avc", 320, 240),
        intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible)) { input, output -> output.put(input) }
    codec("stand-in.aac", MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), intArrayOf()) { input, output ->
        input.position(input.limit())
        // Moving the position to the limit marks the whole input as read. The 1024 zero shorts
        // give 2048 bytes, which is 1024 mono 16-bit samples of silence for each buffer.
        repeat(1024) { output.putShort(0) }
    }
    // ExoPlayer's MediaCodecUtil caches decoder lookups, so without this clear, codecs added after
    // an earlier query would stay unseen.
    MediaCodecUtil.clearDecoderInfoCache()
}

/** Runs the main looper in small steps, in real time (the player's clock), until [done] or the deadline. */
fun waitPlaying(seconds: Long, done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < deadline) {
        // idleFor moves Robolectric's looper clock 10 ms and runs what is due, while the sleep
        // lets 10 ms of real time pass. With seconds = 0 the loop never runs and false comes back
        // without calling done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}
