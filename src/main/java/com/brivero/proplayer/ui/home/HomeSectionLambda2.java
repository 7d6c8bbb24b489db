/*
 * Compose restart callback that redraws either a home section, through
 * HomeScreenKt.updateHomeSection, or a notification panel, through
 * NotificationScreenKt.updateNotificationPanel. Each constructor fixes the selector and fills the
 * shared fields. invoke casts the Object fields back to that selector's types and passes them with
 * the Composer and a single changed word, which gets the force bit and updateChangedFlags. No
 * default mask is captured or passed.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.data.service.NotificationService;
import com.brivero.proplayer.ui.theme.AppDimensions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback shared by a home section (classId 0) and the notification panel (classId 1).
 */
public final class HomeSectionLambda2 implements Function2 {
    /**
     * Set only by the constructors. Any value other than 0 would take the notification branch.
     */
    public final int classId;
    public final Object $data;
    public final int $$changed;
    /**
     * The second requester for selector 0, a Function1 for selector 1.
     */
    public final Object $secondary;
    /**
     * The third requester for selector 0, AppDimensions for selector 1.
     */
    public final Object $tertiary;
    /**
     * A Function0 for selector 0, a ScrollState for selector 1.
     */
    public final Object $extra;
    public final Function0 $firstCallback;
    public final Function0 $secondCallback;
    public final FocusRequester $focusRequester;

    public HomeSectionLambda2(NotificationService.PanelNotification panelNotification, Function1 function1, AppDimensions appDimensions, ScrollState scrollState, FocusRequester focusRequester, Function0 function0, Function0 function02, int i) {
        this.classId = 1;
        this.$data = panelNotification;
        this.$secondary = function1;
        this.$tertiary = appDimensions;
        this.$extra = scrollState;
        this.$focusRequester = focusRequester;
        this.$firstCallback = function0;
        this.$secondCallback = function02;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                HomeState homeState = (HomeState) this.$data;
                FocusRequester focusRequester = (FocusRequester) this.$secondary;
                FocusRequester focusRequester2 = (FocusRequester) this.$tertiary;
                Function0 function0 = (Function0) this.$extra;
                ((Integer) obj2).getClass();
                // The first requester of the selector-0 constructor sits in $focusRequester and
                // goes out second, after the HomeState. The third callback, kept in $extra, goes
                // last.
                return HomeScreenKt.updateHomeSection(homeState, this.$focusRequester, focusRequester, focusRequester2, this.$firstCallback, this.$secondCallback, function0, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
            default:
                NotificationService.PanelNotification panelNotification = (NotificationService.PanelNotification) this.$data;
                Function1 function1 = (Function1) this.$secondary;
                AppDimensions appDimensions = (AppDimensions) this.$tertiary;
                ScrollState scrollState = (ScrollState) this.$extra;
                ((Integer) obj2).getClass();
                // Arguments follow the selector-1 constructor's parameter order exactly.
                return NotificationScreenKt.updateNotificationPanel(panelNotification, function1, appDimensions, scrollState, this.$focusRequester, this.$firstCallback, this.$secondCallback, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        }
    }

    public HomeSectionLambda2(HomeState homeState, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, Function0 function0, Function0 function02, Function0 function03, int i) {
        this.classId = 0;
        this.$data = homeState;
        this.$focusRequester = focusRequester;
        this.$secondary = focusRequester2;
        this.$tertiary = focusRequester3;
        this.$firstCallback = function0;
        this.$secondCallback = function02;
        this.$extra = function03;
        this.$$changed = i;
    }
}
