/*
 * Captures up to four arguments and a changed mask for one of five restart helpers and replays
 * them when invoke is called with a Composer and an integer. The general constructor takes kind
 * from its caller, and the two narrower ones fix kind 4 (a settings row) and kind 2 (a
 * notification header). invoke casts first, second, callback and last according to kind: 0 goes to
 * the inbox item, 1 to the focused actions, 2 to the header, 3 to the request list and any other
 * value to the settings row. In every kind, changed reaches the helper with bit 0 set through
 * updateChangedFlags, and the helper's result is returned unchanged.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.data.service.NotificationService;
import com.brivero.proplayer.ui.home.HomeScreenKt;
import com.brivero.proplayer.ui.home.NotificationScreenKt;
import com.brivero.proplayer.ui.requests.ContentRequestsScreenKt;
import com.brivero.proplayer.ui.settings.SettingsScreenNewKt;
import com.brivero.proplayer.ui.theme.AppDimensions;

import java.util.List;
import java.util.Map;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Recompose callback shared by several screens; {@code kind} selects which composable is redrawn. */
public final class ScreenContentWrapper implements Function2 {
    public final int kind;
    /**
     * A PanelNotification for kind 0, a FocusRequester for kinds 1 and 2, a List for kind 3 and a
     * String for kind 4.
     */
    public final Object first;
    public final Object second;
    /**
     * Typed as kotlin.Function so one field can carry a Function0 (kinds 0, 1, 2 and 4) or a
     * Function1 (kind 3).
     */
    public final Function callback;
    /**
     * A Function0 for kinds 0 and 1, AppDimensions for kind 2, a FocusRequester for kind 3 and the
     * second String for kind 4.
     */
    public final Object last;
    public final int changed;

    /**
     * kind is stored unchecked; any value outside 0 to 3 is handled as a settings row, where the
     * casts need two Strings and two Function0s.
     */
    public ScreenContentWrapper(Object first, Object second, Function callback, Object last, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.last = last;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 1 to 4 load changed into i, while kind 0 reads the field directly; the result is
        // the same.
        int i;
        switch (this.kind) {
            case 0:
                Composer p0 = (Composer) obj;
                ((Integer) obj2).getClass();
                return NotificationInboxKt.inboxItemRestart((NotificationService.PanelNotification) this.first, (Function0) this.second, (Function0) this.callback, (Function0) this.last, p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
            case 1:
                Composer p02 = (Composer) obj;
                ((Integer) obj2).getClass();
                i = this.changed;
                return HomeScreenKt.focusedActionsRestart((FocusRequester) this.first, (Function0) this.second, (Function0) this.callback, (Function0) this.last, p02, RecomposeScopeImplKt.updateChangedFlags(i | 1));
            case 2:
                Composer p03 = (Composer) obj;
                ((Integer) obj2).getClass();
                i = this.changed;
                // The header helper takes second before first, the reverse of the field order.
                return NotificationScreenKt.notificationHeaderRestart((Function0) this.second, (FocusRequester) this.first, (Function0) this.callback, (AppDimensions) this.last, p03, RecomposeScopeImplKt.updateChangedFlags(i | 1));
            case 3:
                Composer p04 = (Composer) obj;
                ((Integer) obj2).getClass();
                i = this.changed;
                return ContentRequestsScreenKt.requestListRestart((List) this.first, (Map) this.second, (Function1) this.callback, (FocusRequester) this.last, p04, RecomposeScopeImplKt.updateChangedFlags(i | 1));
            default:
                Composer p05 = (Composer) obj;
                ((Integer) obj2).getClass();
                i = this.changed;
                // The two Strings, first and last, are passed ahead of the two callbacks.
                return SettingsScreenNewKt.settingsRowRestart((String) this.first, (String) this.last, (Function0) this.second, (Function0) this.callback, p05, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        }
    }

    /**
     * Fixes kind 4; the second String is stored in last, where the settings-row branch reads it.
     */
    public ScreenContentWrapper(String first, String last, Function0 second, Function0 callback, int changed) {
        this.kind = 4;
        this.first = first;
        this.last = last;
        this.second = second;
        this.callback = callback;
        this.changed = changed;
    }

    /**
     * Fixes kind 2; the header's click action goes into second and its FocusRequester into first.
     */
    public ScreenContentWrapper(Function0 second, FocusRequester first, Function0 callback, AppDimensions last, int changed) {
        this.kind = 2;
        this.second = second;
        this.first = first;
        this.callback = callback;
        this.last = last;
        this.changed = changed;
    }
}
