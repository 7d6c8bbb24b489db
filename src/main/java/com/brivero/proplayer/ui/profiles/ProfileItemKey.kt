package com.brivero.proplayer.ui.profiles

// Default key function of the profile list; invoking it always throws
internal class ProfileItemKey : (Int) -> Any? {
    /**
     * The index argument is unused, and no key is ever returned.
     */
    override fun invoke(input: Int): Any? {
        throw NullPointerException()
    }
}
