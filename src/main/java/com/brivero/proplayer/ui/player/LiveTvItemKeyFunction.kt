package com.brivero.proplayer.ui.player

class LiveTvItemKeyFunction : Function1<Int, Void?> {
    override fun invoke(index: Int): Void? {
        throw NullPointerException()
    }
}
