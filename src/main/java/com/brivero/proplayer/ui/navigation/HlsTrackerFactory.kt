/*
 * Creates the HLS playlist tracker for ExoPlayer and holds static helpers that build Compose
 * vector paths from fixed sequences of path commands. ExoPlayer passes its own data source, error
 * policy and parser factories to createTracker, which returns a DefaultHlsPlaylistTracker built
 * from those three plus one fixed coefficient. The path helpers come in three kinds. Start helpers
 * make a new PathBuilder and begin a subpath, append helpers add commands to a builder the caller
 * passes in, and finish or nodes helpers close the subpath and return the node list. Relative
 * commands depend on the current point, so calls must run in drawing order on one builder.
 */
package com.brivero.proplayer.ui.navigation

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.navigation.NavHostController

import com.google.android.exoplayer2.source.hls.HlsDataSourceFactory
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistTracker
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

class HlsTrackerFactory : HlsPlaylistTracker.Factory {
    override fun createTracker(
        dataSourceFactory: HlsDataSourceFactory,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        playlistParserFactory: HlsPlaylistParserFactory
    ): DefaultHlsPlaylistTracker {
        // The fourth argument is ExoPlayer's stuck-playlist coefficient: a playlist that has not
        // changed for that many target durations is reported as stuck, so with 2.0 and a 6-second
        // target duration the limit is 12 seconds.
        return DefaultHlsPlaylistTracker(dataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory, 2.0)
    }

