/*
 * Holds two composable lambdas for row content, each showing the same fixed text; as object-level
 * vals, each is built once and shared by every caller.
 */
package com.brivero.proplayer.ui.splash

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsSplashScreenKt {
    val `retryLabelLambdaOne`: @Composable() (RowScope.() -> Unit) = {
        Text(text = "Reintentar")
    }
    val `retryLabelLambdaTwo`: @Composable() (RowScope.() -> Unit) = {
        Text(text = "Reintentar")
    }
}
