/*
 * Bundles unrelated UI event handlers into one (Any?) -> Any? class whose index picks the branch:
 * opening a channel fullscreen, click-to-play, focus tracking, the update dialog, player listener
 * wiring, login, catalog selection and saving a PIN. Each branch casts the three stored fields and
 * the argument p1 to the types it needs, so the constructor used and the index must fit that
 * branch or the casts throw. Every branch returns Unit except index 4, which returns the
 * DisposeFullscreenEffect it builds.
 */
package com.brivero.proplayer.ui.epg

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.brivero.proplayer.data.localization.LocalizationManager
import com.brivero.proplayer.data.localization.StringKey
import com.brivero.proplayer.data.model.LiveStream
import com.brivero.proplayer.data.update.AppUpdate
import com.brivero.proplayer.ui.home.HomeViewModel
import com.brivero.proplayer.ui.home.StateSetterLambda
import com.brivero.proplayer.ui.livetv.DisposeFullscreenEffect
import com.brivero.proplayer.ui.livetv.LiveTvState
import com.brivero.proplayer.ui.livetv.moveChannelSelection
import com.brivero.proplayer.ui.login.LoginViewModel
import com.brivero.proplayer.ui.player.ExoPlayerManager
import com.brivero.proplayer.ui.player.PlayerActivity
import com.brivero.proplayer.ui.requests.ContentRequestsViewModel
import com.brivero.proplayer.ui.requests.LocalCatalogItem
import com.brivero.proplayer.ui.settings.SettingsViewModel

class EpgGuideActionHandler : (Any?) -> Any? {
    val index: Int
    val field1: Any?
    val field3: Any?
    val field2: Any?

    constructor(field1: Any?, field3: MutableState<*>, field2: MutableState<*>, index: Int) {
        this.index = index
        this.field1 = field1
        this.field3 = field3
        this.field2 = field2
    }

    /**
     * Watch the order: the first parameter goes to field2 and the second to field1, with a State
     * in field3, which is the layout branch 1 casts to.
     */
    constructor(field2: Any?, field1: Any?, field3: State<*>, index: Int) {
        this.index = index
        this.field2 = field2
        this.field1 = field1
        this.field3 = field3
    }

