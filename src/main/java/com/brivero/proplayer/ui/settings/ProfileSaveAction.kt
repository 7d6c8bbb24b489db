/*
 * The private constructor stores seven untyped slots. The two public constructors fill those slots
 * in different orders, so what each slot holds depends on actionKind, and invoke casts them back
 * using the matching layout. No state is reset after an action runs.
 */
package com.brivero.proplayer.ui.settings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Kind 0 submits the profile form, kind 1 validates a PIN against its confirmation.
 */
class ProfileSaveAction private constructor(
    val actionKind: Int,
    val onSave: Any,
    val extra: Any,
    val valueSource: Any,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>
) : () -> Unit {

    /**
     * Maps onCreateProfile to onSave, isChildProfile to extra and avatarIndex to valueSource, with
     * pinEnabled, pin and name filling the three state slots.
     */
    constructor(
        onCreateProfile: (String, Int, Boolean, String?) -> Unit,
        pinEnabled: MutableState<Boolean>,
        pin: MutableState<String>,
        name: MutableState<String>,
        avatarIndex: MutableIntState,
        isChildProfile: MutableState<Boolean>
    ) : this(0, onCreateProfile, isChildProfile, avatarIndex, pinEnabled, pin, name)

    /**
     * Maps the two messages to onSave and extra and onConfirm to valueSource, with newPin,
     * confirmPin and error filling the state slots. actionKind 1 reaches invoke's else branch.
     */
    constructor(
        mismatchMessage: String,
        lengthMessage: String,
        onConfirm: (String) -> Unit,
        newPin: MutableState<String>,
        confirmPin: MutableState<String>,
        error: MutableState<String>
    ) : this(1, mismatchMessage, lengthMessage, onConfirm, newPin, confirmPin, error)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (actionKind) {
            0 -> {
                val onCreateProfile = onSave as (String, Int, Boolean, String?) -> Unit
                val avatarIndex = valueSource as MutableIntState
                val isChildProfile = extra as MutableState<Boolean>
                val pinEnabled = firstState as MutableState<Boolean>
                val pin = secondState as MutableState<String>
                val name = thirdState as MutableState<String>
                // The PIN is passed only when it is enabled and exactly 4 characters long;
                // otherwise null is passed.
                val finalPin = if (pinEnabled.value && pin.value.length == 4) pin.value else null
                // Submits only with a non-blank name and, when the PIN is on, a 4-character PIN.
                // For example, name " Ann " with the PIN off calls onCreateProfile("Ann", index,
                // child, null), while a 3-character PIN with the PIN on does nothing.
                if (!name.value.isBlank() && (!pinEnabled.value || pin.value.length == 4)) {
                    onCreateProfile(name.value.trim(), avatarIndex.intValue, isChildProfile.value, finalPin)
                }
            }
            else -> {
                val mismatchMessage = onSave as String
                val lengthMessage = extra as String
                val onConfirm = valueSource as (String) -> Unit
                val newPin = firstState as MutableState<String>
                val confirmPin = secondState as MutableState<String>
                val error = thirdState as MutableState<String>
                // Mismatch is checked before length, so "12" against "13" reports the mismatch
                // message. Error is written only on failure and is not cleared on success.
                if (newPin.value != confirmPin.value) {
                    error.value = mismatchMessage
                } else if (newPin.value.length != 4) {
                    error.value = lengthMessage
                } else {
                    onConfirm(newPin.value)
                }
            }
        }
    }
}
