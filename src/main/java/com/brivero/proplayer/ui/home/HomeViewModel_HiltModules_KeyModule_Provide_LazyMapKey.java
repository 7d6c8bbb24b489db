/*
 * Carries the same class-name key and typed field as the BindsModule counterpart, here for
 * KeyModule's key-set entry.
 */
package com.brivero.proplayer.ui.home;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.home.HomeViewModel";

  @KeepFieldType
  static HomeViewModel keepFieldType;
}
