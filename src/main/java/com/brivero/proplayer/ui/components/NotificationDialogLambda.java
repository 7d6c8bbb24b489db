/*
 * Stores the arguments of one of three composable calls and replays them when Compose calls invoke
 * with a Composer. The twelve-argument constructor takes kind from its caller and fills each field
 * by its name for kind 0 (NotificationInboxDialog) and kind 1 (NotificationInboxScreen), which
 * receive the same arguments in the same order. The other constructor fixes kind 2 and reuses the
 * same Object and Function0 fields for HomeMenuEntry's modifier, strings, icon, badge count and
 * focus requester. invoke casts each field back by kind, so a field's real type depends on which
 * constructor built the object; every branch returns Unit.INSTANCE and ignores the second
 * argument.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.brivero.proplayer.data.update.AppUpdate;
import com.brivero.proplayer.ui.home.HomeScreenKt;
import com.brivero.proplayer.ui.home.NotificationInboxScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recompose callback for the notification dialog, inbox screen and home menu entry, chosen by {@code kind}. */
public final class NotificationDialogLambda implements Function2 {
    public final int kind;
    /**
     * Holds the notification List for kinds 0 and 1 but the Modifier for kind 2; likewise update
     * holds an AppUpdate or the title, and the next four Object fields hold Function1 handlers or,
     * for kind 2, the subtitle, icon, badge count and focus requester.
     */
    public final Object notifications;
    public final Object update;
    public final Object onNotificationClick;
    public final Object onConsumeUpdate;
    public final Object onAlertClick;
    public final Object onNotificationPreviewKeyEvent;
    public final Function0 onClose;
    public final Function0 onShowReportProblem;
    public final Function0 onShowMessage;
    /**
     * Kept unchanged; each branch sets bit 0 only on the value it passes on.
     */
    public final int changed;
    public final int defaults;

    /**
     * Fixes kind 2; the three Function0 arguments fill onClose, onShowReportProblem and
     * onShowMessage but are HomeMenuEntry's own callbacks, passed in that order.
     */
    public NotificationDialogLambda(Modifier modifier, String title, String subtitle,
            ImageVector icon, Integer badgeCount, FocusRequester focusRequester,
            Function0 onClick, Function0 onUpCallback, Function0 onDownCallback, int changed, int defaults) {
        this.kind = 2;
        this.notifications = modifier;
        this.update = title;
        this.onNotificationClick = subtitle;
        this.onConsumeUpdate = icon;
        this.onAlertClick = badgeCount;
        this.onNotificationPreviewKeyEvent = focusRequester;
        this.onClose = onClick;
        this.onShowReportProblem = onUpCallback;
        this.onShowMessage = onDownCallback;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any kind other than 0 or 1 takes the HomeMenuEntry branch, whatever constructor built
        // the object.
        switch (this.kind) {
            case 0:
                {
                    Composer p0 = (Composer) obj;
                    // Bit 0 is set and the flags normalised before the direct call.
                    int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    NotificationInboxDialogKt.NotificationInboxDialog((List) this.notifications, (AppUpdate) this.update,
                            this.onClose, (Function1) this.onNotificationClick, (Function1) this.onConsumeUpdate,
                            this.onShowReportProblem, (Function1) this.onAlertClick,
                            (Function1) this.onNotificationPreviewKeyEvent, this.onShowMessage, p0,
                            iUpdateChangedFlags, this.defaults);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer p02 = (Composer) obj;
                    // Same arguments in the same order as kind 0, sent to NotificationInboxScreen
                    // instead of the dialog.
                    int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                    NotificationInboxScreenKt.NotificationInboxScreen((List) this.notifications,
                            (AppUpdate) this.update, this.onClose, (Function1) this.onNotificationClick,
                            (Function1) this.onConsumeUpdate, this.onShowReportProblem, (Function1) this.onAlertClick,
                            (Function1) this.onNotificationPreviewKeyEvent, this.onShowMessage, p02,
                            iUpdateChangedFlags, this.defaults);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer p03 = (Composer) obj;
                    // Each Object field is cast to its HomeMenuEntry type; an object built by the
                    // twelve-argument constructor with a kind other than 0 or 1 fails here with
                    // ClassCastException, unless the fields are null.
                    HomeScreenKt.HomeMenuEntry((Modifier) this.notifications, (String) this.update,
                            (String) this.onNotificationClick, (ImageVector) this.onConsumeUpdate,
                            (Integer) this.onAlertClick, (FocusRequester) this.onNotificationPreviewKeyEvent,
                            this.onClose, this.onShowReportProblem, this.onShowMessage, p03,
                            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * The kind argument comes last and is stored unchecked; only 0 and 1 match the field types
     * this constructor stores.
     */
    public NotificationDialogLambda(List list, AppUpdate appUpdate, Function0 onClose, Function1 onNotificationClick,
            Function1 onConsumeUpdate, Function0 onShowReportProblem, Function1 onAlertClick,
            Function1 onNotificationPreviewKeyEvent, Function0 onShowMessage, int changed, int defaults, int kind) {
        this.kind = kind;
        this.notifications = list;
        this.update = appUpdate;
        this.onClose = onClose;
        this.onNotificationClick = onNotificationClick;
        this.onConsumeUpdate = onConsumeUpdate;
        this.onShowReportProblem = onShowReportProblem;
        this.onAlertClick = onAlertClick;
        this.onNotificationPreviewKeyEvent = onNotificationPreviewKeyEvent;
        this.onShowMessage = onShowMessage;
        this.changed = changed;
        this.defaults = defaults;
    }
}
