/*
 * Replays one of six small composables for the Compose runtime: an EPG program card from the live
 * TV screen, or a copyable, toggle, info, action or profile row from the settings screen. All six
 * take an item, a boolean and one more object, so a single set of fields holds them, and mode
 * picks both the casts and the callee in invoke.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.data.model.EpgListing;
import com.brivero.proplayer.ui.settings.SettingsItem;
import com.brivero.proplayer.ui.settings.SettingsScreenNewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SettingsItemComposable implements Function2 {
    // selects which composable is restarted; item and onClick are cast accordingly
    public final int mode;
    /**
     * Holds a String in mode 0 and, otherwise, the SettingsItem subtype matching the mode:
     * Copyable for 1, Toggle for 2, Info for 3, Action for 4 and Profile for any other value.
     */
    public final Object item;
    public final boolean enabled;
    /**
     * An EpgListing in mode 0 despite the field name, and a Function0 in every other mode.
     */
    public final Object onClick;
    public final int changedFlags;

    /**
     * mode must agree with the runtime subtype of item; a SettingsItem.Toggle, for example, needs
     * 2. Passing mode 0 here would make invoke cast the SettingsItem to String and throw
     * ClassCastException.
     */
    public SettingsItemComposable(SettingsItem item, boolean enabled, Function0 onClick, int changedFlags, int mode) {
        this.mode = mode;
        this.item = item;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes mode at 0. The EpgListing arrives second and is passed before the boolean, the order
     * EpgProgramCard takes.
     */
    public SettingsItemComposable(String item, EpgListing onClick, boolean enabled, int changedFlags) {
        this.mode = 0;
        this.item = item;
        this.onClick = onClick;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.mode) {
            case 0:
                String item = (String) this.item;
                EpgListing onClick = (EpgListing) this.onClick;
                // Every branch calls its composable directly, so the low bit of changedFlags is set
                // to force recomposition.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // The argument order here is item, listing, enabled; the settings rows below take
                // item, enabled, onClick.
                LiveTvScreenKt.EpgProgramCard(item, onClick, enabled, composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                SettingsItem.Copyable item2 = (SettingsItem.Copyable) this.item;
                Function0 onClick2 = (Function0) this.onClick;
                SettingsScreenNewKt.CopyableItem(item2, enabled, onClick2, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 2:
                SettingsItem.Toggle item3 = (SettingsItem.Toggle) this.item;
                Function0 onClick3 = (Function0) this.onClick;
                SettingsScreenNewKt.ToggleItem(item3, enabled, onClick3, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 3:
                SettingsItem.Info item4 = (SettingsItem.Info) this.item;
                Function0 onClick4 = (Function0) this.onClick;
                SettingsScreenNewKt.InfoItem(item4, enabled, onClick4, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 4:
                SettingsItem.Action item5 = (SettingsItem.Action) this.item;
                Function0 onClick5 = (Function0) this.onClick;
                SettingsScreenNewKt.ActionItem(item5, enabled, onClick5, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                SettingsItem.Profile item6 = (SettingsItem.Profile) this.item;
                Function0 onClick6 = (Function0) this.onClick;
                SettingsScreenNewKt.ProfileItem(item6, enabled, onClick6, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
