/*
 * Compose restart callback that redraws one of two composables with arguments captured when it was
 * built. Each constructor fixes the selector and fills the shared fields. The first (selector 0)
 * feeds HomeScreenKt.updateChannelListPanel, and the second (selector 1) feeds
 * FullscreenPlayerKt.showControlButtonsRow. invoke receives the Composer and an Integer,
 * type-checks the Integer, and casts the two mixed-type fields to what the chosen composable
 * expects.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.ui.livetv.FullscreenPlayerKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback shared by the channel list panel (classId 0) and the player control row (classId 1).
 */
public final class HomeListPanelLambda implements Function2 {
    /**
     * Set only by the constructors, so it always matches how the mixed-type fields were filled.
     * Any value other than 0 takes the control-row branch.
     */
    public final int classId;
    public final Modifier $this_AnimatedVisibility;
    /**
     * Holds the channel List for selector 0 and a String for selector 1. The cast in invoke
     * matches only because the same constructor sets classId and fills this field.
     */
    public final Object $channels;
    public final boolean $isVodFolder;
    public final FocusRequester $focusRequester;
    public final Function0 $onFastForward;
    public final Function0 $onRewind;
    public final Function0 $onChangeChannel;
    public final Function0 $onShowChannels;
    /**
     * Function1 for selector 0 and Function0 for selector 1, cast back the same way in invoke.
     */
    public final Function $this_with;
    /**
     * Both flag words are forwarded exactly as captured, with no force bit and no
     * updateChangedFlags, unlike the other restart callbacks in this package.
     */
    public final int $$changed;
    public final int $$changed$1;

    public HomeListPanelLambda(Modifier modifier, List list, boolean z, FocusRequester focusRequester, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function1 function1, int i, int i2) {
        this.classId = 0;
        this.$this_AnimatedVisibility = modifier;
        this.$channels = list;
        this.$isVodFolder = z;
        this.$focusRequester = focusRequester;
        this.$onFastForward = function0;
        this.$onRewind = function02;
        this.$onChangeChannel = function03;
        this.$onShowChannels = function04;
        this.$this_with = function1;
        this.$$changed = i;
        this.$$changed$1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                List list = (List) this.$channels;
                Function1 function1 = (Function1) this.$this_with;
                ((Integer) obj2).getClass();
                // Arguments follow the first constructor's parameter order one to one.
                return HomeScreenKt.updateChannelListPanel(this.$this_AnimatedVisibility, list, this.$isVodFolder, this.$focusRequester, this.$onFastForward, this.$onRewind, this.$onChangeChannel, this.$onShowChannels, function1, (Composer) obj, this.$$changed, this.$$changed$1);
            default:
                String str = (String) this.$channels;
                Function0 function0 = (Function0) this.$this_with;
                ((Integer) obj2).getClass();
                // Arguments follow the second constructor's parameter order. The fields named
                // after channel-panel callbacks therefore carry that constructor's four Function0
                // values here.
                return FullscreenPlayerKt.showControlButtonsRow(str, this.$onFastForward, this.$onRewind, this.$onChangeChannel, this.$onShowChannels, function0, this.$isVodFolder, this.$focusRequester, this.$this_AnimatedVisibility, (Composer) obj, this.$$changed, this.$$changed$1);
        }
    }

    public HomeListPanelLambda(String str, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, boolean z, FocusRequester focusRequester, Modifier modifier, int i, int i2) {
        this.classId = 1;
        this.$channels = str;
        this.$onFastForward = function0;
        this.$onRewind = function02;
        this.$onChangeChannel = function03;
        this.$onShowChannels = function04;
        this.$this_with = function05;
        this.$isVodFolder = z;
        this.$focusRequester = focusRequester;
        this.$this_AnimatedVisibility = modifier;
        this.$$changed = i;
        this.$$changed$1 = i2;
    }
}
