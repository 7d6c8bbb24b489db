package com.google.android.exoplayer2.source.ads

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.source.chunk.ChunkExtractor
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory
import com.google.android.exoplayer2.upstream.experimental.SlidingWeightedAverageBandwidthStatistic
import com.google.android.exoplayer2.video.ColorInfo
import com.google.common.base.Function
import com.google.common.collect.ImmutableMultiset
import com.google.common.net.MediaType

// Shared implementation of several factory interfaces; [j] selects what each instance does.
class a_2(@JvmField val j: Int) : Bundleable.Creator<Bundleable>, ChunkExtractor.Factory, HlsPlaylistTracker.Factory, CacheKeyFactory, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction, Function<Any?, Any?> {
    
    /**
     * Dispatches on j: 0 builds an AdPlaybackState, 1 an AdGroup, 4 a Cue, and every other value a
     * ColorInfo.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        return when(j) {
            0 -> {
                val adGroupBundleList = bundle.getParcelableArrayList<Bundle>(AdPlaybackState.q)
                // A missing ad group list gives no ad groups. Each entry is rebuilt through
                // AdGroup.z and cast, so a creator returning another type throws
                // ClassCastException.
                val adGroups = if (adGroupBundleList == null) emptyArray<AdPlaybackState.AdGroup>() else Array(adGroupBundleList.size) { i -> AdPlaybackState.AdGroup.z.fromBundle(adGroupBundleList[i]) as AdPlaybackState.AdGroup }
                val adResumePositionUs = bundle.getLong(AdPlaybackState.r, 0L)
                // A missing key defaults to -9223372036854775807, not 0.
                val adDurationsUs = bundle.getLong(AdPlaybackState.s, -9223372036854775807L)
                val removedAdGroupCount = bundle.getInt(AdPlaybackState.t, 0)
                AdPlaybackState(adGroups, adResumePositionUs, adDurationsUs, removedAdGroupCount)
            }
            1 -> {
                // Missing primitive keys read as 0 or false, while missing arrays below become
                // empty arrays, so a bundle missing every key still yields an AdGroup.
                val timeUs = bundle.getLong(AdPlaybackState.AdGroup.r)
                val count = bundle.getInt(AdPlaybackState.AdGroup.s)
                val adMediaMimeTypes = bundle.getInt(AdPlaybackState.AdGroup.y)
                val adUriBundleList = bundle.getParcelableArrayList<Uri>(AdPlaybackState.AdGroup.t)
                val states = bundle.getIntArray(AdPlaybackState.AdGroup.u) ?: IntArray(0)
                val uris = if (adUriBundleList == null) emptyArray<Uri>() else adUriBundleList.toTypedArray()
                val durationsUs = bundle.getLongArray(AdPlaybackState.AdGroup.v) ?: LongArray(0)
                val previews = bundle.getLong(AdPlaybackState.AdGroup.w)
                val mediaError = bundle.getBoolean(AdPlaybackState.AdGroup.x)
                AdPlaybackState.AdGroup(timeUs, count, adMediaMimeTypes, states, uris, durationsUs, previews, mediaError)
            }
            4 -> {
                val builder = Cue.Builder()
                val text = bundle.getCharSequence(Cue.B)
                if (text != null) builder.a = text
                val alignment = bundle.getSerializable(Cue.C) as Layout.Alignment?
                if (alignment != null) builder.c = alignment
                val multiRowAlignment = bundle.getSerializable(Cue.D) as Layout.Alignment?
                if (multiRowAlignment != null) builder.d = multiRowAlignment
                val bitmap = bundle.getParcelable<Bitmap>(Cue.E)
                if (bitmap != null) builder.b = bitmap
                val line = Cue.F
                // The line value and its type are applied only as a pair; if either key is
                // missing, both builder fields keep their defaults.
                if (bundle.containsKey(line) && bundle.containsKey(Cue.G)) {
                    val positionFloat = bundle.getFloat(line)
                    val lineTypeInt = bundle.getInt(Cue.G)
                    builder.e = positionFloat
                    builder.f = lineTypeInt
                }
                val lineAnchor = Cue.H
                if (bundle.containsKey(lineAnchor)) builder.g = bundle.getInt(lineAnchor)
                val position = Cue.I
                if (bundle.containsKey(position)) builder.h = bundle.getFloat(position)
                val textAnchor = Cue.J
                if (bundle.containsKey(textAnchor)) builder.i = bundle.getInt(textAnchor)
                val textSizeLine = Cue.K
                val textSize = Cue.L
                // The size value and its type are applied only as a pair, like the line fields
                // above.
                if (bundle.containsKey(textSize) && bundle.containsKey(textSizeLine)) {
                    val sizeFloat = bundle.getFloat(textSize)
                    val sizeTypeInt = bundle.getInt(textSizeLine)
                    builder.k = sizeFloat
                    builder.j = sizeTypeInt
                }
                val size = Cue.M
                if (bundle.containsKey(size)) builder.l = bundle.getFloat(size)
                val bitmapHeightFloat = Cue.N
                if (bundle.containsKey(bitmapHeightFloat)) builder.m = bundle.getFloat(bitmapHeightFloat)
                val windowColorBool = Cue.O
                // Presence of the colour key sets the colour and turns on builder.n.
                if (bundle.containsKey(windowColorBool)) {
                    builder.o = bundle.getInt(windowColorBool)
                    builder.n = true
                }
                // This must run after the colour block: if Cue.P is absent or false, it clears
                // builder.n even when a colour was set.
                if (!bundle.getBoolean(Cue.P, false)) builder.n = false
                val verticalTypeInt = Cue.Q
                if (bundle.containsKey(verticalTypeInt)) builder.p = bundle.getInt(verticalTypeInt)
                val shearDegreesFloat = Cue.R
                if (bundle.containsKey(shearDegreesFloat)) builder.q = bundle.getFloat(shearDegreesFloat)
                builder.a()
            }
            else -> {
                // Missing int keys default to -1; the byte array stays null when absent.
                ColorInfo(bundle.getInt(ColorInfo.p, -1), bundle.getInt(ColorInfo.q, -1), bundle.getInt(ColorInfo.r, -1), bundle.getByteArray(ColorInfo.s))
            }
        }
    }

    companion object {
        /**
         * A null text becomes "null" through toString(), so c(2, null) returns 6.
         */
        @JvmStatic fun c(offset: Int, text: String?) = text.toString().length + offset
        @JvmStatic fun d(cornerRadius: Float, modifier: Modifier.Companion, color: ULong) = modifier.background(Color(color), RoundedCornerShape(cornerRadius.dp))
        @JvmStatic fun e(cornerRadius: Float, modifier: Modifier, borderWidth: Float, color: ULong) = modifier.border(borderWidth.dp, Color(color), RoundedCornerShape(cornerRadius.dp))
        @JvmStatic fun f(radius: Float, modifier: Modifier, color: ULong) = modifier.background(Color(color), RoundedCornerShape(radius.dp))
        /**
         * Opens a replaceable group under key after padding; the caller must close it, or the
         * composer's groups go out of balance.
         */
        @JvmStatic fun g(padding: Float, modifier: Modifier, composer: Composer, key: Int): Modifier {
            val padded = modifier.padding(padding.dp)
            composer.startReplaceableGroup(key)
            return padded
        }
        @JvmStatic fun h(modifier: Modifier, cornerRadius: Float) = modifier.clip(RoundedCornerShape(cornerRadius.dp))
        /**
         * Closes the group already open before opening a new one under key, keeping start and end
         * calls paired.
         */
        @JvmStatic fun i(modifier: Modifier, handler: (KeyEvent) -> Boolean, composer: Composer, key: Int): Modifier {
            composer.endReplaceableGroup()
            val withKeyHandler = modifier.onKeyEvent(handler)
            composer.startReplaceableGroup(key)
            return withKeyHandler
        }
        @JvmStatic fun j(scaleX: Number, graphicsLayerScope: GraphicsLayerScope, scaleXState: State<*>): Any? {
            graphicsLayerScope.scaleX = scaleX.toFloat()
            return scaleXState.value
        }
        /**
         * size is only a capacity hint; the result is suffix then dimension, e.g. k(8, 3, "x")
         * gives "x3".
         */
        @JvmStatic fun k(size: Int, dimension: Int, suffix: String) = StringBuilder(size).append(suffix).append(dimension).toString()
        @JvmStatic fun l(capacity: Int, modifier: String) = StringBuilder(capacity).append(modifier).toString()
        @JvmStatic fun m(prefix: String, modifier: String, capacity: Int, suffix: String) = StringBuilder(capacity).append(prefix).append(modifier).append(suffix).toString()
        @Composable @JvmStatic fun n(height: Float, modifier: Modifier.Companion) = Spacer(modifier.height(height.dp))
        /**
         * Closes six groups and two nodes in this exact order; it must mirror the matching starts
         * or composition fails.
         */
        @JvmStatic fun o(composer: Composer) {
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
        /**
         * Closes three groups and one node first, so the Spacer is emitted outside them.
         */
        @Composable @JvmStatic fun p(composer: Composer, height: Float, modifier: Modifier.Companion) {
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            Spacer(modifier.height(height.dp))
        }
        @JvmStatic fun q(state: FocusState, paramName: String, isFocused: MutableState<Boolean>) {
            isFocused.value = state.isFocused
        }
        @JvmStatic fun r(state: String, modifier: String, name: MutableState<String>) {
            name.value = state + modifier
        }
        @JvmStatic fun s(sb: StringBuilder, first: String, second: String, third: String, fourth: String) {
            sb.append(first)
            sb.append(second)
            sb.append(third)
            sb.append(fourth)
        }
        @JvmStatic fun t(applier: Applier<*>?) = applier != null
        /**
         * Closes four groups and one node; the order must mirror the matching starts.
         */
        @JvmStatic fun u(composer: Composer) {
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }

    /**
     * Every tracker gets the same fixed 3.5 value, independent of j.
     */
    override fun createTracker(dataSourceFactory: DefaultHlsDataSourceFactory, loadErrorHandlingPolicy: LoadErrorHandlingPolicy, hlsPlaylistParserFactory: HlsPlaylistParserFactory) = DefaultHlsPlaylistTracker(dataSourceFactory, loadErrorHandlingPolicy, hlsPlaylistParserFactory, 3.5)

    override fun apply(rawKey: Any?): Any? = when(j) {
        13 -> {
            (rawKey as Map<*, *>).keys.iterator()
        }
        14 -> {
            var key = rawKey as String
            // Empty strings are always quoted, so "" becomes a pair of double quotes.
            if (!MediaType.g.n(key) || key.isEmpty()) {
                // The extra 16 is only a starting capacity; the builder grows if more characters
                // need escaping.
                val sb = StringBuilder(key.length + 16)
                sb.append('\"')
                for (i in 0 until key.length) {
                    val c = key[i]
                    when (c) {
                        '\r', '\\', '\"' -> {
                            sb.append('\\')
                        }
                    }
                    sb.append(c)
                }
                sb.append('\"')
                key = sb.toString()
            }
            key
        }
        else -> {
            // Guava immutable collections reject null elements, so a null in the input throws.
            ImmutableMultiset.copyOf(rawKey as Collection<*>)
        }
    }
}
