// Stand-in for androidx.tv:tv-material (package androidx.tv.material3), which no registry serves:
// only the members the app calls (ExperimentalTvMaterial3Api, FilterChip, Text), handing on to
// androidx.compose.material3.
package androidx.tv.material3

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.TextUnit

@RequiresOptIn(message = "This tv-material API is experimental.")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvMaterial3Api

@ExperimentalTvMaterial3Api
@Composable
fun FilterChip(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    androidx.compose.material3.FilterChip(selected = selected, onClick = onClick, label = { Row(content = content) }, modifier = modifier)
}

@Composable
fun Text(text: String, modifier: Modifier = Modifier, fontSize: TextUnit = TextUnit.Unspecified, maxLines: Int = Int.MAX_VALUE) {
    androidx.compose.material3.Text(text = text, modifier = modifier, fontSize = fontSize, maxLines = maxLines)
}
