/*
 * Packs nine no-argument actions into one class. Each constructor stores its arguments in four
 * untyped slots (state, subject, auxiliary and consumer) plus a variant number. invoke casts the
 * slots back to the types that variant expects and runs the matching action: PIN keypad input,
 * cycling options, removing a history item, resetting after signal recovery, toggling playback
 * with an overlay, saving a finished movie's position, submitting a form, opening a catalog match,
 * or choosing a profile. Which slot holds which value differs per variant, so a constructor and
 * its branch must agree, and a mismatch only shows up as a ClassCastException when invoke runs.
 */
package com.brivero.proplayer.ui.components

import android.content.SharedPreferences
import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.google.android.exoplayer2.source.ads.a_2
import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.model.Movie
import com.brivero.proplayer.data.model.UserProfile
import com.brivero.proplayer.data.security.SecureLogger
import com.brivero.proplayer.ui.movies.MoviesViewModel
import com.brivero.proplayer.ui.movies.writeBooleanState
import com.brivero.proplayer.ui.player.ExoPlayerManager
import com.brivero.proplayer.ui.requests.CatalogMatch

/** Shared no-argument action used by several screens; [variant] selects which action runs. */
class PlayerActionLambda : Function0<Any?> {
    /**
     * Selects the branch of invoke, and any value outside 0 to 7 runs the profile-selection
     * branch.
     */
    @JvmField val variant: Int
    /**
     * The slots have no fixed meaning: state is the PIN text for variant 0 but the completion
     * callback for variant 5.
     */
    @JvmField val state: Any?
    @JvmField val subject: Any?
    @JvmField val auxiliary: Any?
    @JvmField val consumer: Any?

    constructor(
        signalLostState: MutableState<Boolean>,
        retryCountState: MutableIntState,
        reconnectingState: MutableState<Boolean>,
        statusMessageState: MutableState<String>
    ) {
        // Variant 3 resets all four states once the signal comes back.
        variant = 3
        state = signalLostState
        subject = retryCountState
        auxiliary = reconnectingState
        consumer = statusMessageState
    }

