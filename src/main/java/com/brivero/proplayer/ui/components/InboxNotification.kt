/*
 * Holds one inbox notification record as an immutable value, with equality, copy and toString
 * generated from its fields.
 */
package com.brivero.proplayer.ui.components

/**
 * Every field has a default (empty string, zero, false or null), so the class can be built with no
 * arguments.
 */
data class InboxNotification(val id: String = "", val type: String = "", val title: String = "", val message: String = "", val contentName: String = "", val contentType: String = "", val contentId: String? = null, val timestamp: Long = 0, val isRead: Boolean = false, val actionUrl: String? = null, val updateVersion: String? = null, val updateDownloadUrl: String? = null)