    // Path helpers for vector icons. The letters follow SVG path commands:
    // upper case is absolute, lower case is relative (M move, L line, H/V horizontal/vertical, Z close).
    companion object {
        /**
         * Any coordinate that is not given stays as it was at the current point. Starting at (1,1)
         * with x1=5, y1=4, x2=2 and dy=3, the pen passes (5,1), (5,4) and (2,4), ends at (2,7),
         * and leaves the subpath open for more commands.
         */
        @JvmStatic
        fun appendHVHv(builder: PathBuilder, x1: Float, y1: Float, x2: Float, dy: Float) {
            builder.horizontalLineTo(x1)
            builder.verticalLineTo(y1)
            builder.horizontalLineTo(x2)
            builder.verticalLineToRelative(dy)
        }

        /**
         * The closing step draws a segment back to the subpath's last moveTo point. A relative
         * command that follows is therefore measured from that start point, not from (x, y).
         */
        @JvmStatic
        fun appendLVHZ(builder: PathBuilder, dx: Float, dy: Float, y: Float, x: Float) {
            builder.lineToRelative(dx, dy)
            builder.verticalLineTo(y)
            builder.horizontalLineTo(x)
            builder.close()
        }

        @JvmStatic
        fun appendVhVH(builder: PathBuilder, y1: Float, dx: Float, y2: Float, x: Float) {
            builder.verticalLineTo(y1)
            builder.horizontalLineToRelative(dx)
            builder.verticalLineTo(y2)
            builder.horizontalLineTo(x)
        }

        /**
         * Only the final segment moves on both axes, and dx2 and dy are added to the point the
         * vertical line reached. With the current x at 3, dx1=2, y=7, dx2=1 and dy=-4, the path
         * goes from x 5 down to (5,7) and ends at (6,3).
         */
        @JvmStatic
        fun appendhVl(builder: PathBuilder, dx1: Float, y: Float, dx2: Float, dy: Float) {
            builder.horizontalLineToRelative(dx1)
            builder.verticalLineTo(y)
            builder.lineToRelative(dx2, dy)
        }

        /**
         * Each start helper returns a fresh builder, so it must come first in a chain. Here
         * moveTo(2,3) with x2=10 and y2=8 traces (2,3) to (10,3) to (10,8) and leaves the pen at
         * (10,8).
         */
        @JvmStatic
        fun startMHV(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(x1, y1)
            builder.horizontalLineTo(x2)
            builder.verticalLineTo(y2)
            return builder
        }

        @JvmStatic
        fun startMLh(x1: Float, y1: Float, x2: Float, y2: Float, dx: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(x1, y1)
            builder.lineTo(x2, y2)
            builder.horizontalLineToRelative(dx)
            return builder
        }

        /**
         * This builds a whole closed subpath in one call and returns only its nodes, so no builder
         * is left for further commands. The values x1=2, y1=3, dx=4, dy=5 and x2=2 give the
         * corners (2,3), (6,3), (6,8) and (2,8).
         */
        @JvmStatic
        fun nodesMhvHZ(x1: Float, y1: Float, dx: Float, dy: Float, x2: Float): List<PathNode> {
            val builder = PathBuilder()
            builder.moveTo(x1, y1)
            builder.horizontalLineToRelative(dx)
            builder.verticalLineToRelative(dy)
            builder.horizontalLineTo(x2)
            builder.close()
            return builder.nodes
        }

        /**
         * The returned list holds every node the builder has collected, including those from
         * earlier start and append calls on the same builder, not only the three commands added
         * here.
         */
        @JvmStatic
        fun finishvHZ(builder: PathBuilder, dy: Float, x: Float): List<PathNode> {
            builder.verticalLineToRelative(dy)
            builder.horizontalLineTo(x)
            builder.close()
            return builder.nodes
        }

        @JvmStatic
        fun finishhLZ(builder: PathBuilder, dx: Float, x: Float, y: Float): List<PathNode> {
            builder.horizontalLineToRelative(dx)
            builder.lineTo(x, y)
            builder.close()
            return builder.nodes
        }

        @JvmStatic
        fun finishHvhVZ(builder: PathBuilder, x: Float, dy: Float, dx: Float, y: Float): List<PathNode> {
            builder.horizontalLineTo(x)
            builder.verticalLineToRelative(dy)
            builder.horizontalLineToRelative(dx)
            builder.verticalLineTo(y)
            builder.close()
            return builder.nodes
        }

        /**
         * Closing first seals the previous subpath, and the moveTo begins a new one, so a later
         * close returns to (x1, y1). This lets one builder hold several separate subpaths.
         */
        @JvmStatic
        fun appendZMH(builder: PathBuilder, x1: Float, y1: Float, x2: Float) {
            builder.close()
            builder.moveTo(x1, y1)
            builder.horizontalLineTo(x2)
        }

        @JvmStatic
        fun appendZMVH(builder: PathBuilder, x1: Float, y1: Float, y2: Float, x2: Float) {
            builder.close()
            builder.moveTo(x1, y1)
            builder.verticalLineTo(y2)
            builder.horizontalLineTo(x2)
        }

        /**
         * The composer must already have an open replaceable group, because this ends that group
         * before it starts the next one under key. changedInstance then compares controller by
         * identity with the value stored at this slot in the last composition. It returns true on
         * first composition or when a different NavHostController object is passed.
         */
        @JvmStatic
        fun nextGroupChangedInstance(composer: Composer, key: Int, controller: NavHostController): Boolean {
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(key)
            return composer.changedInstance(controller)
        }

        @JvmStatic
        fun startMlH(x1: Float, y1: Float, dx: Float, dy: Float, x2: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(x1, y1)
            builder.lineToRelative(dx, dy)
            builder.horizontalLineTo(x2)
            return builder
        }

        @JvmStatic
        fun appendZMV(builder: PathBuilder, x: Float, y1: Float, y2: Float) {
            builder.close()
            builder.moveTo(x, y1)
            builder.verticalLineTo(y2)
        }

        @JvmStatic
        fun appendvhLZ(builder: PathBuilder, dy: Float, dx: Float, x: Float, y: Float) {
            builder.verticalLineToRelative(dy)
            builder.horizontalLineToRelative(dx)
            builder.lineTo(x, y)
            builder.close()
        }

        /**
         * All four sides are relative, so the shape is drawn wherever the pen stands. From (10,10)
         * with 4, 2, -4 and -2, it traces a 4 by 2 rectangle back to (10,10) before closing.
         */
        @JvmStatic
        fun appendhvhvZ(builder: PathBuilder, dx1: Float, dy1: Float, dx2: Float, dy2: Float) {
            builder.horizontalLineToRelative(dx1)
            builder.verticalLineToRelative(dy1)
            builder.horizontalLineToRelative(dx2)
            builder.verticalLineToRelative(dy2)
            builder.close()
        }

        @JvmStatic
        fun startMVHv(x1: Float, y1: Float, y2: Float, x2: Float, dy: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(x1, y1)
            builder.verticalLineTo(y2)
            builder.horizontalLineTo(x2)
            builder.verticalLineToRelative(dy)
            return builder
        }

        @JvmStatic
        fun appendHLZ(builder: PathBuilder, x1: Float, x2: Float, y: Float) {
            builder.horizontalLineTo(x1)
            builder.lineTo(x2, y)
            builder.close()
        }

        @JvmStatic
        fun appendHvHv(builder: PathBuilder, x1: Float, dy1: Float, x2: Float, dy2: Float) {
            builder.horizontalLineTo(x1)
            builder.verticalLineToRelative(dy1)
            builder.horizontalLineTo(x2)
            builder.verticalLineToRelative(dy2)
        }

        @JvmStatic
        fun startMVhV(x: Float, y1: Float, y2: Float, dx: Float, y3: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(x, y1)
            builder.verticalLineTo(y2)
            builder.horizontalLineToRelative(dx)
            builder.verticalLineTo(y3)
            return builder
        }

        @JvmStatic
        fun appendvHV(builder: PathBuilder, dy: Float, x: Float, y: Float) {
            builder.verticalLineToRelative(dy)
            builder.horizontalLineTo(x)
            builder.verticalLineTo(y)
        }

        @JvmStatic
        fun appendhVHv(builder: PathBuilder, dx: Float, y: Float, x: Float, dy: Float) {
            builder.horizontalLineToRelative(dx)
            builder.verticalLineTo(y)
            builder.horizontalLineTo(x)
            builder.verticalLineToRelative(dy)
        }

        /**
         * The lineTo is absolute, so the path ends at (x3, y2) whatever x2 was; only the
         * horizontal segment before it depends on x2.
         */
        @JvmStatic
        fun startMHL(x1: Float, y1: Float, x2: Float, x3: Float, y2: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(x1, y1)
            builder.horizontalLineTo(x2)
            builder.lineTo(x3, y2)
            return builder
        }

        @JvmStatic
        fun appendvHv(builder: PathBuilder, dy1: Float, x: Float, dy2: Float) {
            builder.verticalLineToRelative(dy1)
            builder.horizontalLineTo(x)
            builder.verticalLineToRelative(dy2)
        }

        @JvmStatic
        fun appendhVhv(builder: PathBuilder, dx1: Float, y: Float, dx2: Float, dy: Float) {
            builder.horizontalLineToRelative(dx1)
            builder.verticalLineTo(y)
            builder.horizontalLineToRelative(dx2)
            builder.verticalLineToRelative(dy)
        }

        @JvmStatic
        fun startMhVH(x1: Float, y1: Float, dx: Float, y2: Float, x2: Float): PathBuilder {
            val builder = PathBuilder()
            builder.moveTo(x1, y1)
            builder.horizontalLineToRelative(dx)
            builder.verticalLineTo(y2)
            builder.horizontalLineTo(x2)
            return builder
        }

        @JvmStatic
        fun appendlhZ(builder: PathBuilder, dx1: Float, dy: Float, dx2: Float) {
            builder.lineToRelative(dx1, dy)
            builder.horizontalLineToRelative(dx2)
            builder.close()
        }

        /**
         * The closing step joins the fourth segment's end point, (x + dx, y2), back to the last
         * moveTo point. After that, the builder can start a new subpath or have its nodes read.
         */
        @JvmStatic
        fun appendHVhVZ(builder: PathBuilder, x: Float, y1: Float, dx: Float, y2: Float) {
            builder.horizontalLineTo(x)
            builder.verticalLineTo(y1)
            builder.horizontalLineToRelative(dx)
            builder.verticalLineTo(y2)
            builder.close()
        }
    }
}
