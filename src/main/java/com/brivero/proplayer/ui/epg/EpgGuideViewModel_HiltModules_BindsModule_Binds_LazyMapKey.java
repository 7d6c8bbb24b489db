/*
 * Keeps the view model's fully qualified name as the lazy class key string for the BindsModule map
 * entry, and keepFieldType keeps the EpgGuideViewModel type referenced alongside it.
 */
package com.brivero.proplayer.ui.epg;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class EpgGuideViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.epg.EpgGuideViewModel";

  @KeepFieldType
  static EpgGuideViewModel keepFieldType;
}
