/*
 * Re-runs AppBackgroundKt.AppBackground when Compose restarts its scope. The constructor captures
 * every argument of the original call, and invoke(composer, changed) replays them with a fresh
 * changed mask.
 */
package com.brivero.proplayer.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;


import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Recomposition callback for AppBackground.
public final class AppBackgroundLambda implements Function2 {
    public final Modifier $modifier;
    public final boolean $composable;
    public final float $robotEyeGlowIntensity;
    public final boolean $offScreenLeft;
    public final String $ytId;
    public final String $ytTitle;
    public final String $ytLabel;
    public final Function3 $tintColor;
    /**
     * $offScreenReverse is the value used as the changed mask on replay, and $ytStart is passed as
     * the final argument; the other fields go through as data arguments in constructor order.
     */
    public final int $offScreenReverse;
    public final int $ytStart;

    public AppBackgroundLambda(Modifier modifier, boolean composable, float robotEyeGlowIntensity, boolean offScreenLeft, String ytId, String ytTitle, String ytLabel, Function3 tintColor, int offScreenReverse, int ytStart) {
        this.$modifier = modifier;
        this.$composable = composable;
        this.$robotEyeGlowIntensity = robotEyeGlowIntensity;
        this.$offScreenLeft = offScreenLeft;
        this.$ytId = ytId;
        this.$ytTitle = ytTitle;
        this.$ytLabel = ytLabel;
        this.$tintColor = tintColor;
        this.$offScreenReverse = offScreenReverse;
        this.$ytStart = ytStart;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Example: a stored value of 6 becomes 7 after the OR, and updateChangedFlags then adjusts
        // that value before it reaches AppBackground.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($offScreenReverse | 1);
        AppBackgroundKt.AppBackground($modifier, $composable, $robotEyeGlowIntensity, $offScreenLeft, $ytId, this.$ytTitle, $ytLabel, $tintColor, composer, updateChangedFlags, $ytStart);
        // Unit.INSTANCE is returned because Function2 must yield an Object and the composable
        // returns nothing.
        return Unit.INSTANCE;
    }
}
