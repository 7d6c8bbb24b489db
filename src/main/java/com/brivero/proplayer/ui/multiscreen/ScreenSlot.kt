package com.brivero.proplayer.ui.multiscreen

import com.brivero.proplayer.data.model.LiveStream

// ── Data Classes, Hilfsklassen ───────────────────────────────────────────────
data class ScreenSlot(
    val index: Int,
    val channel: LiveStream?,
    val isActive: Boolean,
)
