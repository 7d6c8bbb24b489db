/*
 * Supplies DiagnosticService objects for Dagger by reading a Context from its provider on each
 * get() and passing it to the DiagnosticService constructor.
 */
package com.brivero.proplayer.data.diagnostics;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class DiagnosticService_Factory implements Factory<DiagnosticService> {
  private final Provider<Context> contextProvider;

  public DiagnosticService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DiagnosticService get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Only stores the provider, and nothing is resolved until get() runs.
   */
  public static DiagnosticService_Factory create(Provider<Context> contextProvider) {
    return new DiagnosticService_Factory(contextProvider);
  }

  public static DiagnosticService newInstance(Context context) {
    return new DiagnosticService(context);
  }
}
