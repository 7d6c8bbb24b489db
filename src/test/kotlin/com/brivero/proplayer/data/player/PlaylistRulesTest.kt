/*
 * Both playlist managers are objects whose state outlives a test; setPlaylist replaces it, so each
 * test starts by setting its own list.
 */
package com.brivero.proplayer.data.player

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/** Stepping rules of the live and series players' playlists. */
@RunWith(AndroidJUnit4::class)
class PlaylistRulesTest {
    @Test
    fun channelSteppingWrapsAroundBothEnds() {
        val channels = (1..5).map { ChannelInfo(100 + it, "Canal $it", "http://iptv/live/$it.ts") }
        // A start index of 9 on five channels lands on the last one, index 4.
        ChannelPlaylistManager.setPlaylist(channels, startIndex = 9)
        assertEquals(4, ChannelPlaylistManager.getCurrentIndex())
        // From the last channel, next wraps to the first (101), and previous from there wraps back
        // to 105.
        assertEquals(101, ChannelPlaylistManager.nextChannel()!!.streamId)
        assertEquals(105, ChannelPlaylistManager.previousChannel()!!.streamId)
        // With a radius of 1 around index 4, the neighbours are 104, 105 and, wrapped, 101.
        assertEquals(listOf(104, 105, 101), ChannelPlaylistManager.getNearbyChannels(1).map { it.second.streamId })
    }

    @Test
    fun episodeSteppingStopsAtBothEnds() = with(EpisodePlaylistManager) {
        val episodes = (1..3).map { EpisodeInfo("90$it", 9, "Serie", 1, it, "Episodio $it", "http://iptv/series/90$it.mp4", "mp4") }
        setPlaylist(9, "Serie", episodes, startIndex = 2)
        // At the last episode next gives null and leaves the index at 2.
        assertNull(nextEpisode())
        assertEquals(2, getCurrentIndex())
        assertEquals("902", previousEpisode()!!.episodeId)
        assertEquals("901", previousEpisode()!!.episodeId)
        assertNull(previousEpisode())
        assertFalse(hasPreviousEpisode())
        assertNull(findAndGoToEpisode("999"))
        // Season and episode are padded to two digits in the full title.
        assertEquals("Serie - S01E01 - Episodio 1", getCurrentFullTitle())
    }
}
