/*
 * Replays a NotificationScreenKt.recomposeUpdateDetails call with a fixed set of arguments for an
 * app-update screen: the AppUpdate, a downloading flag and progress value, an APK file and
 * message, layout dimensions, a ScrollState, two focus requesters and four callbacks. Invocation
 * copies each field into a local, passes them on in declaration order with the Composer and both
 * flag words, and returns whatever the callee returns.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

import com.brivero.proplayer.data.update.AppUpdate;
import com.brivero.proplayer.ui.theme.AppDimensions;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NotificationScreenComposable implements Function2 {
    public final AppUpdate update;
    public final boolean downloading;
    /**
     * progress is a plain int fixed at construction, so a new progress value reaches the screen
     * only through a new instance, never through this one.
     */
    public final int progress;
    public final File apkFile;
    public final String message;
    public final AppDimensions dimensions;
    /**
     * The same ScrollState object is passed on every invocation, so its scroll position carries
     * across repeated calls.
     */
    public final ScrollState scrollState;
    public final FocusRequester firstFocusRequester;
    public final FocusRequester secondFocusRequester;
    public final Function0 onInstall;
    public final Function0 onCancel;
    /**
     * onSelect is the only one-argument callback; it sits between onCancel and onDismiss in the
     * call.
     */
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final int changedFlags;
    /**
     * Only one changed mask exists here, and defaultFlags is forwarded without any change.
     */
    public final int defaultFlags;

    public NotificationScreenComposable(AppUpdate update, boolean downloading, int progress, File apkFile, String message, AppDimensions dimensions, ScrollState scrollState, FocusRequester firstFocusRequester, FocusRequester secondFocusRequester, Function0 onInstall, Function0 onCancel, Function1 onSelect, Function0 onDismiss, int changedFlags, int defaultFlags) {
        this.update = update;
        this.downloading = downloading;
        this.progress = progress;
        this.apkFile = apkFile;
        this.message = message;
        this.dimensions = dimensions;
        this.scrollState = scrollState;
        this.firstFocusRequester = firstFocusRequester;
        this.secondFocusRequester = secondFocusRequester;
        this.onInstall = onInstall;
        this.onCancel = onCancel;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-Composer first argument, or a null or non-Number second argument, throws here
        // before any field is read.
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Locals follow the parameter order of recomposeUpdateDetails. Same-typed neighbours such
        // as firstFocusRequester and secondFocusRequester, or onInstall and onCancel, still
        // compile if swapped, so a reorder here fails silently. changedFlags is passed with the
        // force bit set and through updateChangedFlags, defaultFlags unchanged.
        AppUpdate appUpdate = this.update;
        boolean downloading = this.downloading;
        int progress = this.progress;
        File file = this.apkFile;
        String message = this.message;
        AppDimensions appDimensions = this.dimensions;
        ScrollState scrollState = this.scrollState;
        FocusRequester firstFocusRequester = this.firstFocusRequester;
        FocusRequester secondFocusRequester = this.secondFocusRequester;
        Function0 onInstall = this.onInstall;
        Function0 onCancel = this.onCancel;
        Function1 onSelect = this.onSelect;
        Function0 onDismiss = this.onDismiss;
        return NotificationScreenKt.recomposeUpdateDetails(appUpdate, downloading, progress, file, message, appDimensions, scrollState, firstFocusRequester, secondFocusRequester, onInstall, onCancel, onSelect, onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
    }
}
