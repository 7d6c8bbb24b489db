/*
 * A security check ends as either Safe, with no data, or Compromised, holding a mutable list of
 * issue strings.
 */
package com.brivero.proplayer.data.security

/**
 * Security check results.
 */
sealed class SecurityCheckResult {
    object Safe : SecurityCheckResult()
    data class Compromised(val issues: ArrayList<String>) : SecurityCheckResult()
}
