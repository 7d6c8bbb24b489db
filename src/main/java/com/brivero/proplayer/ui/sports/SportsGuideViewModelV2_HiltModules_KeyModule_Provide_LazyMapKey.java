/*
 * Holds the class-name string used as the map key for KeyModule's entry. The typed field keeps
 * SportsGuideViewModelV2 referenced, so shrinking retains the class and can update the string
 * consistently.
 */
package com.brivero.proplayer.ui.sports;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SportsGuideViewModelV2_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.sports.SportsGuideViewModelV2";

  @KeepFieldType
  static SportsGuideViewModelV2 sportsGuideViewModelV2;
}
