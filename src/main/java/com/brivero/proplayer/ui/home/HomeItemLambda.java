/*
 * Renders one of three button composables when recomposed. Kind 0 is the home notification button,
 * kind 1 is the notification screen's action button, and any other kind is the multi-screen
 * warning dialog button. Each constructor fixes its own kind and stores the visual as either an
 * AppDimensions or an ImageVector, which invoke casts back. The three callees take the same values
 * in different orders, so each branch reorders the fields to fit its callee's signature.
 * changedFlags gains the force bit, while defaultFlags passes through as it is.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.brivero.proplayer.ui.multiscreen.MultiScreenScreenKt;
import com.brivero.proplayer.ui.theme.AppDimensions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class HomeItemLambda implements Function2 {

    /** Selects which button composable this lambda renders. */
    public final int kind;
    public final String label;
    /** An AppDimensions for kinds 0 and 1, an ImageVector for kind 2. */
    public final Object visual;
    public final boolean selected;
    public final FocusRequester focusRequester;
    public final Function0 onClick;
    public final Function0 onSecondaryAction;
    public final Function0 onTertiaryAction;
    public final Modifier modifier;
    public final int changedFlags;
    public final int defaultFlags;

    /**
     * This constructor fixes kind 2. It is the only constructor that accepts an ImageVector, which
     * matches the default branch's cast.
     */
    public HomeItemLambda(String str, ImageVector imageVector, boolean selected, FocusRequester focusRequester, Function0 function0, Function0 function02, Function0 function03, Modifier modifier, int changedFlags, int defaultFlags) {
        this.kind = 2;
        this.label = str;
        this.visual = imageVector;
        this.selected = selected;
        this.focusRequester = focusRequester;
        this.onClick = function0;
        this.onSecondaryAction = function02;
        this.onTertiaryAction = function03;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kind decides both the callee and how visual is cast, so a mismatch between kind and
        // visual fails with ClassCastException.
        switch (this.kind) {
            case 0: {
                AppDimensions appDimensions = (AppDimensions) this.visual;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The argument order here is label, selected, requester, onClick, dimensions,
                // modifier, and then the two extra actions.
                return HomeScreenKt.showNotificationButton(this.label, this.selected, this.focusRequester, this.onClick, appDimensions, this.modifier, this.onSecondaryAction, this.onTertiaryAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
            }
            case 1: {
                AppDimensions appDimensions = (AppDimensions) this.visual;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                return NotificationScreenKt.notificationActionButton(this.label, this.selected, this.focusRequester, this.onClick, appDimensions, this.modifier, this.onSecondaryAction, this.onTertiaryAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
            }
            default: {
                ImageVector imageVector = (ImageVector) this.visual;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Here the ImageVector comes second, and the modifier follows the three actions,
                // unlike in the two AppDimensions branches.
                return MultiScreenScreenKt.renderWarningDialogButton(this.label, imageVector, this.selected, this.focusRequester, this.onClick, this.onSecondaryAction, this.onTertiaryAction, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
            }
        }
    }

    /**
     * This constructor fixes kind 1. It takes AppDimensions after onClick, in the same order as
     * the notification screen's button.
     */
    public HomeItemLambda(String str, boolean selected, FocusRequester focusRequester, Function0 function0, AppDimensions appDimensions, Modifier modifier, Function0 function02, Function0 function03, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.label = str;
        this.selected = selected;
        this.focusRequester = focusRequester;
        this.onClick = function0;
        this.visual = appDimensions;
        this.modifier = modifier;
        this.onSecondaryAction = function02;
        this.onTertiaryAction = function03;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * This constructor fixes kind 0. AppDimensions comes third here, before the requester, and
     * this parameter-type order alone is what lets overload resolution tell it apart from the kind
     * 1 constructor.
     */
    public HomeItemLambda(String str, boolean selected, AppDimensions appDimensions, FocusRequester focusRequester, Function0 function0, Function0 function02, Function0 function03, Modifier modifier, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.label = str;
        this.selected = selected;
        this.visual = appDimensions;
        this.focusRequester = focusRequester;
        this.onClick = function0;
        this.onSecondaryAction = function02;
        this.onTertiaryAction = function03;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
