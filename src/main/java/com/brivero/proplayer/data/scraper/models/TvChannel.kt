package com.brivero.proplayer.data.scraper.models

/**
 * TV Channel model for scraped live TV channels
 */
data class TvChannel(
    val name: String,
    val logoUrl: String? = null,
    val country: String? = null
)
