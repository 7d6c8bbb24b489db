/*
 * Orders TmdbItems newest addedDate first; compareValues ranks null lowest, so items with a null
 * addedDate sort last.
 */
package com.brivero.proplayer.ui.home

import com.brivero.proplayer.data.api.TmdbItem

class AddedDateDescendingComparator1 : Comparator<TmdbItem> {
                    override fun compare(o1: TmdbItem, o2: TmdbItem): Int =
                        compareValues(o2.addedDate, o1.addedDate)
                }
