/*
 * Replays one of five composables when Compose restarts a scope, holding a payload object, a
 * Function0 callback, a second callback of varying arity and a changed mask. kind picks the
 * target: 0 an update notice, 1 notification actions, 2 a request list, 3 a profile section, and
 * any other value the sports guide content. Unlike the other restart callbacks here, invoke
 * returns whatever the target restart method returns rather than Unit.INSTANCE. Three constructors
 * fill the same fields from different argument orders.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.model.UserProfile;
import com.brivero.proplayer.data.update.AppUpdate;
import com.brivero.proplayer.ui.home.NotificationScreenKt;
import com.brivero.proplayer.ui.requests.ContentRequestsScreenKt;
import com.brivero.proplayer.ui.settings.SettingsScreenNewKt;
import com.brivero.proplayer.ui.sports.SportsGuideScreenV3Kt;
import com.brivero.proplayer.ui.sports.SportsGuideUiState;
import com.brivero.proplayer.ui.theme.AppDimensions;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

// Recomposition callback for composables taking a payload and two callbacks; kind selects the target.
public final class NotificationContentLambda implements Function2 {
    public final int kind;
    public final Object payload;
    public final Function0 onFirstAction;
    /**
     * Typed loosely because its arity differs by kind: Function0 for kinds 0 and 1, Function1 for
     * kind 2 and the default, Function4 for kind 3; a mismatch throws ClassCastException in
     * invoke.
     */
    public final Function onSecondAction;
    public final int changedFlags;

    public NotificationContentLambda(Object payload, Function0 onFirstAction, Function onSecondAction, int changedFlags, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The payload type follows kind in the same way: AppUpdate, AppDimensions, a List,
        // UserProfile, then SportsGuideUiState for the default.
        switch (kind) {
            case 0:
                {
                    AppUpdate update = (AppUpdate) payload;
                    Function0 secondAction = (Function0) onSecondAction;
                    Composer composer = (Composer) composerArg;
                    return NotificationInboxKt.restartUpdateNotice(update, onFirstAction, secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                }
            case 1:
                {
                    Function0 secondAction = (Function0) onSecondAction;
                    AppDimensions dimensions = (AppDimensions) payload;
                    Composer composer = (Composer) composerArg;
                    return NotificationScreenKt.restartNotificationActions(onFirstAction, secondAction, dimensions, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                }
            case 2:
                {
                    List requests = (List) payload;
                    Function1 secondAction = (Function1) onSecondAction;
                    Composer composer = (Composer) composerArg;
                    // For the request list and the guide content, the one-argument callback comes
                    // before onFirstAction in the call, the reverse of kinds 0, 1 and 3.
                    return ContentRequestsScreenKt.restartRequestList(requests, secondAction, onFirstAction, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                }
            case 3:
                {
                    UserProfile profile = (UserProfile) payload;
                    Function4 secondAction = (Function4) onSecondAction;
                    Composer composer = (Composer) composerArg;
                    return SettingsScreenNewKt.restartProfileSection(profile, onFirstAction, secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                }
            default:
                {
                    // Reached for kind 4 and any other value not listed.
                    SportsGuideUiState state = (SportsGuideUiState) payload;
                    Function1 secondAction = (Function1) onSecondAction;
                    Composer composer = (Composer) composerArg;
                    return SportsGuideScreenV3Kt.restartGuideContent(state, secondAction, onFirstAction, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                }
        }
    }

    /**
     * Matches the argument order of the request list and guide call sites, where the Function1
     * comes before the Function0.
     */
    public NotificationContentLambda(Object payload, Function1 onSecondAction, Function0 onFirstAction, int changedFlags, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.onSecondAction = onSecondAction;
        this.onFirstAction = onFirstAction;
        this.changedFlags = changedFlags;
    }

    /**
     * Always produces kind 1, so it only suits the notification actions target with an
     * AppDimensions payload.
     */
    public NotificationContentLambda(Function0 onFirstAction, Function0 onSecondAction, AppDimensions payload, int changedFlags) {
        this.kind = 1;
        this.onFirstAction = onFirstAction;
        this.onSecondAction = onSecondAction;
        this.payload = payload;
        this.changedFlags = changedFlags;
    }
}
