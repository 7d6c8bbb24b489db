/*
 * Wraps a kind code and two captured objects into one no-argument callback that Compose screens
 * can hand to buttons, effects and factories. invoke switches on kind and casts first and second
 * to the types that case expects. Most cases perform a side effect and return Unit. Kind 4 returns
 * a Pair, kinds 10 and 18 return a new paging source, and the default branch returns a Boolean.
 * Nothing ties kind to the captured types at construction, so a caller that pairs a kind with the
 * wrong objects gets a ClassCastException only when invoke runs.
 */
package com.brivero.proplayer.ui.components;

import com.brivero.proplayer.data.paging.MoviesPagingSource;
import com.brivero.proplayer.data.paging.SeriesPagingSource;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.brivero.proplayer.data.model.EpgListing;
import com.brivero.proplayer.data.model.LiveStream;
import com.brivero.proplayer.data.security.SecureLogger;
import com.brivero.proplayer.data.update.AppUpdate;
import com.brivero.proplayer.ui.epg.EpgGuideState;
import com.brivero.proplayer.ui.login.LoginState;
import com.brivero.proplayer.ui.login.LoginViewModel;
import com.brivero.proplayer.ui.movies.MoviesViewModel;
import com.brivero.proplayer.ui.multiscreen.MultiScreenState;
import com.brivero.proplayer.ui.multiscreen.MultiScreenViewModel;
import com.brivero.proplayer.ui.multiscreen.ScreenSlot;
import com.brivero.proplayer.ui.player.ExoPlayerManager;
import com.brivero.proplayer.ui.series.SeriesViewModel;
import com.brivero.proplayer.ui.sports.MatchListItem;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

// Shared no-argument callback; kind selects which action runs on the two captured values.
public final class ComponentAction implements Function0 {
    /**
     * Kinds 0 to 19 have their own cases. Every other value, negative ones included, falls through
     * to the regex test at the end of invoke.
     */
    public final int kind;
    public final Object second;
    /**
     * Its role changes with kind: sometimes a callback, sometimes a state holder, controller,
     * string or view model. Read the cast in each case rather than assuming a fixed meaning.
     */
    public final Object first;

