/*
 * Carries the string key used by BindsModule's LazyClassKey entry, which matches
 * SettingsViewModel's fully qualified name.
 */
package com.brivero.proplayer.ui.settings;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brivero.proplayer.ui.settings.SettingsViewModel";
}
