package com.brivero.proplayer.ui.settings;

import androidx.lifecycle.ViewModelKt;

import com.brivero.proplayer.data.diagnostics.DiagnosticProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;

/**
 * Runs one of two callbacks chosen by id: 0 handles a DiagnosticProgress and any other id takes an
 * Integer channel, so the argument's type must match the id.
 */
public final class SettingsCallback implements Function1 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int id;
    public final SettingsViewModel receiver;

    public SettingsCallback(SettingsViewModel receiver, int arity) {
        this.id = arity;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (id) {
            case 0: {
                DiagnosticProgress it = (DiagnosticProgress) p1;
                SettingsViewModel settingsViewModel = this.receiver;
                // Each progress update is passed to a new runDiagnostics report step on the view
                // model's scope.
                BuildersKt.c(ViewModelKt.getViewModelScope(settingsViewModel), null, null, new SettingsViewModel$runDiagnostics$1$report$1$1(settingsViewModel, it, null), 3);
                return Unit.INSTANCE;
            }
            default: {
                int newChannel = (Integer) p1;
                // The mask -262145 clears only bit 18, so newChannel at position 18 replaces that
                // field and every other field keeps its current value.
                this.receiver.setState(SettingsState.copy$default(this.receiver.getState(), null, null, null, false, null, null, null, false, null, null, false, null, false, null, null, false, null, false, newChannel, null, null, null, false, false, null, null, false, null, false, false, false, null, null, false, null, false, false, 0, null, null, null, null, null, null, null, false, null, null, false, null, -262145, 262143));
                return Unit.INSTANCE;
            }
        }
    }
}
