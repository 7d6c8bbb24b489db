/*
 * Uploads one progress snapshot to the cloud service, with the container extension that
 * sanitizeExtension derives from the track name.
 */
package com.brivero.proplayer.ui.player

import com.brivero.proplayer.data.sync.CloudSyncService

internal suspend fun uploadProgressOnce(
    cs: CloudSyncService, uid: String, url: String, pid: String, did: String,
    pos: Long, dur: Long, trackName: String
) {
    val ext = sanitizeExtension(trackName)
    cs.uploadProgress(uid, url, pid, did, position = pos, duration = dur, containerExtension = ext)
}
