/*
 * Maps a ScrapedMatch to a key chosen by the selector index fixed at construction.
 */
package com.brivero.proplayer.data.api;

import com.brivero.proplayer.data.scraper.models.ScrapedMatch;

import kotlin.jvm.functions.Function1;

/** Shared selector lambda over scraped matches; the selector index picks the body. */
public final class MatchSelector implements Function1 {
    public final int selector;

    public MatchSelector(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object o) {
        int selector = this.selector;
        ScrapedMatch match = (ScrapedMatch) o;
        // Selectors 0, 2 and 4 yield a boxed Boolean that is false for live matches. Selectors 1
        // and 3 yield the start time, and any other value, including negatives, yields the sort
        // time.
        switch (selector) {
            case 0:
                return !match.isLive();
            case 1:
                return match.getStartTime();
            case 2:
                return !match.isLive();
            case 3:
                return match.getStartTime();
            case 4:
                return !match.isLive();
            default:
                return match.getSortTime();
        }
    }
}
