/*
 * Writes a fixed Boolean into one Compose state each time it runs. The variant passed to the
 * constructor decides whether the value is true or false and which write path is used, so many
 * instances can share this class while each writes its own constant.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagResetAction implements Function0<Unit> {
    public final int variant;
    public final MutableState flag;

    public FlagResetAction(int variant, MutableState flag) {
        this.variant = variant;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Variants 4, 5, 6, 11 and 12 set TRUE. Variants 0, 1, 3, 7 through 10 and 13 set FALSE.
        // Variant 2 and any value above 13 or below 0 call setFlag with false. For example,
        // SettingsSelectionHandler builds variants 4, 5 and 6, so each of those sets its
        // dialog-visibility state to TRUE.
        switch (this.variant) {
            case 0:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                // This variant goes through SettingsScreenNewKt.setFlag rather than a direct
                // setValue, as the default branch does.
                SettingsScreenNewKt.setFlag(this.flag, false);
                return Unit.INSTANCE;
            case 3:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 5:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 7:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 8:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 10:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 11:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 12:
                this.flag.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 13:
                this.flag.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                SettingsScreenNewKt.setFlag(this.flag, false);
                return Unit.INSTANCE;
        }
    }
}
