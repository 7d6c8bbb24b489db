/*
 * No-argument callback that, depending on id, either passes a list to
 * ContentRequestsViewModel.loadTrendingItems or hands a LocalCatalogItem to a one-argument
 * callback.
 */
package com.brivero.proplayer.ui.requests;


import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


public final class CatalogItemAction implements Function0 {
    /**
     * 0 means target is the view model and argument is a List. Any other value means target is a
     * Function1 and argument is a LocalCatalogItem, and a mismatch fails with ClassCastException.
     */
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
                // Matches the list against the catalogue in the view model's scope; invoke returns
                // Unit at once.
                ((ContentRequestsViewModel) this.target).loadTrendingItems((List) this.argument);
                return Unit.INSTANCE;
            default:
                ((Function1) this.target).invoke((LocalCatalogItem) this.argument);
                return Unit.INSTANCE;
        }
    }
}
