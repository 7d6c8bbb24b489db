package com.brivero.proplayer.ui.sync;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SyncViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal SyncViewModel's fully qualified name, and must change if the class moves.
   */
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.sync.SyncViewModel";

  @KeepFieldType
  static SyncViewModel syncViewModel;
}
