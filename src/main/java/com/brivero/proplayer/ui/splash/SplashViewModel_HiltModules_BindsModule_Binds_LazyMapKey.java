/*
 * Holds the class-name string Dagger uses as the map key for BindsModule's binding. The typed
 * field keeps SplashViewModel referenced, so code shrinking retains the class and can rewrite the
 * string to match it.
 */
package com.brivero.proplayer.ui.splash;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SplashViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.splash.SplashViewModel";

  @KeepFieldType
  static SplashViewModel splashViewModel;
}
