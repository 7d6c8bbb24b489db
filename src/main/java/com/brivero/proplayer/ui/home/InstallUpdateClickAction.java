/*
 * Click handler that starts an app-update install only while no install is marked in progress. It
 * checks the install-packages permission where the platform has it, requests it through
 * permissionRequestedState when missing, and otherwise resets progress and error state before
 * handing the update and a progress setter to installAction.
 */
package com.brivero.proplayer.ui.home;

import android.content.Context;
import android.os.Build;

import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.data.update.AppUpdate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class InstallUpdateClickAction implements Function0 {
    public final NotificationScreenState state;
    public final Function2 installAction;
    public final MutableState isInstalling;
    public final Context context;
    public final MutableState permissionRequestedState;
    public final MutableState progressState;
    public final MutableState errorState;

    public InstallUpdateClickAction(NotificationScreenState state, Function2 installAction, MutableState isInstalling, Context context, MutableState permissionRequestedState, MutableState progressState, MutableState errorState) {
        this.state = state;
        this.installAction = installAction;
        this.isInstalling = isInstalling;
        this.context = context;
        this.permissionRequestedState = permissionRequestedState;
        this.progressState = progressState;
        this.errorState = errorState;
    }

    @Override
    public final Object invoke() {
        AppUpdate update = this.state.getAppUpdate();
        // isInstalling must hold a non-null Boolean, or the unboxing throws; while it is true the
        // click does nothing.
        if (!(Boolean) this.isInstalling.getValue()) {
            boolean needsPermission = false;
            // canRequestPackageInstalls exists only from API 26; on older versions needsPermission
            // stays false and the install starts directly.
            if (Build.VERSION.SDK_INT >= 26) {
                needsPermission = !this.context.getPackageManager().canRequestPackageInstalls();
            }
            if (needsPermission) {
                this.permissionRequestedState.setValue(Boolean.TRUE);
            } else {
                // isInstalling is set before installAction runs so a repeated click is dropped by
                // the guard above, and progress and error are reset before the call so values the
                // progress setter writes during the install are not overwritten afterwards.
                this.isInstalling.setValue(Boolean.TRUE);
                this.progressState.setValue(0);
                this.errorState.setValue(null);
                this.installAction.invoke(update, new StateSetterLambda(9, this.progressState));
            }
        }
        return Unit.INSTANCE;
    }
}
