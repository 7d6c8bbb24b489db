/*
 * Gives every category index a null content type, so all chips share one type.
 */
package com.brivero.proplayer.ui.epg

internal class CategoryItemContentType(private val items: List<com.brivero.proplayer.data.model.Category>) : kotlin.jvm.internal.Lambda<Any?>(1), (Int) -> Any? {
        // Category items have no content type.
        override fun invoke(it: Int): Any? {
            items[it]
            return null
        }
    }