    /**
     * Stores the values as given without checking them against kind, so a mismatch surfaces only
     * in invoke.
     */
    public ComponentAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * This overload takes second before a Function1 first and stores the same three fields. It
     * behaves like the other constructor for the kinds that cast first to Function1.
     */
    public ComponentAction(int kind, Object second, Function1 first) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            // Kinds 0 and 1 pass second, cast to AppUpdate or EpgListing, to the Function1 in
            // first. Whatever that callback returns is dropped and Unit is returned.
            case 0:
                ((Function1)this.first).invoke((AppUpdate)this.second);
                return Unit.INSTANCE;
            case 1:
                ((Function1)this.first).invoke((EpgListing)this.second);
                return Unit.INSTANCE;
            case 2:
                // Reads the guide state at call time, not at capture time, so the channel selected
                // when the user acts is the one passed on. If no channel is selected, the callback
                // is not called.
                EpgGuideState guideState = (EpgGuideState)((State)this.second).getValue();
                LiveStream selectedChannel = guideState.getSelectedChannel();
                if(selectedChannel != null) {
                    Function1 onChannelSelected = (Function1)this.first;
                    onChannelSelected.invoke(selectedChannel);
                }
                return Unit.INSTANCE;
            // Clears the Boolean state before hiding the keyboard. The controller may be null, and
            // then only the flag changes.
            case 3:
                ((MutableState)this.second).setValue(Boolean.FALSE);
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController)this.first;
                if(softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                return Unit.INSTANCE;
            case 4:
                // Returns a value instead of acting: a Pair of the list's first visible index and
                // the stored int. For example, with row 12 at the top and the state holding 3, it
                // gives (12, 3), read fresh on each call.
                return new Pair(Integer.valueOf(((LazyListState)this.first).getFirstVisibleItemIndex()), Integer.valueOf(((MutableIntState)this.second).getIntValue()));
            case 5:
                // Opens the update link with a VIEW intent only when LoginState has one, so a null
                // URL makes this a no-op. startActivity throws ActivityNotFoundException if no app
                // can handle the URI.
                String s = ((LoginState)this.first).getUpdateUrl();
                if(s != null) {
                    ((Context)this.second).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
                }
                return Unit.INSTANCE;
            case 6:
                // A forced update cannot be dismissed, so dismissUpdate is called only when
                // getUpdateForced is false.
                if(!((LoginState)this.first).getUpdateForced()) {
                    ((LoginViewModel)this.second).dismissUpdate();
                }
                return Unit.INSTANCE;
            case 7:
                // Hides the keyboard first, when a controller exists, and only then starts the
                // login. The keyboard is therefore gone whatever login does next.
                SoftwareKeyboardController loginKeyboardController = (SoftwareKeyboardController)this.first;
                LoginViewModel loginViewModel = (LoginViewModel)this.second;
                if(loginKeyboardController != null) {
                    loginKeyboardController.hide();
                }
                loginViewModel.login();
                return Unit.INSTANCE;
            case 8:
                ((Function2)this.first).invoke(Long.valueOf(((MutableLongState)this.second).getLongValue()), Boolean.FALSE);
                return Unit.INSTANCE;
            case 9:
                String videoUrl = (String)this.first;
                Context context = (Context)this.second;
                // The false argument makes the prefix check case-sensitive. A value without the
                // http prefix is treated as a bare video id and becomes a YouTube watch URL with
                // that id as the v parameter. For example, abc123 is expanded, an https value
                // passes unchanged, and HTTP in capitals would still be prefixed.
                if(!StringsKt.startsWith(videoUrl, "http", false)) {
                    videoUrl = "https://www.youtube.com/watch?v=" + videoUrl;
                }
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(videoUrl)));
                return Unit.INSTANCE;
            case 10:
                // Builds a new MoviesPagingSource on every call from the view model's repository
                // and the captured string. A Paging source factory must do this, because an
                // invalidated source cannot be reused.
                return new MoviesPagingSource(((MoviesViewModel)this.first).getRepository$proplayer(), (String)this.second);
            case 11:
                ScreenSlot screenSlot = (ScreenSlot)this.first;
                MultiScreenViewModel multiScreenViewModel = (MultiScreenViewModel)this.second;
                // An empty slot and the already active slot both open the channel picker for that
                // slot's index. Only a filled, inactive slot becomes active, so the first press on
                // a playing slot selects it and a second press lets the user change its channel.
                if(screenSlot.getChannel() == null) {
                    multiScreenViewModel.openChannelPicker(screenSlot.getIndex());
                    return Unit.INSTANCE;
                }
                if(screenSlot.isActive()) {
                    multiScreenViewModel.openChannelPicker(screenSlot.getIndex());
                    return Unit.INSTANCE;
                }
                multiScreenViewModel.setActiveSlot(screenSlot.getIndex());
                return Unit.INSTANCE;
            case 12:
                MultiScreenState multiScreenState = (MultiScreenState)this.first;
                MultiScreenViewModel screenViewModel = (MultiScreenViewModel)this.second;
                // While the picker is showing, this closes it. Only when no picker is open does it
                // go back to layout selection, so each press undoes one level.
                if(multiScreenState.getShowChannelPicker()) {
                    screenViewModel.closeChannelPicker();
                    return Unit.INSTANCE;
                }
                screenViewModel.goBackToLayoutSelection();
                return Unit.INSTANCE;
            case 13:
                ((MutableState)this.second).setValue(Boolean.FALSE);
                Function0 callback = (Function0)this.first;
                if(callback != null) {
                    callback.invoke();
                }
                return Unit.INSTANCE;
            case 14:
                String streamType = (String)this.first;
                MutableState reconnectState = (MutableState)this.second;
                SecureLogger secureLogger = SecureLogger.INSTANCE;
                // Every signal loss is logged. The reconnect flag is raised only when the stream
                // type equals live exactly, so any other string, including Live in capitals, is
                // only logged.
                secureLogger.d("PlayerScreen", "Signal lost detected by ExoPlayerManager - triggering UI reconnect");
                if(streamType.equals("live")) {
                    reconnectState.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            case 15:
                ((ExoPlayerManager)this.first).disableSubtitles();
                ((MutableState)this.second).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 16:
                Function1 setLocked = (Function1)this.first;
                Function0 onLocked = (Function0)this.second;
                // Sets the lock to true before notifying onLocked and before logging, so the
                // callback runs with the lock already set.
                setLocked.invoke(Boolean.TRUE);
                onLocked.invoke();
                SecureLogger.INSTANCE.d("GestureOverlay", "Screen LOCKED");
                return Unit.INSTANCE;
            case 17:
                ((MutableIntState)this.second).setIntValue(((List)((State)first).getValue()).size());
                return Unit.INSTANCE;
            case 18:
                // Same as kind 10 but builds a SeriesPagingSource, again a new instance on each
                // call.
                return new SeriesPagingSource(((SeriesViewModel)this.first).getRepository$proplayer(), (String)this.second);
            case 19:
                // Only matches that report channels are passed on, and then only the first channel
                // in the list. CollectionsKt.first throws on an empty list, so getHasChannels must
                // be true only when getChannels is non-empty.
                if(((MatchListItem.Match)this.second).getMatch().getHasChannels()) {
                    Function1 onMatchSelected = (Function1)this.first;
                    onMatchSelected.invoke(CollectionsKt.first(((MatchListItem.Match)this.second).getMatch().getChannels()));
                }
                return Unit.INSTANCE;
            default:
                // The regex is tested for a match anywhere in second, not against the whole text,
                // and the result comes back as a boxed Boolean. For example, the pattern ab
                // against xaby gives true.
                return ((Regex)this.first).containsMatchIn(((CharSequence)this.second));
        }
    }
}
