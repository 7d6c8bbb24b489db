/*
 * Holds the arguments of one of four composables so the Compose runtime can run it again with the
 * same values: the fullscreen channel EPG info, the fullscreen channel list, the movies category
 * grid or the series category grid. The three constructors fill the same loosely typed fields, and
 * mode records which shape was stored. invoke casts the fields back according to mode and makes
 * exactly one call. The two typed constructors fix mode at 0 and 1, while the String constructor
 * takes mode from its caller.
 */
package com.brivero.proplayer.ui.livetv;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.ViewModel;

import com.brivero.proplayer.data.model.EpgListing;
import com.brivero.proplayer.data.model.LiveStream;
import com.brivero.proplayer.ui.movies.MoviesCategoryGridScreenKt;
import com.brivero.proplayer.ui.movies.MoviesViewModel;
import com.brivero.proplayer.ui.series.SeriesCategoryGridScreenKt;
import com.brivero.proplayer.ui.series.SeriesViewModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CategoryGridComposable implements Function2 {
    // selects which composable is restarted; the Object fields are cast accordingly
    public final int mode;
    /**
     * Typed Object because it holds a LiveStream in modes 0 and 1 and a String in the grid modes;
     * the cast in invoke must match what the constructor stored.
     */
    public final Object itemA;
    public final Object itemB;
    /**
     * A second EpgListing in mode 0 and a Function1 in every other mode.
     */
    public final Object onSelect;
    public final Function0 onClick;
    /**
     * A Modifier in modes 0 and 1, a MoviesViewModel in mode 2 and a SeriesViewModel in any other
     * mode.
     */
    public final Object host;
    public final int changedFlags;
    public final int changedFlags2;

    /**
     * mode must be 2 for a MoviesViewModel host and a value outside 0 to 2 for a SeriesViewModel
     * host; passing 0 or 1 here makes invoke cast the Strings to LiveStream or List and throw
     * ClassCastException.
     */
    public CategoryGridComposable(String itemA, String itemB, Function0 onClick, Function1 onSelect, ViewModel host, int changedFlags, int changedFlags2, int mode) {
        this.mode = mode;
        this.itemA = itemA;
        this.itemB = itemB;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.host = host;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    public CategoryGridComposable(LiveStream itemA, EpgListing itemB, EpgListing onSelect, Function0 onClick, Modifier host, int changedFlags, int changedFlags2) {
        this.mode = 0;
        this.itemA = itemA;
        this.itemB = itemB;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.host = host;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * The parameter order differs from the mode 0 constructor: the channel list comes first, the
     * same order ChannelList takes it in invoke.
     */
    public CategoryGridComposable(List itemB, LiveStream itemA, Function1 onSelect, Function0 onClick, Modifier host, int changedFlags, int changedFlags2) {
        this.mode = 1;
        this.itemB = itemB;
        this.itemA = itemA;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.host = host;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (mode) {
            case 0:
                LiveStream itemA = (LiveStream) this.itemA;
                EpgListing itemB = (EpgListing) this.itemB;
                EpgListing onSelect = (EpgListing) this.onSelect;
                Modifier host = (Modifier) this.host;
                // The channel info and channel list are called directly, with the low bit set.
                FullscreenPlayerKt.ChannelEpgInfo(itemA, itemB, onSelect, onClick, host, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), this.changedFlags2);
                return Unit.INSTANCE;
            case 1:
                List itemB2 = (List) this.itemB;
                LiveStream itemA2 = (LiveStream) this.itemA;
                Function1 onSelect2 = (Function1) this.onSelect;
                Modifier host2 = (Modifier) this.host;
                FullscreenPlayerKt.ChannelList(itemB2, itemA2, onSelect2, onClick, host2, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), this.changedFlags2);
                return Unit.INSTANCE;
            case 2:
                String itemA3 = (String) this.itemA;
                String itemB3 = (String) this.itemB;
                Function1 onSelect3 = (Function1) this.onSelect;
                MoviesViewModel host3 = (MoviesViewModel) this.host;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                MoviesCategoryGridScreenKt.MoviesCategoryGridScreen(itemA3, itemB3, onClick, onSelect3, host3, composer, updateChangedFlags, this.changedFlags2);
                return Unit.INSTANCE;
            // Reached by mode 3 and every other value not matched above, so any unexpected mode
            // replays the series grid.
            default:
                String itemA4 = (String) this.itemA;
                String itemB4 = (String) this.itemB;
                Function1 onSelect4 = (Function1) this.onSelect;
                SeriesViewModel host4 = (SeriesViewModel) this.host;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                SeriesCategoryGridScreenKt.SeriesCategoryGridScreen(itemA4, itemB4, onClick, onSelect4, host4, composer, updateChangedFlags2, this.changedFlags2);
                return Unit.INSTANCE;
        }
    }
}
