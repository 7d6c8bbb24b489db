/*
 * Implements three factory interfaces in one class, and the constructor value j chooses the
 * behaviour of each. fromBundle rebuilds ad playback state, ad groups, cues or colour info from
 * Bundles. apply either iterates map keys, quotes a header-style token or copies a collection into
 * an ImmutableMultiset. createTracker builds a DefaultHlsPlaylistTracker. Several companion
 * helpers open or close Composer groups and nodes, so they are correct only where the
 * composition's open nesting matches them exactly.
 */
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
import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.ColorInfo
import com.google.common.base.CharMatcher
import com.google.common.base.Function
import com.google.common.collect.ImmutableMultiset

// Shared implementation of several factory interfaces; [j] selects what each instance does.
class a_2(@JvmField val j: Int) : Bundleable.Creator<Bundleable>, HlsPlaylistTracker.Factory, Function<Any?, Any?> {
    
    /**
     * Keys are Util.intToStringMaxRadix(n), the base-36 form of n, so keys 0 to 9 are digits and
     * keys 10 to 16 are "a" to "g". Any j other than 0, 1 and 4, including the 13 and 14 used by
     * apply, falls to the ColorInfo branch.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        return when(j) {
            0 -> {
                val adGroupBundleList = bundle.getParcelableArrayList<Bundle>(Util.intToStringMaxRadix(1))
                // A missing ad group list gives no ad groups. Each entry is rebuilt through
                // AdGroup.CREATOR and cast, so a creator returning another type throws
                // ClassCastException.
                val adGroups = if (adGroupBundleList == null) emptyArray<AdPlaybackState.AdGroup>() else Array(adGroupBundleList.size) { i -> AdPlaybackState.AdGroup.CREATOR.fromBundle(adGroupBundleList[i]) as AdPlaybackState.AdGroup }
                val adResumePositionUs = bundle.getLong(Util.intToStringMaxRadix(2), 0L)
                val adDurationsUs = bundle.getLong(Util.intToStringMaxRadix(3), -9223372036854775807L)
                val removedAdGroupCount = bundle.getInt(Util.intToStringMaxRadix(4), 0)
                // The AdPlaybackState constructor taking these values is private in 2.19.1; its
                // CREATOR builds the same state from the same keys.
                AdPlaybackState.CREATOR.fromBundle(bundle)
            }
            1 -> {
                val timeUs = bundle.getLong(Util.intToStringMaxRadix(0))
                val count = bundle.getInt(Util.intToStringMaxRadix(1))
                val adMediaMimeTypes = bundle.getInt(Util.intToStringMaxRadix(7))
                val adUriBundleList = bundle.getParcelableArrayList<Uri>(Util.intToStringMaxRadix(2))
                val states = bundle.getIntArray(Util.intToStringMaxRadix(3)) ?: IntArray(0)
                val uris = if (adUriBundleList == null) emptyArray<Uri>() else adUriBundleList.toTypedArray()
                val durationsUs = bundle.getLongArray(Util.intToStringMaxRadix(4)) ?: LongArray(0)
                val previews = bundle.getLong(Util.intToStringMaxRadix(5))
                val mediaError = bundle.getBoolean(Util.intToStringMaxRadix(6))
                // The AdGroup constructor taking these values is private in 2.19.1; its CREATOR
                // builds the same group from the same keys.
                AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle)
            }
            4 -> {
                val builder = Cue.Builder()
                val text = bundle.getCharSequence(Util.intToStringMaxRadix(0))
                if (text != null) builder.setText(text)
                // getSerializable returns Object, so a stored value that is not a Layout.Alignment
                // throws ClassCastException here rather than being skipped.
                val alignment = bundle.getSerializable(Util.intToStringMaxRadix(1)) as Layout.Alignment?
                if (alignment != null) builder.setTextAlignment(alignment)
                val multiRowAlignment = bundle.getSerializable(Util.intToStringMaxRadix(2)) as Layout.Alignment?
                if (multiRowAlignment != null) builder.setMultiRowAlignment(multiRowAlignment)
                val bitmap = bundle.getParcelable<Bitmap>(Util.intToStringMaxRadix(3))
                if (bitmap != null) builder.setBitmap(bitmap)
                val line = Util.intToStringMaxRadix(4)
                // Line and line type apply only as a pair; a bundle with just one of keys 4 and 5
                // leaves the builder's line untouched.
                if (bundle.containsKey(line) && bundle.containsKey(Util.intToStringMaxRadix(5))) {
                    val positionFloat = bundle.getFloat(line)
                    val lineTypeInt = bundle.getInt(Util.intToStringMaxRadix(5))
                    builder.setLine(positionFloat, lineTypeInt)
                }
                val lineAnchor = Util.intToStringMaxRadix(6)
                if (bundle.containsKey(lineAnchor)) builder.setLineAnchor(bundle.getInt(lineAnchor))
                val position = Util.intToStringMaxRadix(7)
                if (bundle.containsKey(position)) builder.setPosition(bundle.getFloat(position))
                val textAnchor = Util.intToStringMaxRadix(8)
                if (bundle.containsKey(textAnchor)) builder.setPositionAnchor(bundle.getInt(textAnchor))
                val textSizeLine = Util.intToStringMaxRadix(9)
                val textSize = Util.intToStringMaxRadix(10)
                // Key "a" (10) holds the size and key 9 its type; as with the line, both must be
                // present, or the text size keeps the builder's default.
                if (bundle.containsKey(textSize) && bundle.containsKey(textSizeLine)) {
                    val sizeFloat = bundle.getFloat(textSize)
                    val sizeTypeInt = bundle.getInt(textSizeLine)
                    builder.setTextSize(sizeFloat, sizeTypeInt)
                }
                val size = Util.intToStringMaxRadix(11)
                if (bundle.containsKey(size)) builder.setSize(bundle.getFloat(size))
                val bitmapHeightFloat = Util.intToStringMaxRadix(12)
                if (bundle.containsKey(bitmapHeightFloat)) builder.setBitmapHeight(bundle.getFloat(bitmapHeightFloat))
                val windowColorBool = Util.intToStringMaxRadix(13)
                // Presence of the colour key sets the colour and marks it as set.
                if (bundle.containsKey(windowColorBool)) {
                    builder.setWindowColor(bundle.getInt(windowColorBool))
                }
                // This must run after the colour block: if the colour-set key is absent or false, it
                // clears the colour even when one was set.
                if (!bundle.getBoolean(Util.intToStringMaxRadix(14), false)) builder.clearWindowColor()
                val verticalTypeInt = Util.intToStringMaxRadix(15)
                if (bundle.containsKey(verticalTypeInt)) builder.setVerticalType(bundle.getInt(verticalTypeInt))
                val shearDegreesFloat = Util.intToStringMaxRadix(16)
                if (bundle.containsKey(shearDegreesFloat)) builder.setShearDegrees(bundle.getFloat(shearDegreesFloat))
                builder.build()
            }
            else -> {
                // Each missing int defaults to -1 and a missing byte array stays null, so an empty
                // bundle yields ColorInfo(-1, -1, -1, null).
                ColorInfo(bundle.getInt(Util.intToStringMaxRadix(0), -1), bundle.getInt(Util.intToStringMaxRadix(1), -1), bundle.getInt(Util.intToStringMaxRadix(2), -1), bundle.getByteArray(Util.intToStringMaxRadix(3)))
            }
        }
    }

    companion object {
        /**
         * text.toString() turns null into the string "null", so c(2, null) returns 6 and c(2,
         * "ab") returns 4.
         */
        @JvmStatic fun c(offset: Int, text: String?) = text.toString().length + offset
        /**
         * The ULong is passed straight to Color as its packed value; f builds the same rounded
         * background from any Modifier, not only Modifier.Companion.
         */
        @JvmStatic fun d(cornerRadius: Float, modifier: Modifier.Companion, color: ULong) = modifier.background(Color(color), RoundedCornerShape(cornerRadius.dp))
        /**
         * Draws a border borderWidth dp wide along the same rounded outline that d fills.
         */
        @JvmStatic fun e(cornerRadius: Float, modifier: Modifier, borderWidth: Float, color: ULong) = modifier.border(borderWidth.dp, Color(color), RoundedCornerShape(cornerRadius.dp))
        @JvmStatic fun f(radius: Float, modifier: Modifier, color: ULong) = modifier.background(Color(color), RoundedCornerShape(radius.dp))
        /**
         * Padding is applied before the group opens; the caller must close that keyed group later,
         * for example through i, o or u.
         */
        @JvmStatic fun g(padding: Float, modifier: Modifier, composer: Composer, key: Int): Modifier {
            val padded = modifier.padding(padding.dp)
            composer.startReplaceableGroup(key)
            return padded
        }
        @JvmStatic fun h(modifier: Modifier, cornerRadius: Float) = modifier.clip(RoundedCornerShape(cornerRadius.dp))
        /**
         * Closes the open group, attaches the key handler, then opens a new group with key, so
         * calls chained after g keep the same nesting depth.
         */
        @JvmStatic fun i(modifier: Modifier, handler: (KeyEvent) -> Boolean, composer: Composer, key: Int): Modifier {
            composer.endReplaceableGroup()
            val withKeyHandler = modifier.onKeyEvent(handler)
            composer.startReplaceableGroup(key)
            return withKeyHandler
        }
        /**
         * Sets scaleX from any Number, so 1.5 as a Double becomes 1.5f, then returns the state's
         * current value.
         */
        @JvmStatic fun j(scaleX: Number, graphicsLayerScope: GraphicsLayerScope, scaleXState: State<*>): Any? {
            graphicsLayerScope.scaleX = scaleX.toFloat()
            return scaleXState.value
        }
        /**
         * The first argument only presizes the builder; the output is suffix followed by
         * dimension, so k(16, 42, "w") returns "w42".
         */
        @JvmStatic fun k(size: Int, dimension: Int, suffix: String) = StringBuilder(size).append(suffix).append(dimension).toString()
        @JvmStatic fun l(capacity: Int, modifier: String) = StringBuilder(capacity).append(modifier).toString()
        /**
         * Output is prefix, then modifier, then suffix; capacity only presizes the buffer.
         */
        @JvmStatic fun m(prefix: String, modifier: String, capacity: Int, suffix: String) = StringBuilder(capacity).append(prefix).append(modifier).append(suffix).toString()
        @Composable @JvmStatic fun n(height: Float, modifier: Modifier.Companion) = Spacer(modifier.height(height.dp))
        /**
         * Closes, innermost first, one group, one node, three groups, one node and two groups; the
         * caller must have started these in the reverse order.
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
         * Closes one group, one node and two groups first, so the spacer is emitted at the outer
         * level left after those closes.
         */
        @Composable @JvmStatic fun p(composer: Composer, height: Float, modifier: Modifier.Companion) {
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            Spacer(modifier.height(height.dp))
        }
        /**
         * Copies the focus flag into the state on every focus event, so anything reading isFocused
         * recomposes when focus changes.
         */
        @JvmStatic fun q(state: FocusState, paramName: String, isFocused: MutableState<Boolean>) {
            isFocused.value = state.isFocused
        }
        /**
         * Stores state followed by modifier, so "ab" and "cd" give "abcd".
         */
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
         * Closes one group, one node and then three groups, innermost first, under the same
         * ordering rule as o.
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
     * Ignores j, so every instance builds the tracker the same way, with 3.5 as the coefficient
     * applied to the playlist target duration when deciding that a live playlist has stopped
     * updating.
     */
    override fun createTracker(dataSourceFactory: HlsDataSourceFactory, loadErrorHandlingPolicy: LoadErrorHandlingPolicy, hlsPlaylistParserFactory: HlsPlaylistParserFactory) = DefaultHlsPlaylistTracker(dataSourceFactory, loadErrorHandlingPolicy, hlsPlaylistParserFactory, 3.5)

    override fun apply(rawKey: Any?): Any? = when(j) {
        // Casts rawKey to Map without a check and returns an iterator over its key set.
        13 -> {
            (rawKey as Map<*, *>).keys.iterator()
        }
        14 -> {
            var key = rawKey as String
            // A key stays unchanged only when it is non-empty and every character is printable
            // ASCII other than space and the listed separators. Otherwise it is quoted: a-b stays
            // a-b, a b becomes "a b", and the empty string becomes "".
            if (!CharMatcher.ascii().and(CharMatcher.javaIsoControl().negate()).and(CharMatcher.isNot(' ')).and(CharMatcher.noneOf("()<>@,;:\\\"/[]?=")).matchesAllOf(key) || key.isEmpty()) {
                val sb = StringBuilder(key.length + 16)
                sb.append('\"')
                for (i in 0 until key.length) {
                    val c = key[i]
                    // Only carriage return, backslash and double quote get a leading backslash,
                    // and all other characters are copied as they are, so x"y becomes "x\"y".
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
            // Any other j copies the collection and keeps duplicate counts, so [a, b, a] gives a
            // multiset holding a twice and b once.
            ImmutableMultiset.copyOf(rawKey as Collection<*>)
        }
    }
}
