/*
 * Recomposes one of eight targets chosen by kind: a notification dialog (0), the live TV screen
 * (1), the movies screen (2), the video surface (3), the content-requests screen (4), the search
 * screen (5), the series screen (6), or the settings screen (default). The four Object fields are
 * untyped slots, so each branch casts subject, primaryAction, extra and handler to what its callee
 * expects, and which slot holds a given role differs by kind. The typed constructors fix kinds 0,
 * 1, 3 and 7 from their parameter types. The general constructor takes kind explicitly and is the
 * only one that produces kinds 2, 4, 5 and 6.
 */
package com.brivero.proplayer.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.ViewModel;

import com.brivero.proplayer.data.service.NotificationService;
import com.brivero.proplayer.ui.livetv.LiveTvScreenKt;
import com.brivero.proplayer.ui.livetv.LiveTvViewModel;
import com.brivero.proplayer.ui.movies.MoviesNetflixScreenKt;
import com.brivero.proplayer.ui.movies.MoviesViewModel;
import com.brivero.proplayer.ui.player.IjkPlayerManager;
import com.brivero.proplayer.ui.player.IjkVideoSurfaceKt;
import com.brivero.proplayer.ui.player.ScreenResizeMode;
import com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel;
import com.brivero.proplayer.ui.requests.ContentRequestsScreenKt;
import com.brivero.proplayer.ui.requests.ContentRequestsViewModel;
import com.brivero.proplayer.ui.search.SearchScreenKt;
import com.brivero.proplayer.ui.search.SearchViewModel;
import com.brivero.proplayer.ui.series.SeriesNetflixScreenKt;
import com.brivero.proplayer.ui.series.SeriesViewModel;
import com.brivero.proplayer.ui.settings.SettingsScreenNewKt;
import com.brivero.proplayer.ui.settings.SettingsViewModel;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenRouteLambda implements Function2 {

    /** Selects which screen this lambda renders. */
    public final int kind;
    /**
     * This untyped slot holds a PanelNotification for kind 0, a String for kind 1, an
     * IjkPlayerManager for kind 3 and a SettingsViewModel for kind 7. From the general constructor
     * it holds a function, cast to Function2 for kinds 2 and 6 and to Function1 for kinds 4 and 5.
     */
    public final Object subject;
    /**
     * In every branch except kind 0, this gets the force bit and goes through updateChangedFlags.
     */
    public final int flags;
    public final Object primaryAction;
    public final Object extra;
    public final Object handler;
    public final int defaultFlags;

    /**
     * This constructor maps function0 to primaryAction, function1 to handler, the Function to
     * subject and the ViewModel to extra, which fits the casts of kinds 2, 4, 5 and 6. For
     * example, kind 2 casts subject to Function2 and extra to MoviesViewModel, so a Function1
     * passed third is only caught when invoke runs, as a ClassCastException.
     */
    public HomeScreenRouteLambda(Function0 function0, Function1 function1, Function function2, ViewModel viewModel, int flags, int defaultFlags, int kind) {
        this.kind = kind;
        this.primaryAction = function0;
        this.handler = function1;
        this.subject = function2;
        this.extra = viewModel;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The fields are copied into locals once, and each branch then casts only the slots it
        // needs.
        int kind = this.kind;
        int flags = this.flags;
        Object extra = this.extra;
        Object primaryAction = this.primaryAction;
        Object handler = this.handler;
        Object subject = this.subject;
        switch (kind) {
            // Kind 0 passes flags to NotificationDialog as an ordinary argument. Its changed mask
            // is defaultFlags, which goes through updateChangedFlags like the screen branches' flags.
            case 0: {
                NotificationService.PanelNotification panelNotification = (NotificationService.PanelNotification) subject;
                Function0 function0 = (Function0) primaryAction;
                Function0 function02 = (Function0) extra;
                Function1 function1 = (Function1) handler;
                Composer composer = (Composer) obj;
                HomeScreenKt.NotificationDialog(panelNotification, this.flags, function0, function02, function1, composer, RecomposeScopeImplKt.updateChangedFlags(this.defaultFlags | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Function0 function03 = (Function0) primaryAction;
                String str = (String) subject;
                String str2 = (String) extra;
                // For kind 1 the ViewModel sits in handler, not in extra as it does for the
                // general constructor's kinds.
                LiveTvViewModel liveTvViewModel = (LiveTvViewModel) handler;
                Composer composer2 = (Composer) obj;
                LiveTvScreenKt.LiveTvScreen(function03, str, str2, liveTvViewModel, composer2, RecomposeScopeImplKt.updateChangedFlags(flags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Function0 function04 = (Function0) primaryAction;
                Function1 function12 = (Function1) handler;
                // The movies and series screens take a Function2 in this third position, while the
                // requests and search screens take a Function1.
                Function2 function2 = (Function2) subject;
                MoviesViewModel moviesViewModel = (MoviesViewModel) extra;
                Composer composer3 = (Composer) obj;
                MoviesNetflixScreenKt.MoviesNetflixScreen(function04, function12, function2, moviesViewModel, composer3, RecomposeScopeImplKt.updateChangedFlags(flags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                IjkPlayerManager ijkPlayerManager = (IjkPlayerManager) subject;
                Modifier modifier = (Modifier) primaryAction;
                // Kind 3 uses primaryAction to hold a Modifier rather than a callback.
                ScreenResizeMode screenResizeMode = (ScreenResizeMode) extra;
                Function1 function14 = (Function1) handler;
                Composer composer4 = (Composer) obj;
                IjkVideoSurfaceKt.IjkVideoSurface(ijkPlayerManager, modifier, screenResizeMode, function14, composer4, RecomposeScopeImplKt.updateChangedFlags(flags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            }
            case 4: {
                Function0 function05 = (Function0) primaryAction;
                Function1 function15 = (Function1) handler;
                Function1 function16 = (Function1) subject;
                ContentRequestsViewModel contentRequestsViewModel = (ContentRequestsViewModel) extra;
                Composer composer5 = (Composer) obj;
                ContentRequestsScreenKt.ContentRequestsScreen(function05, function15, function16, contentRequestsViewModel, composer5, RecomposeScopeImplKt.updateChangedFlags(flags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            }
            case 5: {
                Function0 function06 = (Function0) primaryAction;
                Function1 function17 = (Function1) handler;
                Function1 function18 = (Function1) subject;
                SearchViewModel searchViewModel = (SearchViewModel) extra;
                Composer composer6 = (Composer) obj;
                SearchScreenKt.SearchScreen(function06, function17, function18, searchViewModel, composer6, RecomposeScopeImplKt.updateChangedFlags(flags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                Function0 function07 = (Function0) primaryAction;
                Function1 function19 = (Function1) handler;
                Function2 function22 = (Function2) subject;
                SeriesViewModel seriesViewModel = (SeriesViewModel) extra;
                Composer composer7 = (Composer) obj;
                SeriesNetflixScreenKt.SeriesNetflixScreen(function07, function19, function22, seriesViewModel, composer7, RecomposeScopeImplKt.updateChangedFlags(flags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            }
            // default covers kind 7 and any other value. A kind outside 0 to 7 from the general
            // constructor lands here and throws ClassCastException unless subject happens to be a
            // SettingsViewModel.
            default: {
                SettingsViewModel settingsViewModel = (SettingsViewModel) subject;
                ProfileSelectionViewModel profileSelectionViewModel = (ProfileSelectionViewModel) handler;
                Function0 function08 = (Function0) primaryAction;
                Function0 function09 = (Function0) extra;
                Composer composer8 = (Composer) obj;
                SettingsScreenNewKt.SettingsScreenNew(settingsViewModel, profileSelectionViewModel, function08, function09, composer8, RecomposeScopeImplKt.updateChangedFlags(flags | 1), this.defaultFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * This constructor fixes kind 1. The two Strings go to subject and extra in that order,
     * matching LiveTvScreen's second and third parameters.
     */
    public HomeScreenRouteLambda(Function0 function0, String str, String str2, LiveTvViewModel liveTvViewModel, int flags, int defaultFlags) {
        this.kind = 1;
        this.primaryAction = function0;
        this.subject = str;
        this.extra = str2;
        this.handler = liveTvViewModel;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * This constructor fixes kind 0. The second Function0 is stored in extra and becomes
     * NotificationDialog's fourth argument.
     */
    public HomeScreenRouteLambda(NotificationService.PanelNotification panelNotification, int flags, Function0 function0, Function0 function02, Function1 function1, int defaultFlags) {
        this.kind = 0;
        this.subject = panelNotification;
        this.flags = flags;
        this.primaryAction = function0;
        this.extra = function02;
        this.handler = function1;
        this.defaultFlags = defaultFlags;
    }

    /**
     * This constructor fixes kind 3. The Modifier goes to primaryAction and the resize mode to
     * extra, the second and third arguments of IjkVideoSurface.
     */
    public HomeScreenRouteLambda(IjkPlayerManager ijkPlayerManager, Modifier modifier, ScreenResizeMode screenResizeMode, Function1 function1, int flags, int defaultFlags) {
        this.kind = 3;
        this.subject = ijkPlayerManager;
        this.primaryAction = modifier;
        this.extra = screenResizeMode;
        this.handler = function1;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * This constructor fixes kind 7, which invoke reaches through its default branch.
     */
    public HomeScreenRouteLambda(SettingsViewModel settingsViewModel, ProfileSelectionViewModel profileSelectionViewModel, Function0 function0, Function0 function02, int flags, int defaultFlags) {
        this.kind = 7;
        this.subject = settingsViewModel;
        this.handler = profileSelectionViewModel;
        this.primaryAction = function0;
        this.extra = function02;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }
}
