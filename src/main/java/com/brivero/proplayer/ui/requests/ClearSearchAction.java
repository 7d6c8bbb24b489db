/*
 * Closes the search UI in one of two ways chosen by id, using the view model, focus requester and
 * search-active state it captures. Case 0 clears the search, marks it inactive and moves focus
 * every time. The other case does the same only when search is active at that moment.
 */
package com.brivero.proplayer.ui.requests;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearSearchAction implements Function0 {
    public final int id;
    public final ContentRequestsViewModel $viewModel;
    public final FocusRequester $focusRequester;
    public final MutableState $searchActive$delegate;

    public ClearSearchAction(ContentRequestsViewModel viewModel, FocusRequester focusRequester, MutableState searchActive, int id) {
        this.id = id;
        this.$viewModel = viewModel;
        this.$focusRequester = focusRequester;
        this.$searchActive$delegate = searchActive;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                FocusRequester focusRequester = this.$focusRequester;
                this.$viewModel.clearSearch();
                ContentRequestsScreenKt.setStateValue(this.$searchActive$delegate, false);
                // requestFocus throws if the requester is not yet attached to a focusable node.
                // Catching the exception keeps the cleared search and state change that were
                // already made.
                try {
                    focusRequester.requestFocus();
                } catch (Exception e) {
                }
                return Unit.INSTANCE;
            default:
                FocusRequester requester = this.$focusRequester;
                MutableState searchActive = this.$searchActive$delegate;
                // When search is already inactive nothing happens, so a repeated call neither
                // clears the query nor moves focus again.
                if (ContentRequestsScreenKt.getStateValue(searchActive)) {
                    ContentRequestsScreenKt.setStateValue(searchActive, false);
                    this.$viewModel.clearSearch();
                    try {
                        requester.requestFocus();
                    } catch (Exception e) {
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
