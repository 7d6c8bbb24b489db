/*
 * Names the view model class as a plain string for the lazy map key, and the annotations let a
 * shrinker keep that class and rename it consistently.
 */
package com.brivero.proplayer.ui.profiles;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ProfileSelectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel";

  @KeepFieldType
  static ProfileSelectionViewModel keepFieldType;
}
