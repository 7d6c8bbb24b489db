/*
 * Adapts SettingsViewModel work to a one-argument Kotlin function whose behavior is picked by id.
 * With id 0 it takes a DiagnosticProgress and starts a coroutine in the view model's scope that
 * applies it. With any other id it takes an Integer and replaces the view model's state with a
 * copy that differs in one field only.
 */
package com.brivero.proplayer.ui.settings;

import androidx.lifecycle.ViewModelKt;

import com.brivero.proplayer.data.diagnostics.DiagnosticProgress;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsCallback implements Function1<Object, Unit> {
    // Selects which of the merged lambda bodies this instance runs.
    public final int id;
    public final SettingsViewModel receiver;

    public SettingsCallback(SettingsViewModel receiver, int arity) {
        this.id = arity;
        this.receiver = receiver;
    }

    @Override
    public final Unit invoke(Object p1) {
        switch (id) {
            case 0: {
                DiagnosticProgress it = (DiagnosticProgress) p1;
                SettingsViewModel settingsViewModel = this.receiver;
                // launch returns at once, so invoke does not wait for applyDiagnosticProgress.
                // EmptyCoroutineContext adds nothing to the viewModelScope context, and the job is
                // cancelled with that scope when the view model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(settingsViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ApplyDiagnosticProgressKt.applyDiagnosticProgress(settingsViewModel, it, continuation));
                return Unit.INSTANCE;
            }
            default: {
                // Unboxing throws NullPointerException on null and ClassCastException on a
                // non-Integer argument.
                int newChannel = (Integer) p1;
                SettingsState s = this.receiver.getState();
                // Every argument but one is read back from s, so all other fields keep their
                // values. newChannel goes into the position between isDownloadingUpdate and
                // getDownloadedApk; for example, passing 3 puts 3 there and leaves the rest
                // unchanged.
                this.receiver.setState(s.copy(s.getUsername(), s.getStatus(), s.getExpirationDate(), s.isExpiringSoon(), s.getActiveCons(), s.getMaxConnections(), s.getCreatedAt(), s.isTrial(), s.getDeviceId(), s.getDeviceKey(), s.isSpeedTestRunning(), s.getDownloadSpeed(), s.isTV(), s.getPlayerType(), s.getCurrentVersion(), s.isCheckingUpdate(), s.getUpdateAvailable(), s.isDownloadingUpdate(), newChannel, s.getDownloadedApk(), s.getUpdateError(), s.getCurrentLanguage(), s.getCloudSyncEnabled(), s.getUseCustomBackground(), s.getCustomBackgroundUri(), s.getVideoDecoder(), s.getParentalEnabled(), s.getLockedCategories(), s.getProfilesEnabled(), s.getProxyModeEnabled(), s.getProxyAvailable(), s.getProxyHost(), s.getProxyModeDescription(), s.isLoadingProxy(), s.getCacheSize(), s.isClearingCache(), s.isRunningDiagnostics(), s.getDiagnosticProgress(), s.getDiagnosticProgressText(), s.getDiagnosticLogs(), s.getDiagnosticReport(), s.getDiagnosticStatus(), s.getDiagnosticRecommendations(), s.getMemoryInfo(), s.getStorageInfo(), s.isSendingDiagnostic(), s.getDiagnosticSendResult(), s.getSupportTicket(), s.isTestingNetwork(), s.getNetworkResult()));
                return Unit.INSTANCE;
            }
        }
    }
}
