/*
 * Lists the splash session outcomes as a sealed set, so a `when` over them is exhaustive: three
 * objects with no data, a valid session with a profiles flag, and two outcomes carrying a message.
 */
package com.brivero.proplayer.ui.splash

sealed class SplashSessionState {
    object Checking : SplashSessionState()
    object NoSession : SplashSessionState()
    object Syncing : SplashSessionState()
    data class ValidSession(val profilesEnabled: Boolean) : SplashSessionState()
    data class Error(val message: String) : SplashSessionState()
    /**
     * Blocked has the same shape as Error but is a separate type, so callers can handle the two
     * apart.
     */
    data class Blocked(val message: String) : SplashSessionState()
}
