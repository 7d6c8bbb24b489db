package com.brivero.proplayer.ui.settings

// Content type for each category item; every item shares the same (null) type.
internal class CategoryIndexLambda(
    private val categories: List<NewSettingsCategory>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The value is unused, but an out-of-range index still throws here.
        categories[index]
        return null
    }
}
