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
     * Compose changed mask from the original call; these composables take no other arguments.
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
        switch (kind) {
            case 0:
                return DialogsKt.restartLoadingDotsRow(composer, changedFlags);
            case 1:
                return NotificationInboxKt.restartInboxHeader(composer, changedFlags);
            case 2:
                return NotificationInboxScreenKt.restartAlertHistorySection(composer, changedFlags);
            case 3:
                return FullscreenPlayerKt.restartPlayerOverlay(composer, changedFlags);
            case 4:
                return LiveTvScreenKt.restartEmptyState(composer, changedFlags);
            case 5:
                return LiveTvScreenKt.restartLoadingState(composer, changedFlags);
            case 6:
                return LoginScreenKt.restartLoginHeader(composer, changedFlags);
            case 7:
                // Navigation is called directly, so the low bit is set here to force recomposition
                // before updateChangedFlags adjusts the mask. The other kinds go through restart
                // helpers.
                NavigationKt.RGSNavigation(composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 8:
                return SportsGuideScreenV3Kt.restartEmptyGuide(composer, changedFlags);
            // Kind 9 and any other unmatched value, including negatives, render the sync content.
            default:
                return SyncScreenKt.restartSyncContent(composer, changedFlags);
        }
    }
}
