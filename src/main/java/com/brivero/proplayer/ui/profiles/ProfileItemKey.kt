package com.brivero.proplayer.ui.profiles

// Default key function of the profile list; the key is the index
internal class ProfileItemKey : (Int) -> Any? {
    override fun invoke(input: Int): Any? = input
}
