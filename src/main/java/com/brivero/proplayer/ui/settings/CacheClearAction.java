/*
 * Runs as a no-argument callback that clears the cache through the view model and then writes the
 * localized cache-cleared text into a shared Compose state, so the message is set only after
 * clearCache has returned.
 */
package com.brivero.proplayer.ui.settings;

import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.data.localization.LocalizationManager;
import com.brivero.proplayer.data.localization.StringKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CacheClearAction implements Function0<Unit> {
    public final int variant;
    public final SettingsViewModel viewModel;
    public final MutableState message;

    public CacheClearAction(SettingsViewModel viewModel, MutableState message, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Variant 0 and every other variant take identical steps, so the value passed to the
        // constructor does not change the outcome.
        switch (this.variant) {
            case 0:
                this.viewModel.clearCache();
                this.message.setValue(LocalizationManager.Companion.getString(StringKey.CACHE_CLEARED));
                return Unit.INSTANCE;
            default:
                this.viewModel.clearCache();
                this.message.setValue(LocalizationManager.Companion.getString(StringKey.CACHE_CLEARED));
                return Unit.INSTANCE;
        }
    }
}
