/*
 * Click action that shows a short toast saying that searching the catalogue for the given query is
 * coming soon.
 */
package com.brivero.proplayer.ui.movies

import android.content.Context
import android.widget.Toast

class SearchComingSoonToast(
    private val context: Context,
    private val query: String,
) : () -> Unit {
    override fun invoke() {
        Toast.makeText(
            context,
            "Próximamente: Búsqueda de $query en el catálogo",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
