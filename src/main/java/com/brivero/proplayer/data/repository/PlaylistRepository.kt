package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.local.AppPreferences
import com.brivero.proplayer.data.player.ChannelInfo
import com.brivero.proplayer.data.player.ChannelPlaylistManager
import com.brivero.proplayer.data.security.SecureLogger
import java.net.URLEncoder
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.Request

@Singleton
class PlaylistRepository @Inject constructor(
    private val client: OkHttpClient,
    private val appPreferences: AppPreferences
) {
    // Cache cada 30 mins
    private val CACHE_DURATION = 30 * 60 * 1000L
    private var lastUpdate = 0L

    // Convierte un ChannelInfo de ChannelPlaylistManager en PlaylistItem
    private fun toPlaylistItem(channel: ChannelInfo): PlaylistItem {
        return PlaylistItem(
            name = channel.name,
            tvgName = channel.epgChannelId ?: "",
            group = channel.categoryName,
            logo = channel.iconUrl,
            url = channel.streamUrl,
            normalizedName = normalize(channel.name)
        )
    }

    // Valor de un atributo attr="..." de una línea #EXTINF; "" si falta
    private fun extractAttribute(line: String, attr: String): String =
        Regex("$attr=\"([^\"]*)\"").find(line)?.groupValues?.get(1) ?: ""

    /**
     * Each #EXTINF line pairs with the next non-comment line, the stream URL. The channel name is
     * the text after the line's last comma.
     */
    private fun parseM3u(content: String): List<PlaylistItem> {
        val items = mutableListOf<PlaylistItem>()
        var info: String? = null
        for (line in content.lines().map { it.trim() }) {
            if (line.startsWith("#EXTINF")) {
                info = line
            } else if (info != null && line.isNotEmpty() && !line.startsWith("#")) {
                val name = info.substringAfterLast(",").trim()
                items.add(
                    PlaylistItem(
                        name = name,
                        tvgName = extractAttribute(info, "tvg-name"),
                        group = extractAttribute(info, "group-title"),
                        logo = extractAttribute(info, "tvg-logo"),
                        url = line,
                        normalizedName = normalize(name)
                    )
                )
                info = null
            }
        }
        return items
    }

    /**
     * Builds the key used for every name comparison in findMatch. Tags are stripped as raw
     * substrings in the listed order, then everything outside a-z and 0-9 is dropped; e.g. "Fox
     * Sports 2" becomes "foxsports2".
     */
    private fun normalize(input: String): String {
        val lower = input.lowercase()
        
        // Quitar etiquetas comunes
        var clean = lower
            .replace("fhd", "")
            .replace("hd", "")
            .replace("4k", "")
            .replace("sd", "")
            .replace("hevc", "")
            .replace("h265", "")
            .replace("latam", "")
            .replace("usa", "")
            .replace("uk", "")
            .replace("es", "")
            .replace("mx", "")
            .replace("fr", "")
            .replace("it", "")
            .replace("vip", "")
            .replace("premium", "")
        
        // Quitar todo lo que no sea alfanumérico
        clean = clean.replace(Regex("[^a-z0-9]"), "")
        
        return clean
    }

    fun findMatch(apiChannelName: String): PlaylistItem? {
        // Blank names and a missing playlist both yield null before any normalizing is done.
        if (apiChannelName.isBlank() || !ChannelPlaylistManager.hasPlaylist()) return null
        
        // Each stage returns the first channel in playlist order, and a later stage runs only when
        // the earlier one found nothing.
        val searchNorm = normalize(apiChannelName)
        val channels = ChannelPlaylistManager.getChannels()
        
        // 1. Exact match normalized
        val exact = channels.find { normalize(it.name) == searchNorm }
        if (exact != null) return toPlaylistItem(exact)
        
        // 2. Contained match
        val contained = channels.find { 
            val normChan = normalize(it.name)
            // Containment is checked both ways, so a playlist key found inside the search key also
            // counts.
            normChan.contains(searchNorm) || (normChan.isNotEmpty() && searchNorm.contains(normChan))
        }
        if (contained != null) return toPlaylistItem(contained)
        
        // 3. Prefix match
        val prefix = channels.find { normalize(it.name).startsWith(searchNorm, false) }
        if (prefix != null) return toPlaylistItem(prefix)

        return null
    }

    /**
     * Busca canales de pase por liga o deporte (Ej: NFL Pass, MLB Extra Innings)
     */
    fun findPassChannel(sport: String, league: String): PlaylistItem? {
        if (!ChannelPlaylistManager.hasPlaylist()) return null

        val channels = ChannelPlaylistManager.getChannels()
        // Only the first branch whose league or sport prefix matches adds targets; an unmatched
        // pair leaves this empty and the method returns null. Targets are tried in the order
        // added, so an earlier target wins even if a later one appears first in the playlist.
        val searchTargets = mutableListOf<String>()
        
        // Heurísticas de canales por liga
        if (league.startsWith("nfl", true) || sport.startsWith("football", true)) {
            searchTargets.add("nfl pass")
            searchTargets.add("nfl game pass")
            searchTargets.add("nfl sunday ticket")
            searchTargets.add("nfl network")
            searchTargets.add("nfl redzone")
        } else if (league.startsWith("nba", true) || sport.startsWith("basketball", true)) {
            searchTargets.add("nba pass")
            searchTargets.add("nba league pass")
            searchTargets.add("nba tv")
        } else if (league.startsWith("mlb", true) || sport.startsWith("baseball", true)) {
            searchTargets.add("mlb pass")
            searchTargets.add("mlb extra innings")
            searchTargets.add("mlb network")
        } else if (league.startsWith("nhl", true) || sport.startsWith("hockey", true)) {
            searchTargets.add("nhl pass")
            searchTargets.add("nhl center ice")
            searchTargets.add("nhl network")
        }

        // Buscar la primera coincidencia de esos targets en la lista
        for (target in searchTargets) {
            val match = channels.find { 
                // Compares against the raw channel name, ignoring case, not the normalized key.
                it.name.startsWith(target, true) 
            }
            if (match != null) return toPlaylistItem(match)
        }
        
        return null
    }

    suspend fun getPlaylist(forceRefresh: Boolean = false): List<PlaylistItem> {
        if (ChannelPlaylistManager.hasPlaylist()) {
            // Converts the whole playlist on each call; with no playlist loaded the M3U list is
            // downloaded below.
            return ChannelPlaylistManager.getChannels().map { toPlaylistItem(it) }
        }
        // Sin lista de zapping: descargar la lista M3U del servidor IPTV y usarla como tal
        return try {
            val url = "${appPreferences.savedDnsServer}get.php?username=${URLEncoder.encode(appPreferences.savedUsername, "UTF-8")}" +
                "&password=${URLEncoder.encode(appPreferences.savedPassword, "UTF-8")}&type=m3u_plus&output=ts"
            val items = client.newCall(Request.Builder().url(url).build()).execute().use { parseM3u(it.body?.string().orEmpty()) }
            // The stream id is the URL's last path segment up to its first dot, e.g. ".../202.ts" gives 202.
            ChannelPlaylistManager.setPlaylist(items.map {
                ChannelInfo(it.url.substringAfterLast("/").substringBefore(".").toIntOrNull() ?: 0, it.name, it.url, it.logo, categoryName = it.group)
            })
            items
        } catch (e: Exception) {
            SecureLogger.e(TAG, "Error loading M3U playlist: ${e.message}")
            emptyList()
        }
    }

    companion object {
        private const val TAG = "PlaylistRepo"
    }
}
