/*
 * Kotlin no-argument function that runs one HomeViewModel operation chosen by an int selector
 * fixed at construction. Low selectors call dismiss, hide or refresh methods and return Unit.
 * Higher selectors fetch data from the view model's repository and return that result to the
 * caller. Selector 8 builds a second instance with selector 9 and hands it to
 * refreshContentWithModal, so the two instances work as a pair.
 */
package com.brivero.proplayer.ui.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Home screen actions and repository loaders, selected by classId. */
public final class HomeActionCallback2 implements Function0 {
    /**
     * Selectors 0 and 4 do the same thing, as do 3 and 7. From 10 on, the six loaders repeat in
     * three identical blocks, and anything past 26 or below 0 runs the last loader,
     * getSeries(null).
     */
    public final int classId;
    public final HomeViewModel $viewModel;

    public HomeActionCallback2(HomeViewModel homeViewModel, int i) {
        this.classId = i;
        this.$viewModel = homeViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        HomeViewModel homeViewModel = this.$viewModel;
        // Ids 0 to 9 return Unit. The loaders return whatever the called method returns, so
        // callers of those ids receive that value.
        switch (this.classId) {
            case 0:
                homeViewModel.dismissExpirationWarning();
                return Unit.INSTANCE;
            case 1:
                homeViewModel.dismissAppUpdate();
                return Unit.INSTANCE;
            case 2:
                homeViewModel.dismissNotification();
                return Unit.INSTANCE;
            case 3:
                homeViewModel.dismissAllNotifications();
                return Unit.INSTANCE;
            case 4:
                homeViewModel.dismissExpirationWarning();
                return Unit.INSTANCE;
            case 5:
                homeViewModel.dismissTmdbDetail();
                return Unit.INSTANCE;
            case 6:
                homeViewModel.hideNotificationInbox();
                return Unit.INSTANCE;
            case 7:
                homeViewModel.dismissAllNotifications();
                return Unit.INSTANCE;
            case 8:
                // The nested instance calls clearAutoRefreshStatus when it is invoked. When that
                // happens is decided by refreshContentWithModal, not here.
                homeViewModel.refreshContentWithModal(new HomeActionCallback2(homeViewModel, 9));
                return Unit.INSTANCE;
            case 9:
                // Static call that takes the view model as its argument, unlike the instance calls
                // above it.
                HomeViewModel.clearAutoRefreshStatus(homeViewModel);
                return Unit.INSTANCE;
            case 10:
                // getRepository is called on each invoke, so the repository in place at call time
                // is used, not one fixed at construction.
                return homeViewModel.getRepository().getLiveCategories();
            case 11:
                return homeViewModel.getRepository().getLiveStreams(null);
            case 12:
                return homeViewModel.getRepository().getMovieCategories();
            case 13:
                return homeViewModel.getRepository().getMovies(null);
            case 14:
                return homeViewModel.getRepository().getSeriesCategories();
            case 15:
                return homeViewModel.getRepository().getSeries(null);
            case 16:
                return homeViewModel.getRepository().getLiveCategories();
            case 17:
                return homeViewModel.getRepository().getLiveStreams(null);
            case 18:
                return homeViewModel.getRepository().getMovieCategories();
            case 19:
                return homeViewModel.getRepository().getMovies(null);
            case 20:
                return homeViewModel.getRepository().getSeriesCategories();
            case 21:
                return homeViewModel.getRepository().getSeries(null);
            case 22:
                return homeViewModel.getRepository().getLiveCategories();
            case 23:
                return homeViewModel.getRepository().getLiveStreams(null);
            case 24:
                return homeViewModel.getRepository().getMovieCategories();
            case 25:
                return homeViewModel.getRepository().getMovies(null);
            case 26:
                return homeViewModel.getRepository().getSeriesCategories();
            default:
                return homeViewModel.getRepository().getSeries(null);
        }
    }
}
