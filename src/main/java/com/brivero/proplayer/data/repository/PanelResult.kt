/*
 * Outcome of a panel call: Success carries data, while Error and Blocked carry only a message.
 */
package com.brivero.proplayer.data.repository

sealed class PanelResult<out T> {
    data class Success<out T>(val data: T) : PanelResult<T>()
    /**
     * With out T, a PanelResult<Nothing> fits wherever any PanelResult<T> is expected.
     */
    data class Error(val message: String) : PanelResult<Nothing>()
    data class Blocked(val message: String) : PanelResult<Nothing>()
}
