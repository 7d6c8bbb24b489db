/*
 * Regions a scraped channel can be classified into, with UNKNOWN for unmatched names.
 */
package com.brivero.proplayer.data.scraper.models

enum class ChannelRegion {
    LATAM_USA,
    SPAIN,
    EUROPE,
    UNKNOWN
}
