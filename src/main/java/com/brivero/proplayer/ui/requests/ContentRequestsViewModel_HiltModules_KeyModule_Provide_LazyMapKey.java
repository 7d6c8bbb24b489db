/*
 * Provides the view model's class name as a string for the key-set map entry, with a typed field
 * kept so the named class is retained.
 */
package com.brivero.proplayer.ui.requests;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ContentRequestsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.requests.ContentRequestsViewModel";

  @KeepFieldType
  static ContentRequestsViewModel keepFieldType;
}
