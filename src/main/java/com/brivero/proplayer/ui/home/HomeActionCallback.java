/*
 * Runs one of four small no-argument home-screen actions, picked by kind, with source and handler
 * holding the two values that each branch casts back to the types it expects. Kind 0 plays the
 * first watch-history entry. Kind 1 closes the delete-profile confirmation and clears the stored
 * name. Kind 2 sets a boolean state to false and finishes the hosting activity's affinity. Any
 * other kind passes the stored WatchHistoryItem to the stored Function1. Every branch returns
 * Unit.INSTANCE.
 */
package com.brivero.proplayer.ui.home;

import android.app.Activity;
import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.brivero.proplayer.data.local.WatchHistoryItem;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HomeActionCallback implements Function0 {

    /** Selects which action this callback performs. */
    public final int kind;
    public final Object source;
    public final Object handler;

    /**
     * The caller must pair kind with objects that match that branch's casts. For example, kind 0
     * needs a List and a Function1, or invoke throws ClassCastException.
     */
    public HomeActionCallback(int i, Object obj, Object obj2) {
        this.kind = i;
        this.source = obj;
        this.handler = obj2;
    }

    /**
     * This constructor fixes kind 3, which reaches the default branch. Its parameters come handler
     * first, then source.
     */
    public HomeActionCallback(Function1 function1, WatchHistoryItem watchHistoryItem) {
        this.kind = 3;
        this.handler = function1;
        this.source = watchHistoryItem;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                List watchHistory = (List) this.source;
                Function1 onPlay = (Function1) this.handler;
                // An empty history does nothing, rather than throwing from get(0).
                if (!watchHistory.isEmpty()) {
                    onPlay.invoke(watchHistory.get(0));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState showDeleteProfileConfirmState = (MutableState) this.source;
                MutableState deletingProfileNameState = (MutableState) this.handler;
                showDeleteProfileConfirmState.setValue(Boolean.FALSE);
                deletingProfileNameState.setValue(null);
                return Unit.INSTANCE;
            }
            case 2: {
                Context context = (Context) this.source;
                ((MutableState) this.handler).setValue(Boolean.FALSE);
                Activity activity;
                // A non-Activity context skips finishAffinity, but the state has already been set
                // to false above. An Activity finishes itself and the activities beneath it in the
                // task that share its affinity.
                if (context instanceof Activity) {
                    activity = (Activity) context;
                } else {
                    activity = null;
                }
                if (activity != null) {
                    activity.finishAffinity();
                }
                return Unit.INSTANCE;
            }
            default:
                ((Function1) this.handler).invoke((WatchHistoryItem) this.source);
                return Unit.INSTANCE;
        }
    }
}
