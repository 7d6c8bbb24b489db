/*
 * Replays the update download dialog (kinds 0 and 1) or the sync loading dialog (kinds 2 and 3) on
 * recomposition, with each pair running identical code. The fields feed different argument slots
 * in each dialog, so the mask comes from a different field in each pair.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Recomposition callback for the update download dialog (kinds 0, 1) or the sync loading dialog (kinds 2, 3).
public final class UpdateDialogLambda implements Function2 {
    public final int kind;
    /**
     * Passed as the first argument to both dialogs.
     */
    public final boolean $itemCount;
    /**
     * Used as a data argument for the download dialog but as the changed mask for the sync dialog.
     */
    public final int $$changed;
    public final String $label;
    public final Function0 $content;
    /**
     * For the download dialog this is the value ORed with 1 and run through updateChangedFlags;
     * for the sync dialog it is passed unchanged as the last argument.
     */
    public final int $$default;

    public UpdateDialogLambda(boolean itemCount, int changed, String label, Function0 content, int defaultFlags, int kind) {
        this.kind = kind;
        this.$itemCount = itemCount;
        this.$$changed = changed;
        this.$label = label;
        this.$content = content;
        this.$$default = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // Example: a $$default of 4 becomes 5 before updateChangedFlags, while
                    // $$changed is forwarded as stored in the second slot.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$default | 1);
                    AppDialogsKt.UpdateDownloadDialog($itemCount, $$changed, $label, $content, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$default | 1);
                    AppDialogsKt.UpdateDownloadDialog($itemCount, $$changed, $label, $content, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
                    AppDialogsKt.SyncLoadingDialog($itemCount, $label, $content, composer, updateChangedFlags, this.$$default);
                    return Unit.INSTANCE;
                }
            // Kind 3 and any other value end here, behaving exactly like kind 2.
            default:
                {
                    Composer composer = (Composer) composerArg;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
                    AppDialogsKt.SyncLoadingDialog($itemCount, $label, $content, composer, updateChangedFlags, this.$$default);
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Same fields as the first constructor with changed moved after the content callback, so
     * either argument order fills the object identically.
     */
    public UpdateDialogLambda(boolean itemCount, String label, Function0 content, int changed, int defaultFlags, int kind) {
        this.kind = kind;
        this.$itemCount = itemCount;
        this.$label = label;
        this.$content = content;
        this.$$changed = changed;
        this.$$default = defaultFlags;
    }
}
