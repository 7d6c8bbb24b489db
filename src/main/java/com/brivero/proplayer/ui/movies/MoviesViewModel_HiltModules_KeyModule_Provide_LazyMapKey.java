/*
 * Holds the class-name string used as the lazy map key for the KeyModule entry of MoviesViewModel.
 * Its typed field keeps the class reference through code shrinking.
 */
package com.brivero.proplayer.ui.movies;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class MoviesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  static MoviesViewModel keepFieldType;

  public static String lazyClassKeyName = "com.brivero.proplayer.ui.movies.MoviesViewModel";
}
