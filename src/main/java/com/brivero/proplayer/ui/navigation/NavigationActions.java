/*
 * Bundles the navigation callbacks that need only a NavHostController into one Function0, with
 * kind choosing the action when it is invoked. Each branch acts on the shared controller and
 * returns Unit. A branch either pops back with navigateUp, navigates to a Screen route with a
 * lambda that configures the navigation options, or navigates to a route with no options. The kind
 * given to the constructor alone fixes which action runs, so callers must keep their numbers in
 * step with this switch. Any kind outside 0 to 25 falls through to the EPG guide route.
 */
package com.brivero.proplayer.ui.navigation;

import androidx.navigation.NavHostController;

import com.brivero.proplayer.ui.movies.MoviesNavigationLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigationActions implements Function0 {

    // Selects which of the bundled navigation actions runs
    public final int kind;
    /**
     * Used by every branch; NavController's navigate and navigateUp are meant for the main thread,
     * so invoke should run there.
     */
    public final NavHostController navController;

    public NavigationActions(NavHostController navHostController, int kind) {
        this.kind = kind;
        this.navController = navHostController;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        NavHostController navController = this.navController;
        switch (kind) {
            case 0:
                // Kinds 0 and 8 both go to the login route but pass MoviesNavigationLambda
                // selectors 20 and 25, so the two differ only in the options those builders apply.
                String route = Screen.Login.INSTANCE.getRoute();
                MoviesNavigationLambda action = new MoviesNavigationLambda(20);
                navController.navigate(route, (Function1) action);
                return Unit.INSTANCE;
            case 1:
                // Kinds 1 to 7, 9 to 11 and 13 to 15 all pop one level with navigateUp, and its
                // boolean result is ignored.
                navController.navigateUp();
                return Unit.INSTANCE;
            case 2:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 3:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 4:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 5:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 6:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 7:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 8:
                String route2 = Screen.Login.INSTANCE.getRoute();
                MoviesNavigationLambda action2 = new MoviesNavigationLambda(25);
                navController.navigate(route2, (Function1) action2);
                return Unit.INSTANCE;
            case 9:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 10:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 11:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 12:
                // Kind 12 is the only branch that goes to the sync route, and its options come
                // from MoviesNavigationLambda selector 28.
                String route3 = Screen.Sync.INSTANCE.getRoute();
                MoviesNavigationLambda action3 = new MoviesNavigationLambda(28);
                navController.navigate(route3, (Function1) action3);
                return Unit.INSTANCE;
            case 13:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 14:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 15:
                navController.navigateUp();
                return Unit.INSTANCE;
            case 16:
                String route4 = Screen.Home.INSTANCE.getRoute();
                // Home here and the login branch at kind 20 take their options from NavLambda
                // instead of MoviesNavigationLambda, using selectors 0 and 2.
                NavLambda action4 = new NavLambda(0);
                navController.navigate(route4, (Function1) action4);
                return Unit.INSTANCE;
            case 17:
                String route5 = Screen.LiveTv.INSTANCE.getRoute();
                // Kinds 17 to 19, 21 to 25 and the default differ only in route, each navigated to
                // without options.
                navController.navigate(route5);
                return Unit.INSTANCE;
            case 18:
                String route6 = Screen.MultiScreen.INSTANCE.getRoute();
                navController.navigate(route6);
                return Unit.INSTANCE;
            case 19:
                String route7 = Screen.Search.INSTANCE.getRoute();
                navController.navigate(route7);
                return Unit.INSTANCE;
            case 20:
                String route8 = Screen.Login.INSTANCE.getRoute();
                NavLambda action5 = new NavLambda(2);
                navController.navigate(route8, (Function1) action5);
                return Unit.INSTANCE;
            case 21:
                String route9 = Screen.Movies.INSTANCE.getRoute();
                navController.navigate(route9);
                return Unit.INSTANCE;
            case 22:
                String route10 = Screen.Series.INSTANCE.getRoute();
                navController.navigate(route10);
                return Unit.INSTANCE;
            case 23:
                String route11 = Screen.Settings.INSTANCE.getRoute();
                navController.navigate(route11);
                return Unit.INSTANCE;
            case 24:
                String route12 = Screen.ContentRequests.INSTANCE.getRoute();
                navController.navigate(route12);
                return Unit.INSTANCE;
            case 25:
                String route13 = Screen.SportsGuide.INSTANCE.getRoute();
                navController.navigate(route13);
                return Unit.INSTANCE;
            default:
                // The default covers kind 26 and every other value not listed, negatives included.
                String route14 = Screen.EpgGuide.INSTANCE.getRoute();
                navController.navigate(route14);
                return Unit.INSTANCE;
        }
    }
}
