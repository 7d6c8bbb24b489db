/*
 * Stores the fully qualified view model name as a string for the lazy class key, and the
 * annotations keep the string and class in step under shrinking.
 */
package com.brivero.proplayer.ui.requests;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@IdentifierNameString
@DaggerGenerated
public final class ContentRequestsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brivero.proplayer.ui.requests.ContentRequestsViewModel";

  @KeepFieldType
  static ContentRequestsViewModel keepFieldType;
}
