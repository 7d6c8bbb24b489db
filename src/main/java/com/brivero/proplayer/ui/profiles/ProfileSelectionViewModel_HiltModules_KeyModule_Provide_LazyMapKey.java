/*
 * Gives the lazy key a string form of the view model class name, and the keep annotation holds on
 * to the type that the string names.
 */
package com.brivero.proplayer.ui.profiles;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ProfileSelectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.profiles.ProfileSelectionViewModel";

  @KeepFieldType
  static ProfileSelectionViewModel keepFieldType;
}
