/*
 * Turns a category id and name into a path route and navigates to it. caseIndex 0 targets
 * movies_category and every other value targets series_category. Both arguments are cast to
 * non-null String, so a null id or name throws before any navigation happens.
 */
package com.brivero.proplayer.ui.navigation

import androidx.navigation.NavHostController
import java.net.URLEncoder

class CategoryRouteNavigator(
    val navController: NavHostController,
    val caseIndex: Int,
) : Function2<String?, String?, Unit> {
    override fun invoke(p1: String?, p2: String?) {
        when (caseIndex) {
            0 -> {
                val categoryId = p1 as String
                val categoryName = p2 as String
                val encodedId = URLEncoder.encode(categoryId, "UTF-8")
                val encodedName = URLEncoder.encode(categoryName, "UTF-8")
                // URLEncoder form-encodes spaces as +, which a path segment would keep as a
                // literal plus. Rewriting them to %20 keeps the space, e.g. "Kids & Family"
                // becomes "Kids+%26+Family" and then "Kids%20%26%20Family". A real + in the name
                // was already encoded as %2B, so this replace does not touch it.
                val encodedNameForRoute = encodedName.replace("+", "%20")
                val navRoute = "movies_category/$encodedId/$encodedNameForRoute"
                navController.navigate(navRoute)
            }

            else -> {
                val categoryId = p1 as String
                val categoryName = p2 as String
                val encodedId = URLEncoder.encode(categoryId, "UTF-8")
                val encodedName = URLEncoder.encode(categoryName, "UTF-8")
                val encodedNameForRoute = encodedName.replace("+", "%20")
                val navRoute = "series_category/$encodedId/$encodedNameForRoute"
                navController.navigate(navRoute)
            }
        }
    }
}
