package com.brivero.proplayer.ui.series

/** Click on a season tab: selects that season in the detail state. */
internal class SeasonClickAction(
    private val model: SeriesViewModel,
    private val season: Int
) : () -> Unit {
    override fun invoke() {
        model.selectSeason(season)
    }
}
