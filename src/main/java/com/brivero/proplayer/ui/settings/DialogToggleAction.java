/*
 * Updates a dialog state and a target state together; the variant fixed at construction decides
 * which pair of writes happens.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogToggleAction implements Function0<Unit> {
    public final int variant;
    public final MutableState dialogState;
    public final MutableState targetState;

    public DialogToggleAction(MutableState dialogState, MutableState targetState, int variant) {
        this.variant = variant;
        this.dialogState = dialogState;
        this.targetState = targetState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.variant) {
            // Variant 0 hides the dialog and sets the target to TRUE directly.
            case 0:
                this.dialogState.setValue(Boolean.FALSE);
                this.targetState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            // Variant 1 also hides the dialog but writes the target through
            // SettingsScreenNewKt.setFlag instead of setValue.
            case 1:
                this.dialogState.setValue(Boolean.FALSE);
                SettingsScreenNewKt.setFlag(this.targetState, true);
                return Unit.INSTANCE;
            // Any other variant shows the dialog and sets the target to null, so readers of
            // targetState must accept null.
            default:
                this.dialogState.setValue(Boolean.TRUE);
                this.targetState.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
