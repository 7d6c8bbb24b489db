package com.brivero.proplayer.ui.player

object LiveTvItemTypeFunction : Function1<Any?, Void?> {
    /**
     * Ignores the item and returns null for any input, including null.
     */
    override fun invoke(item: Any?): Void? {
        // Default content type: none.
        return null
    }
}
