/*
 * Applies a channel switch in three places in a fixed order: the Compose state the player screen
 * observes, the activity's own stream fields, and the activity's intent extras. Updating the
 * intent means code that later reads those extras sees the new channel rather than the one the
 * activity was started with. The four arguments arrive in the order URL, title, numeric id,
 * content id.
 */
package com.brivero.proplayer.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Channel switch callback: updates the player state and the activity's intent extras (kind selects the block). */
class PlayerControlsCallback(
    private val activity: PlayerActivity,
    private val urlState: MutableState<String>,
    private val titleState: MutableState<String>,
    private val idState: MutableIntState,
    private val contentIdState: MutableState<String?>,
    private val kind: Int,
) : (String, String, Int, String) -> Unit {
    /**
     * Every kind runs the same assignments in the same order, so the outcome does not depend on
     * which kind was chosen.
     */
    override fun invoke(newUrl: String, newTitle: String, newId: Int, newContentId: String) {
        when (kind) {
            // stream_id is stored as an Int extra while the other three are Strings, so readers
            // must use the matching getter. contentIdState is nullable but always gets a non-null
            // value here.
            0 -> { urlState.value = newUrl; titleState.value = newTitle; idState.intValue = newId; contentIdState.value = newContentId; activity.streamUrl = newUrl; activity.streamTitle = newTitle; activity.contentId = newContentId; activity.intent.putExtra("stream_url", newUrl); activity.intent.putExtra("stream_title", newTitle); activity.intent.putExtra("stream_id", newId); activity.intent.putExtra("content_id", newContentId) }
            1 -> { urlState.value = newUrl; titleState.value = newTitle; idState.intValue = newId; contentIdState.value = newContentId; activity.streamUrl = newUrl; activity.streamTitle = newTitle; activity.contentId = newContentId; activity.intent.putExtra("stream_url", newUrl); activity.intent.putExtra("stream_title", newTitle); activity.intent.putExtra("stream_id", newId); activity.intent.putExtra("content_id", newContentId) }
            2 -> { urlState.value = newUrl; titleState.value = newTitle; idState.intValue = newId; contentIdState.value = newContentId; activity.streamUrl = newUrl; activity.streamTitle = newTitle; activity.contentId = newContentId; activity.intent.putExtra("stream_url", newUrl); activity.intent.putExtra("stream_title", newTitle); activity.intent.putExtra("stream_id", newId); activity.intent.putExtra("content_id", newContentId) }
            else -> { urlState.value = newUrl; titleState.value = newTitle; idState.intValue = newId; contentIdState.value = newContentId; activity.streamUrl = newUrl; activity.streamTitle = newTitle; activity.contentId = newContentId; activity.intent.putExtra("stream_url", newUrl); activity.intent.putExtra("stream_title", newTitle); activity.intent.putExtra("stream_id", newId); activity.intent.putExtra("content_id", newContentId) }
        }
    }
}
