package com.brivero.proplayer.data.repository

import com.brivero.proplayer.data.model.Series
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

private fun getErrorMessage(e: Exception, defaultMessage: String): String {
    // Si la respuesta llega como texto en vez de JSON, se trata como credenciales inválidas o cuenta expirada
    if (e.message?.contains("Expected BEGIN_ARRAY but was STRING") == true ||
        e.message?.contains("Expected BEGIN_OBJECT but was STRING") == true) {
        return "Credenciales inválidas o cuenta expirada. Verifica tu acceso."
    }
    // Network errors get fixed messages. Any other exception gives defaultMessage plus its
    // message, which prints "null" when the message is null.
    return when (e) {
        is UnknownHostException -> "Sin conexión al servidor. Verifica tu internet."
        is SocketTimeoutException -> "El servidor no responde. Intenta más tarde."
        is ConnectException -> "No se puede conectar al servidor."
        else -> "$defaultMessage: ${e.message}"
    }
}

/**
 * Keeps only the digits, so "2021-05-14" becomes 20210514. A null, empty, digitless or over-long
 * value yields 0.
 */
private fun Series.releaseDateDigits(): Long {
    val raw = releaseDate.orEmpty()
    val digits = raw.filter { it.isDigit() }
    return digits.toLongOrNull() ?: 0L
}
