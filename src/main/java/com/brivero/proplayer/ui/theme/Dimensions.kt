/*
 * Supplies the app's size tokens: a fixed Defaults set of AppDimensions, a static composition
 * local that hands it out, and composables that rebuild the same set scaled to the device. All
 * scaling goes through getScaleFactor, which is the smallest screen width divided by 360, so a
 * 720dp device doubles each base value and a 360dp device keeps it. rememberAppDimensions caches
 * the scaled set for each screen configuration, and the theme installs it into LocalAppDimensions;
 * readers get Defaults when nothing is installed. sdp, ssp and scaled apply the same scaling to
 * single values.
 */
package com.brivero.proplayer.ui.theme

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max

// 默认尺寸
    val Defaults = AppDimensions(
        // Spacing
        spacingSmall = 16.dp ,
        spacingMedium = 8.dp ,
        spacingLarge = 10.dp ,
        spacingXLarge = 8.dp ,

        // Padding
        paddingSmall = 16.dp ,
        paddingMedium = 14.dp ,
        paddingLarge = 20.dp ,

        // Icon Sizes
        iconSizeSmall = 32.dp ,
        iconSizeMedium = 40.dp ,
        iconSizeLarge = 32.dp ,
        iconSizeXLarge = 10.dp ,
        iconSizeXXLarge = 8.dp ,

        // Network Component Sizes
        networkMarginBottom = 80.dp ,
        wifiListHeight = 36.dp ,
        passwordFieldWidth = 100.dp ,
        arrowButtonWidth = 150.dp ,
        connectButtonHeight = 44.dp ,
        connectButtonWidth = 40.dp ,

        // Text Sizes
        textSizeXLarge = 36.sp,
        textSizeLarge = 28.sp,
        textSizeMediumLarge = 24.sp,
        textSizeMedium = 20.sp,
        textSizeSmall = 18.sp,
        textSizeXSmall = 16.sp,
        textSizeSmallTiny = 14.sp,
        textSizeXSmallTiny = 12.sp,
        textSizeTiny = 11.sp,
        textSizeXTiny = 12.sp,
        textSizeXXTiny = 11.sp,
        textSizeXXXTiny = 10.sp,
        textSizeXXXXTiny = 11.sp,
        textSizeXXXXXTiny = 10.sp,
        textSizeXXXXXXTiny = 8.sp,

        // Grid
        gridColumns = 5,
        categoryButtonMinWidth = 100.dp,
        inputMinHeight = 44.dp,

        // Spacers
        spacerExtraSmall = 4.dp,
        spacerTiny = 2.dp,
        tinySpacerThin = 1.dp,
        spacerSmall = 3.dp ,
        spacerMedium = 4.dp ,
        spacerLarge = 6.dp
    )

    // CompositionLocal
    val LocalAppDimensions = staticCompositionLocalOf { Defaults }

    // 手机尺寸计算函数
    @Composable
    fun calculateGridColumns(
        itemWidth: Int = 100,
        sidePadding: Int = 270,
        spacing: Int = 10,
        minColumns: Int = 5,
        maxColumns: Int = 8
    ): Int {
        val screenWidthDp = LocalConfiguration.current.screenWidthDp
        // The fixed 40 is removed in addition to sidePadding before columns are counted.
        val availableWidth = screenWidthDp - sidePadding - 40
        // Each column takes itemWidth plus spacing, and integer division drops the remainder
        // before the clamp. With the defaults, a 1000dp screen gives (1000 - 270 - 40) / 110 = 690
        // / 110 = 6 columns, a 600dp screen gives 2 and is raised to 5, and any screen from 1190dp
        // up is capped at 8.
        return (availableWidth / (itemWidth + spacing)).coerceIn(minColumns, maxColumns)
    }

    @Composable
    fun rememberAppDimensions(windowSizeClass: WindowSizeClass): AppDimensions {
        // Besides the scale, the current screen width sets gridColumns: (900 - 310) / 108 = 5 on a
        // 900dp screen and 6 from 958dp, and narrower screens, including those under 310dp where
        // the result goes negative, are raised to 5.
        val configuration = LocalConfiguration.current
        // The scale is only used inside the remember block, and it comes from
        // smallestScreenWidthDp, which is a remember key, so the cached set never holds an old
        // scale.
        val scale = getScaleFactor()

        // The set is rebuilt only when one of the two widths changes; screenWidthDp is a key
        // because gridColumns reads it, and it changes on rotation.
        return remember(configuration.smallestScreenWidthDp, configuration.screenWidthDp) {
            // Each value is the matching Defaults base times scale, so at a 540dp smallest width
            // (scale 1.5) paddingLarge 20 becomes 30.dp and textSizeMedium 20 becomes 30.sp.
            // spacerTiny and tinySpacerThin are held at 1dp or more, so scale 0.4 gives 1dp rather
            // than 0.8dp.
            AppDimensions(
                // Spacing
                spacingSmall = (16 * scale).dp,
                spacingMedium = (8 * scale).dp,
                spacingLarge = (10 * scale).dp,
                spacingXLarge = (8 * scale).dp,

                // Padding
                paddingSmall = (16 * scale).dp,
                paddingMedium = (14 * scale).dp,
                paddingLarge = (20 * scale).dp,

                // Icon Sizes
                iconSizeSmall = (32 * scale).dp,
                iconSizeMedium = (40 * scale).dp,
                iconSizeLarge = (32 * scale).dp,
                iconSizeXLarge = (10 * scale).dp,
                iconSizeXXLarge = (8 * scale).dp,

                // Network
                networkMarginBottom = (80 * scale).dp,
                wifiListHeight = (36 * scale).dp,
                passwordFieldWidth = (100 * scale).dp,
                arrowButtonWidth = (150 * scale).dp,
                connectButtonHeight = (44 * scale).dp,
                connectButtonWidth = (40 * scale).dp,

                // Text
                textSizeXLarge = (36 * scale).sp,
                textSizeLarge = (28 * scale).sp,
                textSizeMediumLarge = (24 * scale).sp,
                textSizeMedium = (20 * scale).sp,
                textSizeSmall = (18 * scale).sp,
                textSizeXSmall = (16 * scale).sp,
                textSizeSmallTiny = (14 * scale).sp,
                textSizeXSmallTiny = (12 * scale).sp,
                textSizeTiny = (11 * scale).sp,
                textSizeXTiny = (12 * scale).sp,
                textSizeXXTiny = (11 * scale).sp,
                textSizeXXXTiny = (10 * scale).sp,
                textSizeXXXXTiny = (11 * scale).sp,
                textSizeXXXXXTiny = (10 * scale).sp,
                textSizeXXXXXXTiny = (8 * scale).sp,

                // Grid
                gridColumns = ((configuration.screenWidthDp - 310) / 108).coerceIn(5, 8),
                categoryButtonMinWidth = (100 * scale).dp,
                inputMinHeight = (44 * scale).dp,

                // Spacers
                spacerExtraSmall = (4 * scale).dp,
                spacerTiny = max(1f, 2 * scale).dp,
                tinySpacerThin = max(1f, 1 * scale).dp,
                spacerSmall = (3 * scale).dp,
                spacerMedium = (4 * scale).dp,
                spacerLarge = (6 * scale).dp
            )
        }
    }

    // 缩放因子（基于 360dp 最小宽度）
    @Composable
    fun getScaleFactor(): Float {
        val configuration = LocalConfiguration.current
        // Float division keeps the fraction: 360dp gives 1.0 and 600dp gives about 1.67. The
        // smallest width does not change with orientation, so the scale is the same in portrait
        // and landscape.
        return configuration.smallestScreenWidthDp / 360f
    }

    // 缩放值（Dp）
    @Composable
    fun scaled(dp: Dp): Dp = dp * getScaleFactor()

    /**
     * For example, sdp(12) at scale 1.5 is 18.dp.
     */
    @Composable
    fun sdp(number: Int): Dp = (number * getScaleFactor() ).dp

    /**
     * This is the text-size version of sdp and uses the same width-based factor.
     */
    @Composable
    fun ssp(number: Int): TextUnit = (number * getScaleFactor() ).sp

    /**
     * The Float overloads keep fractional base values, such as 10.5, from being rounded before
     * they are scaled.
     */
    @Composable
    fun ssp(number: Float): TextUnit = (number * getScaleFactor() ).sp

    @Composable
    fun sdp(number: Float): Dp = (number * getScaleFactor()).dp
