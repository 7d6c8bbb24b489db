/*
 * Packs many small lambdas into one Function1 class. invoke casts its single untyped argument to
 * the type the chosen case expects and returns Unit, a Boolean, an Int or a String. Cases 0 and 2
 * set up back-stack popping and pass a NavLambda(1) or NavLambda(3) to popUpTo as its nested
 * options block. Cases 7 and 9 set focus properties, cases 10 to 13 read Movie and Series fields,
 * case 17 builds a JSON fragment, and cases from 22 on rewrite regex matches. If a case gets the
 * wrong argument type, it fails with ClassCastException.
 */
package com.brivero.proplayer.ui.navigation

// Shared function object; caseId selects which behaviour invoke() runs.
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
class NavLambda(val caseId: Int) : Function1<Any?, Any?> {

    /**
     * Building through a TypeReference always selects case 18, which renders every KTypeProjection
     * passed in as "*".
     */
    constructor(reference: kotlin.jvm.internal.TypeReference) : this(18)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (this.caseId) {
            // Pops the back stack up to the Sync route. The nested NavLambda(1) makes the pop
            // inclusive, so the Sync entry itself is removed too.
            0 -> {
                val navHostController = p1 as androidx.navigation.NavOptionsBuilder
                navHostController.popUpTo(
                    com.brivero.proplayer.ui.navigation.Screen.Sync.route,
                    com.brivero.proplayer.ui.navigation.NavLambda(1) as androidx.navigation.PopUpToBuilder.() -> Unit
                )
                return kotlin.Unit
            }
            1 -> {
                val it = p1 as androidx.navigation.PopUpToBuilder
                it.inclusive = true
                return kotlin.Unit
            }
            // Does the same inclusive pop, but uses destination id 0 through the Int overload of
            // popUpTo instead of a route.
            2 -> {
                val options = p1 as androidx.navigation.NavOptionsBuilder
                options.popUpTo(
                    0,
                    com.brivero.proplayer.ui.navigation.NavLambda(3) as androidx.navigation.PopUpToBuilder.() -> Unit
                )
                return kotlin.Unit
            }
            3 -> {
                val it = p1 as androidx.navigation.PopUpToBuilder
                it.inclusive = true
                return kotlin.Unit
            }
            4 -> {
                return p1 as kotlin.Int
            }
            // Cases 5 and 6 return the negated Int. An Int.MIN_VALUE argument comes back unchanged
            // because the negation overflows.
            5 -> {
                return -(p1 as kotlin.Int)
            }
            6 -> {
                return -(p1 as kotlin.Int)
            }
            // Setting left and right to FocusRequester.Cancel stops focus from moving sideways out
            // of the element, while up and down stay as they were.
            7 -> {
                val properties = p1 as androidx.compose.ui.focus.FocusProperties
                val tmp = androidx.compose.ui.focus.FocusRequester.Companion
                properties.left = tmp.Cancel
                properties.right = tmp.Cancel
                return kotlin.Unit
            }
            8 -> {
                val it = p1 as com.brivero.proplayer.ui.player.ExoPlayerManager
                return kotlin.Unit
            }
            9 -> {
                val properties = p1 as androidx.compose.ui.focus.FocusProperties
                val tmp = androidx.compose.ui.focus.FocusRequester.Companion
                properties.left = tmp.Cancel
                properties.right = tmp.Cancel
                return kotlin.Unit
            }
            // Returns true only when the name has a non-whitespace character, so an empty or
            // all-space name gives false.
            10 -> {
                val it = p1 as com.brivero.proplayer.data.model.Movie
                return it.name.isBlank() != true
            }
            // A null Series name is treated as empty, so it gives false.
            11 -> {
                val it = p1 as com.brivero.proplayer.data.model.Series
                return (it.name ?: "").isBlank() != true
            }
            12 -> {
                val it = p1 as com.brivero.proplayer.data.model.Movie
                return it.streamId
            }
            13 -> {
                val it = p1 as com.brivero.proplayer.data.model.Series
                return it.seriesId
            }
            14 -> {
                p1 as kotlin.Int
                return kotlin.Unit
            }
            15 -> {
                p1 as kotlin.Int
                return kotlin.Unit
            }
            16 -> {
                val it = p1 as kotlin.String
                return false
            }
            // Builds one JSON object member, not a whole object. A host key h with reachable true
            // and an avgLatency that prints as 12 gives "h":{"reachable":true,"latency":12}.
            // Callers must add the outer braces and the commas between members.
            17 -> {
                val record = p1 as kotlin.collections.Map.Entry<*, *>
                val host = record.key as kotlin.String
                val result = record.value as com.brivero.proplayer.data.diagnostics.PingResult
                val builder = java.lang.StringBuilder()
                builder.append('\"').append(host).append('\"')
                builder.append(":{\"reachable\":")
                builder.append(result.reachable)
                builder.append(",\"latency\":")
                builder.append(result.avgLatency)
                builder.append('}')
                return builder.toString()
            }
            18 -> {
                val projection = p1 as kotlin.reflect.KTypeProjection
                return "*"
            }
            19 -> {
                return p1 == null
            }
            20 -> {
                throw NullPointerException()
            }
            21 -> {
                val it = p1 as com.brivero.proplayer.data.local.WatchHistoryItem
                return com.brivero.proplayer.data.local.AppPreferences.serializeWatchHistoryItem(it)
            }
            // Keeps capture groups 1 and 2 around a "***" mask and drops the rest of the match.
            // The regex used with this case needs at least two groups, or groupValues[2] throws
            // IndexOutOfBoundsException. A group that did not take part in the match adds an empty
            // string.
            22 -> {
                val match = p1 as kotlin.text.MatchResult
                val tmp = com.brivero.proplayer.data.security.SecureLogger
                val a = match.groupValues[1]
                val b = match.groupValues[2]
                return "" + a + "***" + b
            }
            // Cases 23, 24, 26, 27 and 28, and any caseId not listed, keep only group 1 and
            // replace the rest of the match with "***". The regex used with them must therefore
            // define group 1.
            23 -> {
                val match = p1 as kotlin.text.MatchResult
                val tmp = com.brivero.proplayer.data.security.SecureLogger
                return "" + match.groupValues[1] + "***"
            }
            24 -> {
                val match = p1 as kotlin.text.MatchResult
                val tmp = com.brivero.proplayer.data.security.SecureLogger
                return "" + match.groupValues[1] + "***"
            }
            // Keeps group 1, drops group 2, and appends at most the first 10 characters of group 3
            // after the masks. A prefix "p=" and a group 3 of "abcdefghijklmn" give
            // "p=***.***abcdefghij...". The regex needs at least three groups.
            25 -> {
                val match = p1 as kotlin.text.MatchResult
                val tmp = com.brivero.proplayer.data.security.SecureLogger
                val prefix = match.groupValues[1]
                val token = match.groupValues[3].take(10)
                return "" + prefix + "***." + "***" + token + "..."
            }
            26 -> {
                val match = p1 as kotlin.text.MatchResult
                val tmp = com.brivero.proplayer.data.security.SecureLogger
                return "" + match.groupValues[1] + "***"
            }
            27 -> {
                val match = p1 as kotlin.text.MatchResult
                val tmp = com.brivero.proplayer.data.security.SecureLogger
                return "" + match.groupValues[1] + "***"
            }
            28 -> {
                val match = p1 as kotlin.text.MatchResult
                val tmp = com.brivero.proplayer.data.security.SecureLogger
                return "" + match.groupValues[1] + "***"
            }
            else -> {
                val match = p1 as kotlin.text.MatchResult
                val tmp = com.brivero.proplayer.data.security.SecureLogger
                return "" + match.groupValues[1] + "***"
            }
        }
    }
}
