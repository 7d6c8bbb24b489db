/*
 * Handles a selection at a given index on the settings screen. It stores the index, reads the
 * current category, visible category list and settings state from Compose state, and passes them
 * to SettingsScreenNewKt.onItemSelected together with six newly built callbacks. Through those
 * callbacks onItemSelected can set dialog-visibility flags, reach the profile dialog states,
 * update the status message or clear the cache without holding those states itself. The index is
 * written before onItemSelected runs, so anything reading selectedIndexState during that call
 * already sees the new value.
 */
package com.brivero.proplayer.ui.settings;

import android.content.Context;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingsSelectionHandler implements Function1<Object, Unit> {
    public final SettingsViewModel viewModel;
    public final Context context;
    public final MutableIntState selectedIndexState;
    public final MutableState selectedCategoryState;
    public final State visibleCategoriesState;
    public final State settingsStateHolder;
    public final MutableState primaryDialogVisible;
    public final MutableState profileDialogState;
    public final MutableState profileOptionState;
    public final MutableState profileTargetState;
    public final MutableState pendingState;
    public final MutableState secondaryDialogVisible;
    public final MutableState tertiaryDialogVisible;
    public final MutableState statusMessage;

    public SettingsSelectionHandler(SettingsViewModel viewModel, ProfileSelectionViewModel profileSelectionViewModel, Context context, MutableIntState selectedIndexState, MutableState selectedCategoryState, State visibleCategoriesState, State settingsStateHolder, MutableState primaryDialogVisible, MutableState profileDialogState, MutableState profileOptionState, MutableState profileTargetState, MutableState pendingState, MutableState secondaryDialogVisible, MutableState tertiaryDialogVisible, MutableState statusMessage) {
        this.viewModel = viewModel;
        this.context = context;
        this.selectedIndexState = selectedIndexState;
        this.selectedCategoryState = selectedCategoryState;
        this.visibleCategoriesState = visibleCategoriesState;
        this.settingsStateHolder = settingsStateHolder;
        this.primaryDialogVisible = primaryDialogVisible;
        this.profileDialogState = profileDialogState;
        this.profileOptionState = profileOptionState;
        this.profileTargetState = profileTargetState;
        this.pendingState = pendingState;
        this.secondaryDialogVisible = secondaryDialogVisible;
        this.tertiaryDialogVisible = tertiaryDialogVisible;
        this.statusMessage = statusMessage;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Object indexArg) {
        // The argument arrives as Object and must be a Number; intValue narrows it, so a Long
        // beyond the int range would wrap.
        int i = ((Number)indexArg).intValue();
        this.selectedIndexState.setIntValue(i);
        // Each state is read at the moment of selection, so onItemSelected gets the latest
        // category, list and settings rather than values fixed when this handler was built.
        NewSettingsCategory selectedCategory = (NewSettingsCategory)this.selectedCategoryState.getValue();
        List visibleCategories = (List)this.visibleCategoriesState.getValue();
        SettingsState settingsState = (SettingsState)this.settingsStateHolder.getValue();
        // FlagResetAction variants 4, 5 and 6 set the primary, secondary and tertiary dialog
        // states to TRUE. The CacheClearAction clears the cache and then writes the cache-cleared
        // text into statusMessage, the same state that ProfileFieldChangeHandler receives.
        SettingsScreenNewKt.onItemSelected(selectedCategory, i, this.viewModel, visibleCategories, this.context, settingsState, new FlagResetAction(4, this.primaryDialogVisible), new ProfileDialogCallback(this.profileDialogState, this.profileTargetState, 1), new FlagResetAction(5, this.secondaryDialogVisible), new FlagResetAction(6, this.tertiaryDialogVisible), new ProfileFieldChangeHandler(6, this.statusMessage), new CacheClearAction(this.viewModel, this.statusMessage, 0));
        return Unit.INSTANCE;
    }
}
