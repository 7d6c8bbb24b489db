package com.brivero.proplayer.ui.requests;

import androidx.lifecycle.ViewModelKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * target and argument are untyped. id 0 expects ContentRequestsViewModel and List; other ids
 * expect Function1 and LocalCatalogItem. A mismatch fails with ClassCastException.
 */
public final class CatalogItemAction implements Function0 {
    public final int id;
    public final Object target;
    public final Object argument;

    public CatalogItemAction(int id, Object target, Object argument) {
        this.id = id;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Passes the view model's viewModelScope and a block holding the list to
                // BuildersKt.c. The returned value is ignored and invoke returns Unit at once.
                BuildersKt.c(ViewModelKt.getViewModelScope((ContentRequestsViewModel) this.target), Dispatchers.a, null, new ContentRequestsViewModel$loadTrending$1$1$1((ContentRequestsViewModel) this.target, (List) this.argument, null), 2);
                return Unit.INSTANCE;
            default:
                ((Function1) this.target).invoke((LocalCatalogItem) this.argument);
                return Unit.INSTANCE;
        }
    }
}
