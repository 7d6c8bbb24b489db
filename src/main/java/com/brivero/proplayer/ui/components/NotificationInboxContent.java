package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.brivero.proplayer.data.update.AppUpdate;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recompose callback that redraws the notification inbox content with its captured arguments. */
public final class NotificationInboxContent implements Function2 {
    public final List visibleNotifications;
    public final AppUpdate update;
    public final Function1 onNotificationClick;
    public final Function1 onConsumeUpdate;
    public final Function1 onAlertClick;
    public final Function1 onNotificationPreviewKeyEvent;
    public final Function0 onClose;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    /**
     * Arguments are stored in the parameter order of showNotificationsList, except the composer,
     * which arrives with each call.
     */
    public NotificationInboxContent(List visibleNotifications, AppUpdate update, Function1 onNotificationClick,
            Function1 onConsumeUpdate, Function1 onAlertClick, Function1 onNotificationPreviewKeyEvent,
            Function0 onClose, Modifier modifier, int changed, int defaults) {
        this.visibleNotifications = visibleNotifications;
        this.update = update;
        this.onNotificationClick = onNotificationClick;
        this.onConsumeUpdate = onConsumeUpdate;
        this.onAlertClick = onAlertClick;
        this.onNotificationPreviewKeyEvent = onNotificationPreviewKeyEvent;
        this.onClose = onClose;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The frame argument's value is never read.
        Composer composer = (Composer) obj;
        // Bit 0 forces the list to recompose; every call replays the same captured arguments
        // because all fields are final.
        NotificationInboxDialogKt.showNotificationsList(this.visibleNotifications, this.update,
                this.onNotificationClick, this.onConsumeUpdate, this.onAlertClick,
                this.onNotificationPreviewKeyEvent, this.onClose, this.modifier, composer,
                RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
