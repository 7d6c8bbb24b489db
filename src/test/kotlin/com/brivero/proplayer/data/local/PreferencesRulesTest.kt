/*
 * Calls AppPreferences directly on the application context, with no UI, to check its rules for
 * playback positions, watch history and per-profile favourites. The assertions on whole lists
 * assume no entries left from other tests.
 */
package com.brivero.proplayer.data.local

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Rules of the saved progress, watch history and favourites. */
@RunWith(AndroidJUnit4::class)
class PreferencesRulesTest {
    private val prefs = AppPreferences(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun positionsUnderFiveSecondsAreIgnoredAndFromNinetyFivePercentCleared() {
        prefs.addToWatchHistory(WatchHistoryItem("1001", "movie", "Peli"))
        // 30 of 60 s is stored; the next save, at 4 s, is under five seconds, so it is ignored and
        // 30 s stays.
        prefs.savePlaybackPosition("1001", 30_000L, 60_000L)
        prefs.savePlaybackPosition("1001", 4_000L, 60_000L)
        assertEquals(30_000L, prefs.getPlaybackPosition("1001"))
        assertEquals(listOf("1001"), prefs.getResumableItems().map { it.id })

        // 58 of 60 s is about 96.7 %, past 95 %, so the position resets to 0 and the item leaves
        // the resumable list.
        prefs.savePlaybackPosition("1001", 58_000L, 60_000L)
        assertEquals(0L, prefs.getPlaybackPosition("1001"))
        assertTrue(prefs.getResumableItems().isEmpty())
    }

    @Test
    fun historyKeepsTheLatestEpisodeOfASeriesNewestFirst() {
        prefs.addToWatchHistory(WatchHistoryItem("501_5011", "series", "Serie", seasonNumber = 1, episodeNumber = 1))
        prefs.addToWatchHistory(WatchHistoryItem("1001", "movie", "Peli"))
        prefs.addToWatchHistory(WatchHistoryItem("501_5012", "series", "Serie", seasonNumber = 1, episodeNumber = 2))
        prefs.addToWatchHistory(WatchHistoryItem("502", "series", "Sin episodio"))
        // The second episode of series 501 replaces the first and moves to the front, ahead of the
        // movie, while "502", with no episode numbers, is not kept.
        assertEquals(listOf("501_5012", "1001"), prefs.getWatchHistory().map { it.id })
        assertEquals(listOf("501_5012"), prefs.getWatchHistoryByType("series").map { it.id })
    }

    @Test
    fun eachProfileKeepsItsOwnFavourites() {
        prefs.setAreProfilesEnabled(true)
        prefs.setCurrentProfileId(1)
        // toggleFavorite returns true when it adds the item and false when it removes it.
        assertTrue(prefs.toggleFavorite("live", "202"))
        prefs.setCurrentProfileId(2)
        // Profile 2 must not see profile 1's favourite.
        assertFalse(prefs.isFavorite("live", "202"))
        prefs.setCurrentProfileId(1)
        assertFalse(prefs.toggleFavorite("live", "202"))
        assertTrue(prefs.getFavorites("live").isEmpty())
    }
}
