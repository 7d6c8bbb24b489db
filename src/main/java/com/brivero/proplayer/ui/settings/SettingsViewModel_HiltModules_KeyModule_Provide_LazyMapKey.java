/*
 * Supplies the same fully qualified SettingsViewModel name for KeyModule's LazyClassKey entry, so
 * both modules register under one key.
 */
package com.brivero.proplayer.ui.settings;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brivero.proplayer.ui.settings.SettingsViewModel";
}
