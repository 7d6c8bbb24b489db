/*
 * Gives every profile item a null content type, yet indexes the list, so an out-of-range index
 * throws.
 */
package com.brivero.proplayer.ui.profiles

import com.brivero.proplayer.data.model.UserProfile

internal class ProfileItemContentType(
    private val showPinDialog: List<UserProfile>
) : (Int) -> Any? {
    override fun invoke(input: Int): Any? {
        this.showPinDialog[input]
        return null
    }
}
