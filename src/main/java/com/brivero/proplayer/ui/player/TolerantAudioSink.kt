/*
 * An ExoPlayer AudioSink decorator that passes most calls straight to a DefaultAudioSink.
 * handleBuffer catches unexpected-discontinuity errors, logs them and reports the buffer as
 * handled, so playback continues instead of failing. handleBuffer, flush and reset share three
 * counters. A forced flush from handleBuffer clears the desync total and count and records the
 * time; flush clears the total and count; reset clears all three.
 */
package com.brivero.proplayer.ui.player

import android.media.AudioDeviceInfo
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.AuxEffectInfo
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.brivero.proplayer.util.SecureLog
import java.nio.ByteBuffer

/**
 * Wraps [DefaultAudioSink] and tolerates unexpected audio discontinuities instead of failing playback.
 * The gaps are summed up; once more than 500ms of desync has accumulated and at least 10s have passed
 * since the last resync, the sink is flushed to resync.
 */
internal class TolerantAudioSink(private val sink: DefaultAudioSink) : AudioSink {

    /**
     * Sum of absolute gap sizes in microseconds since the last flush, reset or resync; early and
     * late gaps both add to it.
     */
    @Volatile
    private var accumulatedDesyncUs: Long = 0
    /**
     * Used only in log messages.
     */
    private var discontinuityCount = 0
    /**
     * Wall-clock time of the last forced flush. It starts at 0, so the first resync is not held
     * back by the 10s spacing.
     */
    private var lastResyncTimeMs: Long = 0

    override fun handleBuffer(buffer: ByteBuffer, presentationTimeUs: Long, encodedAccessUnitCount: Int): Boolean {
        return try {
            sink.handleBuffer(buffer, presentationTimeUs, encodedAccessUnitCount)
        } catch (e: AudioSink.UnexpectedDiscontinuityException) {
            // Example: expected 1_000_000µs and actual 1_120_000µs give a gap of 120_000µs; five
            // such gaps total 600_000µs and pass the 500_000µs limit.
            val diffUs = e.actualPresentationTimeUs - e.expectedPresentationTimeUs
            accumulatedDesyncUs += Math.abs(diffUs)
            discontinuityCount++

            SecureLog.w(
                "TolerantAudioSink",
                "Audio discontinuity #$discontinuityCount (gap=${diffUs}µs, accumulated=${accumulatedDesyncUs}µs)"
            )

            val now = System.currentTimeMillis()
            // Both conditions must hold. Within 10s of the last resync the total keeps growing,
            // and the flush happens on the first discontinuity after that window.
            if (accumulatedDesyncUs > 500_000 && now - lastResyncTimeMs > 10_000) {
                SecureLog.w(
                    "TolerantAudioSink",
                    "Accumulated desync ${accumulatedDesyncUs}µs > 500000µs — flushing for resync"
                )
                // A failed flush is logged, and the counters below are reset anyway, so the next
                // forced flush waits another 10s.
                try {
                    sink.flush()
                } catch (ex: Exception) {
                    SecureLog.e("TolerantAudioSink", "Error during audio resync flush: ${ex.message}")
                }
                accumulatedDesyncUs = 0
                discontinuityCount = 0
                lastResyncTimeMs = now
            }

            // Return true to tell ExoPlayer the data was handled
            true
        }
    }

    /**
     * lastResyncTimeMs is kept, so the 10s spacing between forced flushes still applies after a
     * normal flush.
     */
    override fun flush() {
        sink.flush()
        accumulatedDesyncUs = 0
        discontinuityCount = 0
    }

    override fun pause() { sink.pause() }
    override fun play() { sink.play() }
    /**
     * Unlike flush, this also clears the resync time, so the next forced flush can happen without
     * waiting the 10s.
     */
    override fun reset() {
        sink.reset()
        accumulatedDesyncUs = 0
        discontinuityCount = 0
        lastResyncTimeMs = 0
    }
    override fun playToEndOfStream() { sink.playToEndOfStream() }
    override fun handleDiscontinuity() { sink.handleDiscontinuity() }
    override fun hasPendingData(): Boolean = sink.hasPendingData()
    override fun isEnded(): Boolean = sink.isEnded()
    override fun setListener(listener: AudioSink.Listener) { sink.setListener(listener) }
    /**
     * Player id, preferred device and the experimental flush are accepted here and never reach the
     * wrapped sink.
     */
    override fun setPlayerId(playerId: PlayerId?) {}
    override fun release() { sink.release() }
    override fun getFormatSupport(format: Format): Int = sink.getFormatSupport(format)
    /**
     * Any support level other than unsupported (0), including support through transcoding, counts
     * as supported.
     */
    override fun supportsFormat(format: Format): Boolean = sink.getFormatSupport(format) != 0
    override fun getCurrentPositionUs(sourceEnded: Boolean): Long = sink.getCurrentPositionUs(sourceEnded)
    override fun experimentalFlushWithoutAudioTrackRelease() {}
    override fun configure(format: Format, specifiedBufferSize: Int, outputChannels: IntArray?) {
        sink.configure(format, specifiedBufferSize, outputChannels)
    }
    override fun setAudioAttributes(audioAttributes: AudioAttributes) { sink.setAudioAttributes(audioAttributes) }
    /**
     * The getters read the wrapped sink's current settings through Kotlin property syntax.
     */
    override fun getAudioAttributes(): AudioAttributes? = sink.audioAttributes
    override fun setAudioSessionId(audioSessionId: Int) { sink.setAudioSessionId(audioSessionId) }
    override fun setAuxEffectInfo(auxEffectInfo: AuxEffectInfo) { sink.setAuxEffectInfo(auxEffectInfo) }
    override fun setPreferredDevice(audioDeviceInfo: AudioDeviceInfo?) {}
    override fun setVolume(volume: Float) { sink.setVolume(volume) }
    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) { sink.setPlaybackParameters(playbackParameters) }
    override fun getPlaybackParameters(): PlaybackParameters = sink.playbackParameters
    override fun setSkipSilenceEnabled(enabled: Boolean) { sink.setSkipSilenceEnabled(enabled) }
    override fun getSkipSilenceEnabled(): Boolean = sink.skipSilenceEnabled
    override fun enableTunnelingV21() { sink.enableTunnelingV21() }
    override fun disableTunneling() { sink.disableTunneling() }

    companion object
}
