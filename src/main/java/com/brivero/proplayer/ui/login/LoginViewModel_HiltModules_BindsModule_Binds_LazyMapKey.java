/*
 * Holds the fully qualified class name that serves as the lazy map key for the bound
 * LoginViewModel. Its typed field keeps the class reference alive through code shrinking.
 */
package com.brivero.proplayer.ui.login;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brivero.proplayer.ui.login.LoginViewModel";
}
