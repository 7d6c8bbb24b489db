/*
 * Same string key for KeyModule's LazyClassKey entry: LiveTvViewModel's fully qualified name, with
 * a field that keeps the type referenced.
 */
package com.brivero.proplayer.ui.livetv;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class LiveTvViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.livetv.LiveTvViewModel";

  @KeepFieldType
  static LiveTvViewModel keepFieldType;
}