    constructor(field1: Any?, field2: Any?, field3: Any?, index: Int) {
        this.index = index
        this.field1 = field1
        this.field2 = field2
        this.field3 = field3
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (index) {
            0 -> {
                // Opens the channel in the fullscreen player activity
                val viewModel = field1 as EpgGuideViewModel
                val context = field2 as Context
                val isFullscreen = field3 as MutableState<Boolean>
                val channel = p1 as LiveStream
                // The view model is told first, then the fullscreen flag is set, and only then is
                // the URL built and PlayerActivity started with the four extras.
                viewModel.prepareForFullscreen()
                isFullscreen.value = true
                val streamUrl = viewModel.getStreamUrl(channel)
                val intent = Intent(context, PlayerActivity::class.java)
                // The extra keys are plain strings, so they must match the ones read on the player
                // side; stream_type is always "live" in this branch.
                intent.putExtra("stream_url", streamUrl)
                intent.putExtra("stream_title", channel.name)
                intent.putExtra("stream_type", "live")
                intent.putExtra("stream_id", channel.streamId)
                context.startActivity(intent)
                Unit
            }

            1 -> {
                // A second click on the channel already playing goes fullscreen
                val onFullscreen = field2 as (LiveStream) -> Unit
                val viewModel = field1 as EpgGuideViewModel
                val uiState = field3 as State<EpgGuideState>
                val channel = p1 as LiveStream
                val selectedChannel = uiState.value.selectedChannel
                // Channels match by streamId, not by object, so a new LiveStream for the same
                // channel still counts; e.g. selected streamId 42 while playing: a click on 42
                // calls onFullscreen, while a click on 43, or on 42 when not playing, selects and
                // plays instead.
                if (selectedChannel != null &&
                    selectedChannel.streamId == channel.streamId &&
                    uiState.value.isPlaying
                ) {
                    onFullscreen(channel)
                } else {
                    viewModel.selectAndPlayChannel(channel)
                }
                Unit
            }

            2 -> {
                val onFocused = field1 as (Boolean) -> Unit
                val onFocusLost = field2 as () -> Unit
                val isFocusedState = field3 as MutableState<Boolean>
                val focusState = p1 as FocusState
                // The focus flag is written before either callback runs, so a callback that reads
                // isFocusedState sees the new value.
                isFocusedState.value = focusState.isFocused
                if (focusState.isFocused) {
                    onFocused(true)
                } else {
                    onFocusLost()
                }
                Unit
            }

            3 -> {
                val viewModel = field1 as HomeViewModel
                val updateState = field3 as MutableState<AppUpdate?>
                val showUpdateDialog = field2 as MutableState<Boolean>
                val update = p1 as AppUpdate
                // The update is stored before the dialog flag is raised, so this path never opens
                // the dialog before its update is set; the notification inbox is hidden
                // afterwards.
                updateState.value = update
                showUpdateDialog.value = true
                viewModel.hideNotificationInbox()
                Unit
            }

            4 -> {
                val context = field2 as Context
                val manager = field1 as ExoPlayerManager
                val isPlayerError = field3 as MutableState<Boolean>
                // A context that is not an Activity gives null, and the window flag step is then
                // skipped by the safe calls.
                val activity: Activity? = context as? Activity
                // Keep the screen on while the player is shown
                activity?.window?.addFlags(128)
                // The error flag is cleared here only if the manager is already playing; otherwise
                // it keeps its value.
                if (manager.isPlaying()) {
                    isPlayerError.value = false
                }
                // Both listeners are built over the same isPlayerError state, and the exact
                // instances added to the manager's lists are passed on to DisposeFullscreenEffect.
                val bufferingListener = StateSetterLambda(14, isPlayerError as MutableState<Any>)
                manager.bufferingStateListeners.add(bufferingListener as (Boolean) -> Unit)
                val playingListener = StateSetterLambda(15, isPlayerError as MutableState<Any>)
                manager.playingStateListeners.add(playingListener as (Boolean) -> Unit)
                DisposeFullscreenEffect(activity, manager, bufferingListener, playingListener)
            }

            5 -> {
                val onChannelSelected = field1 as (LiveStream) -> Unit
                val isInPlayerMode = field3 as MutableState<Boolean>
                val showEpg = field2 as MutableState<Boolean>
                val channel = p1 as LiveStream
                // Player mode is left and the guide is shown before onChannelSelected runs, so the
                // callback already sees those state values.
                isInPlayerMode.value = false
                showEpg.value = true
                onChannelSelected(channel)
                Unit
            }

            6 -> {
                // p1 must be an Int and is passed through unchanged along with the three stored
                // states.
                moveChannelSelection(
                    field1 as State<LiveTvState>,
                    field2 as MutableIntState,
                    field3 as MutableState<LiveStream?>,
                    p1 as Int
                )
                Unit
            }

            7 -> {
                val keyboardController = field1 as SoftwareKeyboardController?
                val focusManager = field2 as FocusManager
                val viewModel = field3 as LoginViewModel
                // A null keyboard controller is skipped; focus is cleared before login is called.
                keyboardController?.hide()
                focusManager.clearFocus()
                viewModel.login()
                Unit
            }

            8 -> {
                val viewModel = field1 as ContentRequestsViewModel
                val onMovieSelected = field2 as ((Int) -> Unit)?
                val onSeriesSelected = field3 as ((Int) -> Unit)?
                val item = p1 as LocalCatalogItem
                val itemId = item.id
                // Local matches are hidden for every item, then only mediaType "movie" or "series"
                // reaches a callback; any other type, or a null callback, only hides the matches.
                // E.g. a series item with id 7 calls onSeriesSelected(7).
                viewModel.hideLocalMatches()
                val mediaType = item.mediaType
                if (mediaType == "movie") {
                    onMovieSelected?.invoke(itemId)
                } else if (mediaType == "series") {
                    onSeriesSelected?.invoke(itemId)
                }
                Unit
            }

            else -> {
                val viewModel = field1 as SettingsViewModel
                val showPinDialog = field3 as MutableState<Boolean>
                val statusMessage = field2 as MutableState<String?>
                val pin = p1 as String
                // Any index outside 0 to 8 lands here: the PIN is saved first, then the dialog is
                // closed and the localized PIN_CONFIGURED text becomes the status message.
                viewModel.setPin(pin)
                showPinDialog.value = false
                statusMessage.value = LocalizationManager.getString(StringKey.PIN_CONFIGURED)
                Unit
            }
        }
    }
}
