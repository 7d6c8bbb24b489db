/*
 * Function object for the live TV player screen whose variant picks one of four jobs: filling a
 * lazy list with a header and rows, registering player listeners inside a disposable effect,
 * updating a PlayerView from state, or filling a lazy list with channel items. The two state
 * properties are reused with different meanings per variant, and the secondary constructor fixes
 * variant 3 and takes the manager last. Variant 1 returns LiveTvPlayerOnDispose holding everything
 * it registered, including the previous first-frame listener.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.google.android.exoplayer2.ui.PlayerView
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.ui.components.ChainedCallback
import com.brivero.proplayer.ui.epg.EpgPlayerCallbacks
import com.brivero.proplayer.ui.movies.FocusChangeHandler

class PlayerScreenLambda(val exoPlayerManager: ExoPlayerManager, val isPlaying: MutableState<Any?>, val isFocused: MutableState<Any?>, val variant: Int) :
    Function1<Any?, Any?> {

    constructor(isPlaying: MutableState<Any?>, state: MutableState<Any?>, exoPlayerManager: ExoPlayerManager) : this(exoPlayerManager, isPlaying, state, 3)

    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0 -> {
                val scope = p1 as LazyListScope
                scope.item(null, null, composableLambdaInstance(
                    -1922462543,
                    true,
                    LiveTvPlayerHeaderContent(isPlaying, isFocused, exoPlayerManager)
                ))
                // isFocused must hold a List here; its size sets the row count.
                val value = isFocused.value as List<*>
                scope.items(value.size, null, LiveTvRowContent(LiveTvRowKey, value), composableLambdaInstance(-632812321, true, LiveTvRowBody(value, exoPlayerManager, isPlaying)))
                Unit
            }
            1 -> {
                p1 as DisposableEffectScope
                val epgCallbacks = EpgPlayerCallbacks(7, isPlaying, isFocused)
                val focusChangeHandler = FocusChangeHandler(8, isFocused)
                // The old listener is kept so it can be handed to LiveTvPlayerOnDispose together
                // with the two added handlers.
                val previousFirstFrameListener = exoPlayerManager.firstFrameListener
                // chain the new handler in front of the listener that was set before
                exoPlayerManager.firstFrameListener = ChainedCallback(13, previousFirstFrameListener, isFocused)
                exoPlayerManager.bufferingStateListeners.add(epgCallbacks)
                exoPlayerManager.playingStateListeners.add(focusChangeHandler)
                LiveTvPlayerOnDispose(exoPlayerManager, epgCallbacks, focusChangeHandler, previousFirstFrameListener)
            }
            2 -> {
                val view = p1 as PlayerView
                view.setPlayer(exoPlayerManager.player)
                // Storing the view only when it differs avoids a state write and a log line on
                // every update pass.
                if ((isPlaying.value as PlayerView?) != view) {
                    isPlaying.value = view
                    SecureLogger.d("LiveTvPlayerScreen", "Updated playerViewRef in update: " + view)
                }
                // ScreenResizeMode ordinals map to PlayerView resize mode values, e.g. ordinal 1
                // gives 3 and ordinal 3 gives 1; the comparison below leaves the view alone when
                // the mode already matches.
                val i = when ((isFocused.value as ScreenResizeMode).ordinal) {
                    0 -> 0
                    1 -> 3
                    2 -> 4
                    3 -> 1
                    4 -> 2
                    else -> throw NoWhenBranchMatchedException()
                }
                if (view.resizeMode != i) {
                    view.resizeMode = i
                    SecureLogger.d("LiveTvPlayerScreen", "Applied resizeMode in update: " + (isFocused.value as ScreenResizeMode))
                }
                Unit
            }
            else -> {
                val scope = p1 as LazyListScope
                // In this variant isPlaying carries the channel list and isFocused is passed on to
                // the row body.
                val value2 = isPlaying.value as List<*>
                scope.items(value2.size, null, LiveTvChannelContent(LiveTvChannelKey, value2), composableLambdaInstance(-632812321, true, LiveTvChannelBody(value2, exoPlayerManager, isFocused)))
                Unit
            }
        }
    }
}
