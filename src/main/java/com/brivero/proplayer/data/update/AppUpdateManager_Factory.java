/*
 * Supplies AppUpdateManager objects to Dagger from two providers, an application Context and an
 * OkHttpClient; get() resolves both and passes them to newInstance, which calls the constructor.
 */
package com.brivero.proplayer.data.update;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class AppUpdateManager_Factory implements Factory<AppUpdateManager> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppUpdateManager_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public AppUpdateManager get() {
    // The context is resolved before the HTTP client, following Java's left-to-right argument
    // order, and a new manager is built on every call since the factory keeps none.
    return newInstance(contextProvider.get(), okHttpClientProvider.get());
  }

  public static AppUpdateManager_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppUpdateManager_Factory(contextProvider, okHttpClientProvider);
  }

  // Builds directly from ready values without touching the providers.
  public static AppUpdateManager newInstance(Context context, OkHttpClient okHttpClient) {
    return new AppUpdateManager(context, okHttpClient);
  }
}
