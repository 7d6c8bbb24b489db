/*
 * Bundles many button and back-press handlers into one no-argument action whose branch is picked
 * by kind. Three Object slots hold whatever state, view model, callback or value that branch casts
 * them to. Kinds 0 to 8 each have a branch, and any other kind runs the logout branch. Some
 * branches first hide a dialog by writing false to a MutableState and only then call a view model.
 */
package com.brivero.proplayer.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.brivero.proplayer.data.model.Series;
import com.brivero.proplayer.ui.livetv.FullscreenPlayerKt;
import com.brivero.proplayer.ui.multiscreen.MultiScreenState;
import com.brivero.proplayer.ui.multiscreen.MultiScreenViewModel;
import com.brivero.proplayer.ui.requests.ContentRequestsViewModel;
import com.brivero.proplayer.ui.requests.TmdbSearchResult;
import com.brivero.proplayer.ui.series.SeriesRailsScreenKt;
import com.brivero.proplayer.ui.series.SeriesViewModel;
import com.brivero.proplayer.ui.settings.SettingsViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeActionHandler implements Function0 {
    /**
     * Fixed at construction and chooses the branch in invoke. A slot holding the wrong type for
     * that kind fails there with ClassCastException, not when the instance is built.
     */
    public final int kind;
    public final Object stateHolder;
    public final Object owner;
    public final Object argument;

    /**
     * Always builds kind 1, with the dialog state, the launcher that opens system settings, and
     * the Context that supplies the package name.
     */
    public HomeActionHandler(MutableState stateHolder, ManagedActivityResultLauncher owner, Context argument) {
        this.kind = 1;
        this.stateHolder = stateHolder;
        this.owner = owner;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                {
                    HomeViewModel viewModel = (HomeViewModel) this.owner;
                    MutableState dialogShown = (MutableState) this.stateHolder;
                    MutableState pendingUpdate = (MutableState) this.argument;
                    viewModel.dismissAppUpdate();
                    dialogShown.setValue(Boolean.FALSE);
                    pendingUpdate.setValue(null);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    MutableState dialogShown = (MutableState) this.stateHolder;
                    ManagedActivityResultLauncher launcher = (ManagedActivityResultLauncher) this.owner;
                    Context context = (Context) this.argument;
                    dialogShown.setValue(Boolean.FALSE);
                    // Below API 26 only the dialog is hidden, and no settings screen is launched.
                    if (Build.VERSION.SDK_INT >= 26) {
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
                        // For a package named p the data URI is "package:p", which aims the
                        // unknown-sources settings screen at this app.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        launcher.launch(intent);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Function0 onBack = (Function0) this.owner;
                    MutableState primaryPanel = (MutableState) this.stateHolder;
                    MutableState secondaryPanel = (MutableState) this.argument;
                    // Close the open panel first; leave only when none is open
                    if ((Boolean) primaryPanel.getValue()) {
                        primaryPanel.setValue(Boolean.FALSE);
                    } else if ((Boolean) secondaryPanel.getValue()) {
                        secondaryPanel.setValue(Boolean.FALSE);
                    } else {
                        onBack.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                // The slots are passed in a different order from their names: owner is the list,
                // argument the int state and stateHolder the other state.
                FullscreenPlayerKt.applyListSelection((List) this.owner, (MutableIntState) this.argument,
                        (MutableState) this.stateHolder);
                return Unit.INSTANCE;
            case 4:
                {
                    Function0 primaryAction = (Function0) this.owner;
                    Function0 firstPressAction = (Function0) this.argument;
                    // Must hold a Number; a null value fails at longValue with
                    // NullPointerException.
                    MutableState lastPressTime = (MutableState) this.stateHolder;
                    long currentTimeMillis = System.currentTimeMillis();
                    // A second press within 300 ms skips the first-press action
                    if (currentTimeMillis - ((Number) lastPressTime.getValue()).longValue() < 300L) {
                        primaryAction.invoke();
                    } else {
                        firstPressAction.invoke();
                        primaryAction.invoke();
                    }
                    // The time is stamped in both branches, so a run of presses each under 300 ms
                    // apart keeps skipping the first-press action.
                    lastPressTime.setValue(currentTimeMillis);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    MultiScreenState state = (MultiScreenState) this.owner;
                    MultiScreenViewModel viewModel = (MultiScreenViewModel) this.stateHolder;
                    Function0 onBack = (Function0) this.argument;
                    // Checked in this order, so an open channel picker is closed before layout
                    // selection is left. onBack runs only when neither applies.
                    if (state.getShowChannelPicker()) {
                        viewModel.closeChannelPicker();
                    } else if (state.isLayoutSelected()) {
                        viewModel.goBackToLayoutSelection();
                    } else {
                        onBack.invoke();
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    ContentRequestsViewModel viewModel = (ContentRequestsViewModel) this.owner;
                    TmdbSearchResult result = (TmdbSearchResult) this.argument;
                    MutableState selectedResult = (MutableState) this.stateHolder;
                    // Submits the result captured at construction, not the state's value, so
                    // clearing the state afterwards does not change what was sent.
                    viewModel.submitRequest(result);
                    selectedResult.setValue(null);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    ContentRequestsViewModel viewModel = (ContentRequestsViewModel) this.owner;
                    SoftwareKeyboardController keyboardController = (SoftwareKeyboardController) this.stateHolder;
                    FocusRequester focusRequester = (FocusRequester) this.argument;
                    viewModel.hideLocalMatches();
                    viewModel.searchTmdb();
                    // The controller may be null; hiding is then skipped, but focus is still
                    // requested.
                    if (keyboardController != null) {
                        keyboardController.hide();
                    }
                    try {
                        focusRequester.requestFocus();
                    } catch (Exception e) {
                        // The focus target may not be attached yet
                    }
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    SeriesViewModel viewModel = (SeriesViewModel) this.owner;
                    Series series = (Series) this.argument;
                    // The dialog is closed before the history entry, keyed by the series id, is
                    // removed.
                    SeriesRailsScreenKt.setDialogShown((MutableState) this.stateHolder, false);
                    viewModel.removeHistoryItem(series.getSeriesId());
                    return Unit.INSTANCE;
                }
            // Reached by kind 9 and by any other unmatched value, negatives included.
            default:
                {
                    SettingsViewModel viewModel = (SettingsViewModel) this.owner;
                    Function0 onLoggedOut = (Function0) this.argument;
                    ((MutableState) this.stateHolder).setValue(Boolean.FALSE);
                    // The flag is cleared, then logout is called, so onLoggedOut runs only after
                    // logout() has returned.
                    viewModel.logout();
                    onLoggedOut.invoke();
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Java picks this overload when the third argument's static type is MutableState. It fills
     * argument from the second parameter and stateHolder from the third, the reverse of the
     * overload below, so the declared type at the call site decides which slot each value lands
     * in.
     */
    public HomeActionHandler(Object owner, Object argument, MutableState stateHolder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.stateHolder = stateHolder;
    }

    /**
     * Accepts any static types; the second parameter becomes stateHolder and the third becomes
     * argument.
     */
    public HomeActionHandler(Object owner, Object stateHolder, Object argument, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.stateHolder = stateHolder;
        this.argument = argument;
    }
}
