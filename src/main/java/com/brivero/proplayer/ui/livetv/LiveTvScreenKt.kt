package com.brivero.proplayer.ui.livetv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivero.proplayer.data.model.EpgListing
import com.brivero.proplayer.ui.theme.AccentColor
import com.brivero.proplayer.ui.theme.ActiveCardColor
import com.brivero.proplayer.ui.theme.CardColor
import com.brivero.proplayer.ui.theme.ProgressTrackColor
import com.brivero.proplayer.ui.theme.TextMutedColor
import com.brivero.proplayer.ui.theme.TextPrimaryColor
import com.brivero.proplayer.ui.theme.TextSecondaryColor
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows one EPG listing under a small badge holding title. isActive switches the card and badge
 * colours and is the only way the progress row can appear.
 */
@Composable
fun EpgProgramCard(title: String, program: EpgListing, isActive: Boolean) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        colors = CardDefaults.cardColors(containerColor = if (isActive) ActiveCardColor else CardColor)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .background(if (isActive) AccentColor else TextMutedColor, RoundedCornerShape(3.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Text(
                        text = title,
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    imageVector = Icons.Default.Schedule,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = TextMutedColor
                )
                Spacer(modifier = Modifier.width(4.dp))
                // EPG start/end are Unix timestamps in seconds
                val timeText = try {
                    // An unparseable timestamp falls back to the epoch rather than leaving the
                    // time blank. Multiplying by 1000 converts seconds to milliseconds for Date.
                    val startMillis = (program.start.toLongOrNull() ?: 0L) * 1000
                    val endMillis = (program.end.toLongOrNull() ?: 0L) * 1000
                    // The pattern formats in the device's default time zone. A new formatter is
                    // built on each composition.
                    val format = SimpleDateFormat("HH:mm", Locale.getDefault())
                    format.format(Date(startMillis)) + " - " + format.format(Date(endMillis))
                } catch (e: Exception) {
                    ""
                }
                Text(
                    text = timeText,
                    color = TextMutedColor,
                    fontSize = 10.sp,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = program.title,
                color = TextPrimaryColor,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
            // An empty description omits its spacer too, leaving no gap under the title.
            if (program.description.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = program.description,
                    color = TextSecondaryColor,
                    fontSize = 11.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            if (isActive) {
                // Fraction of the programme already aired, or -1 when not currently airing
                val progress = try {
                    val startSec = program.start.toLongOrNull()
                    val endSec = program.end.toLongOrNull()
                    if (startSec != null && endSec != null) {
                        // Read once per composition, so the bar only advances when the card is
                        // recomposed.
                        val now = System.currentTimeMillis() / 1000
                        // The bar is shown only while now lies within [start, end], so an active
                        // card outside that window shows none. Example: start 1000, end 4600, now
                        // 2800 gives 1800 / 3600 = 0.5, shown as "50%". If start equals end, the
                        // division yields NaN, which fails the check below and hides the bar.
                        if (now >= startSec && now <= endSec) {
                            ((now - startSec).toFloat() / (endSec - startSec)).coerceIn(0f, 1f)
                        } else {
                            -1f
                        }
                    } else {
                        -1f
                    }
                } catch (e: Exception) {
                    -1f
                }
                // -1 and NaN both fail this test, so the spacer and row are dropped together.
                if (progress >= 0f) {
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        LinearProgressIndicator(
                            progress = progress,
                            modifier = Modifier
                                .weight(1f)
                                .height(4.dp)
                                .clip(RoundedCornerShape(2.dp)),
                            color = AccentColor,
                            trackColor = ProgressTrackColor
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "${(100 * progress).toInt()}%",
                            color = AccentColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
        }
    }
}
