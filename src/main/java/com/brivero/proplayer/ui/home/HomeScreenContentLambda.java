/*
 * Compose restart callback that redraws one of three composables with arguments captured when it
 * was built. Each of the three constructors fixes the selector and stores its values into shared
 * Object and Function0 fields. invoke casts those fields back to the types its selector needs and
 * passes them with the Composer and the captured flag words. The changed word gets the force bit
 * and updateChangedFlags. In every branch, the call's argument order equals the matching
 * constructor's parameter order.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.multiscreen.MultiScreenLayout;
import com.brivero.proplayer.ui.multiscreen.MultiScreenScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback shared by the content header (classId 0), the notification screen (classId 1)
 * and the multi-screen layout (classId 2).
 */
public final class HomeScreenContentLambda implements Function2 {
    /**
     * Set only by the constructors: 0 by the String one, 1 by the NotificationScreenState one, 2
     * by the MultiScreenLayout one. Any other value would take the default, multi-screen branch.
     */
    public final int classId;
    /**
     * Holds a String, a NotificationScreenState or a MultiScreenLayout, according to the selector.
     */
    public final Object $contentTitle;
    public final Function0 $this_with;
    /**
     * String for selector 0, Function2 for 1, Function0 for 2.
     */
    public final Object $state0;
    /**
     * FocusRequester for selectors 0 and 2, Function1 for 1.
     */
    public final Object $this_with$2;
    public final Function0 $this_with$1;
    /**
     * FocusRequester for selector 0, Function1 for 1, Function2 for 2.
     */
    public final Object $this_with$3;
    public final int $$changed;
    /**
     * Default-argument mask, passed on as captured, without updateChangedFlags.
     */
    public final int $$default;

    public HomeScreenContentLambda(NotificationScreenState notificationScreenState, Function0 function0, Function2 function2, Function1 function1, Function0 function02, Function1 function12, int i, int i2) {
        this.classId = 1;
        this.$contentTitle = notificationScreenState;
        this.$this_with = function0;
        this.$state0 = function2;
        this.$this_with$2 = function1;
        this.$this_with$1 = function02;
        this.$this_with$3 = function12;
        this.$$changed = i;
        this.$$default = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                String str = (String) this.$contentTitle;
                String str2 = (String) this.$state0;
                FocusRequester focusRequester = (FocusRequester) this.$this_with$2;
                FocusRequester focusRequester2 = (FocusRequester) this.$this_with$3;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                return HomeScreenKt.updateContentHeader(str, str2, this.$this_with, this.$this_with$1, focusRequester, focusRequester2, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
            case 1:
                NotificationScreenState notificationScreenState = (NotificationScreenState) this.$contentTitle;
                Function2 function2 = (Function2) this.$state0;
                Function1 function1 = (Function1) this.$this_with$2;
                Function1 function12 = (Function1) this.$this_with$3;
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // NotificationScreen's result is not used, and this branch returns Unit, whereas
                // the other two return whatever their callee returns.
                NotificationScreenKt.NotificationScreen(notificationScreenState, this.$this_with, function2, function1, this.$this_with$1, function12, composer2, iUpdateChangedFlags, this.$$default);
                return Unit.INSTANCE;
            default:
                MultiScreenLayout multiScreenLayout = (MultiScreenLayout) this.$contentTitle;
                FocusRequester focusRequester3 = (FocusRequester) this.$this_with$2;
                Function0 function0 = (Function0) this.$state0;
                Function2 function22 = (Function2) this.$this_with$3;
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                return MultiScreenScreenKt.updateMultiScreenContent(multiScreenLayout, focusRequester3, this.$this_with, this.$this_with$1, function0, function22, composer3, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        }
    }

    /**
     * The third Function0 goes into $state0 and is passed after $this_with and $this_with$1, which
     * keeps the call in parameter order.
     */
    public HomeScreenContentLambda(MultiScreenLayout multiScreenLayout, FocusRequester focusRequester, Function0 function0, Function0 function02, Function0 function03, Function2 function2, int i, int i2) {
        this.classId = 2;
        this.$contentTitle = multiScreenLayout;
        this.$this_with$2 = focusRequester;
        this.$this_with = function0;
        this.$this_with$1 = function02;
        this.$state0 = function03;
        this.$this_with$3 = function2;
        this.$$changed = i;
        this.$$default = i2;
    }

    public HomeScreenContentLambda(String str, String str2, Function0 function0, Function0 function02, FocusRequester focusRequester, FocusRequester focusRequester2, int i, int i2) {
        this.classId = 0;
        this.$contentTitle = str;
        this.$state0 = str2;
        this.$this_with = function0;
        this.$this_with$1 = function02;
        this.$this_with$2 = focusRequester;
        this.$this_with$3 = focusRequester2;
        this.$$changed = i;
        this.$$default = i2;
    }
}
