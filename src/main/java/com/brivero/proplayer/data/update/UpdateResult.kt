/*
 * Models an update check's outcome: an update, none, or an error message.
 */
package com.brivero.proplayer.data.update

sealed class UpdateResult {
    data class Available(val update: AppUpdate) : UpdateResult()
    /**
     * A single object, since this case carries no data.
     */
    object NoUpdate : UpdateResult()
    data class Error(val message: String) : UpdateResult()
}