    /**
     * The casts to generic types are unchecked because the slots are stored as Any?. Only the
     * outer type, such as MutableState, is checked at the cast, and a wrong element type fails
     * later where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                // subject is the pressed key label. "DEL" removes the last character, "OK" checks
                // the entry, and any other key is handed with the current text to a_2.r.
                val key = subject as String
                val verifyPin = consumer as (String) -> Boolean
                val pinState = state as MutableState<String>
                val errorState = auxiliary as MutableState<String>
                if (key == "DEL") {
                    if (pinState.value.length > 0) {
                        pinState.value = pinState.value.dropLast(1)
                    }
                } else if (key == "OK") {
                    // OK with fewer than four characters does nothing. With exactly four, a failed
                    // verifyPin stores the error message and clears the entry, and a passing PIN
                    // changes neither state in this branch.
                    if (pinState.value.length == 4 && !verifyPin(pinState.value)) {
                        errorState.value = "PIN Incorrecto"
                        pinState.value = ""
                    }
                } else if (pinState.value.length < 4) {
                    // This is reached only for keys other than DEL and OK while fewer than four
                    // characters are present, so once four are entered further digit presses are
                    // ignored.
                    a_2.r(pinState.value, key, pinState)
                }
            }
            1 -> {
                val visibleState = state as MutableState<Boolean>
                val options = subject as List<Any?>
                val indexState = consumer as MutableIntState
                val optionState = auxiliary as MutableState<Any?>
                if (!visibleState.value) {
                    // The index advances with wrap-around only while visibleState is false. With 3
                    // options, index 2 becomes (2 + 1) % 3 = 0. An empty options list makes the
                    // modulo throw ArithmeticException.
                    indexState.intValue = (indexState.intValue + 1) % options.size
                    optionState.value = options[indexState.intValue]
                }
            }
            2 -> {
                val confirmVisible = state as MutableState<Boolean>
                val selectedMovie = auxiliary as State<Movie?>
                val moviesViewModel = subject as MoviesViewModel
                val progressCache = consumer as SnapshotStateMap<*, *>
                // The confirmation flag is cleared before the null check, so the dialog state
                // resets whether or not a movie is selected.
                writeBooleanState(confirmVisible, false)
                val movie = selectedMovie.value
                if (movie != null) {
                    moviesViewModel.removeHistoryItem(movie.streamId)
                    // The whole progress cache is cleared, not just the removed movie's entry.
                    progressCache.clear()
                }
            }
            3 -> {
                val signalLostState = state as MutableState<Boolean>
                val retryCountState = subject as MutableIntState
                val reconnectingState = auxiliary as MutableState<Boolean>
                val statusMessageState = consumer as MutableState<String>
                SecureLogger.d("PlayerScreen", "Signal recovered!")
                // All four states go back to their initial values, so a later signal loss starts
                // counting retries from zero with no stale status text.
                signalLostState.value = false
                retryCountState.intValue = 0
                reconnectingState.value = false
                statusMessageState.value = ""
            }
            4 -> {
                val exoPlayerManager = subject as ExoPlayerManager
                val lastInteraction = consumer as MutableLongState
                val overlayState = state as MutableState<Boolean>
                val controlsState = auxiliary as MutableState<Boolean>
                // The interaction time is refreshed on every call, before and regardless of the
                // overlay check.
                lastInteraction.longValue = System.currentTimeMillis()
                // When the overlay flag is true the controls are shown and playback paused, and
                // when it is false the controls are hidden and playback resumed. This branch reads
                // overlayState but never writes it.
                if (overlayState.value) {
                    controlsState.value = true
                    exoPlayerManager.pausePlayback()
                } else {
                    controlsState.value = false
                    exoPlayerManager.resumePlayback()
                }
            }
            5 -> {
                val streamKey = subject as String
                val appPreferences = consumer as AppPreferences
                val onCompleted = state as () -> Any?
                val positionState = auxiliary as LongState
                SecureLogger.d("MoviePlayerScreen", "Movie playback completed")
                // The save is skipped for an empty key or a non-positive position, e.g. key "" or
                // position 0. The same position value is passed as both numeric arguments.
                if (streamKey.length > 0 && positionState.longValue > 0L) {
                    appPreferences.savePlaybackPosition(streamKey, positionState.longValue, positionState.longValue)
                }
                // The completion callback runs whether or not the position was saved.
                onCompleted()
            }
            6 -> {
                val onSubmit = subject as (Any?, Any?, Any?) -> Any?
                val textState = state as State<String>
                val optionalTextState = auxiliary as State<String>
                val flagState = consumer as State<Boolean>
                val text = textState.value
                val optionalText = optionalTextState.value
                // An empty optional text is passed as null, so "" becomes null while "abc" stays
                // "abc".
                val optionalOrNull = if (optionalText.length == 0) null else optionalText
                val flag = flagState.value
                onSubmit(text, optionalOrNull, flag)
            }
            7 -> {
                val catalogMatch = subject as CatalogMatch?
                val matchState = state as MutableState<Any?>
                val onMovie = consumer as ((Int) -> Unit)?
                val onSeries = auxiliary as ((Int) -> Unit)?
                matchState.value = null
                // The match state is already cleared above, so the pending match is dropped even
                // when the match is null and nothing else happens.
                if (catalogMatch != null) {
                    val id = catalogMatch.id
                    val mediaType = catalogMatch.mediaType
                    // Only the exact strings "movie" and "series" navigate. Any other media type,
                    // or a null callback for the matched type, results in no call.
                    if (mediaType == "movie") {
                        if (onMovie != null) {
                            onMovie(id)
                        }
                    } else if (mediaType == "series" && onSeries != null) {
                        onSeries(id)
                    }
                }
            }
            else -> {
                // Any variant not handled above lands here.
                val selectedProfile = state as State<UserProfile?>
                val preferences = subject as SharedPreferences
                val currentProfileId = consumer as MutableIntState
                val pickerVisible = auxiliary as MutableState<Boolean>
                val profile = selectedProfile.value
                if (profile != null) {
                    // The id, name and kid flag are written through one editor and saved with
                    // apply, which writes in the background. The in-memory id below is updated
                    // without waiting for that write.
                    preferences.edit().putInt("current_profile_id", profile.id)
                        .putString("current_profile_name", profile.profileName)
                        .putBoolean("current_profile_is_kid", profile.isKid).apply()
                    currentProfileId.intValue = profile.id
                }
                // The picker closes even when no profile is selected.
                pickerVisible.value = false
            }
        }
        return Unit
    }

    constructor(
        confirmVisible: MutableState<Boolean>,
        selectedMovie: MutableState<Movie?>,
        moviesViewModel: MoviesViewModel,
        progressCache: SnapshotStateMap<*, *>
    ) {
        // selectedMovie goes to auxiliary and the view model to subject, matching the casts in
        // branch 2.
        variant = 2
        state = confirmVisible
        auxiliary = selectedMovie
        subject = moviesViewModel
        consumer = progressCache
    }

    constructor(state: MutableState<*>, subject: Any?, consumer: MutableIntState, auxiliary: MutableState<*>, variant: Int) {
        // The caller chooses the variant. Only branch 1 and the default branch cast consumer to
        // MutableIntState, so those are the variants this constructor can serve without a cast
        // failure.
        this.variant = variant
        this.state = state
        this.subject = subject
        this.consumer = consumer
        this.auxiliary = auxiliary
    }

    constructor(
        catalogMatch: CatalogMatch?,
        matchState: MutableState<*>,
        onMovie: ((Int) -> Unit)?,
        onSeries: ((Int) -> Unit)?
    ) {
        // Either callback may be null, in which case branch 7 skips that media type.
        variant = 7
        subject = catalogMatch
        state = matchState
        consumer = onMovie
        auxiliary = onSeries
    }

    constructor(subject: Any?, consumer: Any?, state: Any?, auxiliary: MutableState<*>, variant: Int) {
        // The caller chooses the variant and must place values in the slots that branch reads. For
        // variant 4, subject is the ExoPlayerManager and consumer the MutableLongState.
        this.variant = variant
        this.subject = subject
        this.consumer = consumer
        this.state = state
        this.auxiliary = auxiliary
    }

    constructor(
        onSubmit: (Any?, Any?, Any?) -> Any?,
        textState: MutableState<*>,
        optionalTextState: MutableState<*>,
        flagState: MutableState<*>
    ) {
        // The three states are read only when invoke runs, so the callback gets their values at
        // the time of the click, not at construction.
        variant = 6
        subject = onSubmit
        state = textState
        auxiliary = optionalTextState
        consumer = flagState
    }
}
