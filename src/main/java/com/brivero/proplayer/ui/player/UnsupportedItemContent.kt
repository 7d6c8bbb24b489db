package com.brivero.proplayer.ui.player

private class UnsupportedItemContent : (Any?) -> Any? {
    // Placeholder item content that always fails when invoked
    override fun invoke(index: Any?): Any? {
        (index as Number).toInt()
        // Reached only when index is a Number. Other values fail at the cast above.
        throw NullPointerException()
    }
}
