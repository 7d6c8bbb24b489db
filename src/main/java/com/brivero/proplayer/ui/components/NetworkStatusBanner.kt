package com.brivero.proplayer.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.data.network.NetworkQualityMonitor
import com.brivero.proplayer.ui.theme.successColor
import com.brivero.proplayer.ui.theme.warmColor
import com.brivero.proplayer.ui.theme.whiteColor

/** Banner for NetworkQualityMonitor's state: nothing when hidden. */
@Composable
fun NetworkStatusBanner(bannerState: NetworkQualityMonitor.BannerState, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth()) {
        when (bannerState) {
            is NetworkQualityMonitor.BannerState.Warning -> WarningBanner(bannerState.message)
            is NetworkQualityMonitor.BannerState.Recovered -> RecoveredBanner(bannerState.message)
            NetworkQualityMonitor.BannerState.Hidden -> Unit
        }
    }
}

/** [content] with the banner laid over its top edge. */
@Composable
fun NetworkStatusScaffold(
    bannerState: NetworkQualityMonitor.BannerState,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier.fillMaxSize()) {
        content()
        NetworkStatusBanner(bannerState, Modifier.align(Alignment.TopCenter))
    }
}

@Composable
fun WarningBanner(text: String) {
    Text(text, color = whiteColor, fontSize = 14.sp, modifier = Modifier.fillMaxWidth().background(warmColor).padding(8.dp))
}

@Composable
fun RecoveredBanner(text: String) {
    Text(text, color = whiteColor, fontSize = 14.sp, modifier = Modifier.fillMaxWidth().background(successColor).padding(8.dp))
}
