/*
 * Models a download's outcome: progress, the finished file, or an error message.
 */
package com.brivero.proplayer.data.update

import java.io.File

sealed class DownloadResult {
    data class Progress(val percent: Int) : DownloadResult()
    data class Success(val file: File) : DownloadResult()
    data class Error(val message: String) : DownloadResult()
}
