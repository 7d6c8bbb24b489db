/*
 * Bundles three one-argument callbacks chosen by id, each reading the single captured object as a
 * different type. Ids 0 and 1 take a FocusState and pass it, the label "it" and the captured
 * MutableState to a_2.q. Any other id treats the captured object as a List of MatchListItem and
 * maps an index to a key.
 */
package com.brivero.proplayer.ui.sports;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SportsListLambda implements Function1 {
    // Selects which of the merged lambda bodies this instance runs.
    public final int id;
    /**
     * Must be a MutableState for ids 0 and 1 and a List for any other id, or the cast in invoke
     * throws ClassCastException.
     */
    public final Object captured;

    public SportsListLambda(Object obj, int i) {
        this.id = i;
        this.captured = obj;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (id) {
            case 0: {
                FocusState it = (FocusState) p1;
                com.google.android.exoplayer2.source.ads.a_2.q(it, "it", (MutableState) this.captured);
                return Unit.INSTANCE;
            }
            case 1: {
                FocusState it2 = (FocusState) p1;
                com.google.android.exoplayer2.source.ads.a_2.q(it2, "it", (MutableState) this.captured);
                return Unit.INSTANCE;
            }
            default: {
                int index = (Integer) p1;
                MatchListItem matchListItem = (MatchListItem) ((List) this.captured).get(index);
                if (matchListItem instanceof MatchListItem.Header) {
                    // A header for league L yields the key hdr_L, which keeps it apart from match
                    // ids that lack that prefix. An index outside the list makes get throw before
                    // any key is built.
                    return "hdr_" + ((MatchListItem.Header) matchListItem).getLeague();
                }
                if (matchListItem instanceof MatchListItem.Match) {
                    return ((MatchListItem.Match) matchListItem).getMatch().getId();
                }
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
