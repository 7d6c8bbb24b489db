/*
 * Holds SearchViewModel's class name as the lazy map key for KeyModule's key-set entry, with a
 * typed field keeping that class through shrinking.
 */
package com.brivero.proplayer.ui.search;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.search.SearchViewModel";

  @KeepFieldType
  static SearchViewModel keepFieldType;
}
