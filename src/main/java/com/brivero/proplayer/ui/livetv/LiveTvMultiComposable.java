package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.brivero.proplayer.ui.profiles.ProfileSelectionScreenKt;
import com.brivero.proplayer.ui.settings.SettingsScreenNewKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart callback for three text-entry composables that share one argument shape: the live TV
 * search dialog, the profile PIN dialog and the settings parental PIN dialog.
 */
public final class LiveTvMultiComposable implements Function2 {
    // 0 live TV search dialog, 1 profile PIN dialog, otherwise the settings parental PIN dialog
    public final int mode;
    public final String text;
    public final Function0 onClick;
    public final Function1 onValueChange;
    public final int changedFlags;

    public LiveTvMultiComposable(String text, Function0 onClick, Function1 onValueChange, int changedFlags, int mode) {
        this.mode = mode;
        this.text = text;
        this.onClick = onClick;
        this.onValueChange = onValueChange;
        this.changedFlags = changedFlags;
    }

    /**
     * This constructor takes the callbacks in the other order and always uses mode 0.
     */
    public LiveTvMultiComposable(String text, Function1 onValueChange, Function0 onClick, int changedFlags) {
        this.mode = 0;
        this.text = text;
        this.onValueChange = onValueChange;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (mode) {
            case 0:
                LiveTvScreenKt.SearchDialog(text, onValueChange, onClick, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            case 1:
                // The PIN dialog is called directly, so the low bit is set to force recomposition.
                // Modes 0 and 2 call theirs directly too.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ProfileSelectionScreenKt.PinDialog(text, onClick, onValueChange, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                SettingsScreenNewKt.ParentalPinDialog(text, onClick, onValueChange, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
