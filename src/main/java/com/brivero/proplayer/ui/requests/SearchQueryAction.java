/*
 * Callback bound to ContentRequestsViewModel that, by id, either starts a search on the current
 * query or hides local matches.
 */
package com.brivero.proplayer.ui.requests;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SearchQueryAction implements Function0 {
    public final int id;
    public final ContentRequestsViewModel $viewModel;

    public SearchQueryAction(ContentRequestsViewModel viewModel, int id) {
        this.id = id;
        this.$viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                ContentRequestsViewModel contentRequestsViewModel = this.$viewModel;
                // Queries shorter than two characters are ignored: "a" (length 1) starts nothing,
                // while "ab" launches the search.
                if (contentRequestsViewModel.get_state().getValue().getSearchQuery().length() >= 2) {
                    // The work runs as a coroutine on the default dispatcher in the view model's
                    // scope, so invoke returns at once and the job stops if that scope is
                    // cancelled.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(contentRequestsViewModel), Dispatchers.getDefault(), CoroutineStart.DEFAULT, new SearchQueryUpdate3(contentRequestsViewModel));
                }
                return Unit.INSTANCE;
            default:
                this.$viewModel.hideLocalMatches();
                return Unit.INSTANCE;
        }
    }
}
