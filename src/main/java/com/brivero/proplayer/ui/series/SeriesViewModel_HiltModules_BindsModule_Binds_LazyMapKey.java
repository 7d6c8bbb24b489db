/*
 * Holds SeriesViewModel's class name as the lazy map key for BindsModule, with a typed field
 * keeping that class through shrinking.
 */
package com.brivero.proplayer.ui.series;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SeriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.series.SeriesViewModel";

  @KeepFieldType
  static SeriesViewModel keepFieldType;
}
