/*
 * Replays one of ten composables that take no arguments when Compose restarts their scope. Only a
 * kind and the original changed mask are stored, and invoke passes the composer plus the adjusted
 * mask. Targets include the loading dots, inbox header, alert history, player overlay, live TV
 * empty and loading states, login header, navigation host, empty sports guide and sync content.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.ui.home.NotificationInboxScreenKt;
import com.brivero.proplayer.ui.livetv.FullscreenPlayerKt;
import com.brivero.proplayer.ui.livetv.LiveTvScreenKt;
import com.brivero.proplayer.ui.login.LoginScreenKt;
import com.brivero.proplayer.ui.navigation.NavigationKt;
import com.brivero.proplayer.ui.sports.SportsGuideScreenV3Kt;
import com.brivero.proplayer.ui.sync.SyncScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Recomposition callback for composables without arguments; kind selects the target.
public final class ScreenSwitchLambda implements Function2 {
    public final int kind;
    /**
     * Mask captured from the original call and adjusted afresh on every replay.
     */
    public final int changedFlags;

    public ScreenSwitchLambda(int changedFlags, int kind) {
        this.kind = kind;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        // Kinds 0 through 8 each select one composable; 9 and every other value, negatives
        // included, run SyncContent.
        switch (kind) {
            case 0:
                AppDialogsKt.LoadingDotsRow(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                NotificationInboxKt.InboxHeader(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                NotificationInboxScreenKt.AlertHistorySection(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                FullscreenPlayerKt.PlayerOverlay(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                LiveTvScreenKt.EmptyState(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 5:
                LiveTvScreenKt.LoadingState(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 6:
                LoginScreenKt.LoginHeader(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 7:
                // As for every kind, the low bit is set here to force recomposition before
                // updateChangedFlags adjusts the mask.
                NavigationKt.RGSNavigation(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 8:
                SportsGuideScreenV3Kt.EmptyGuide(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            // Catches any kind not listed, so a mistyped kind shows the sync content rather than
            // failing.
            default:
                SyncScreenKt.SyncContent(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
