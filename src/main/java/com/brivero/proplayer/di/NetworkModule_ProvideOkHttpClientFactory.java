/*
 * Supplies the OkHttpClient binding by handing a Context and a ProxyManager, both taken from
 * providers, to NetworkModule.INSTANCE.provideOkHttpClient. Retrofit and AppUpdateManager
 * factories in this package set depend on an OkHttpClient by type.
 */
package com.brivero.proplayer.di;

import android.content.Context;
import com.brivero.proplayer.data.proxy.ProxyManager;
import okhttp3.OkHttpClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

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
public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<ProxyManager> proxyManagerProvider;

  public NetworkModule_ProvideOkHttpClientFactory(Provider<Context> contextProvider, Provider<ProxyManager> proxyManagerProvider) {
    this.contextProvider = contextProvider;
    this.proxyManagerProvider = proxyManagerProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are queried on every call, so each get() runs the module method again; reuse
    // for the Singleton scope has to come from whatever holds this factory.
    return provideOkHttpClient(contextProvider.get(), proxyManagerProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(Provider<Context> contextProvider, Provider<ProxyManager> proxyManagerProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(contextProvider, proxyManagerProvider);
  }

  public static OkHttpClient provideOkHttpClient(Context context, ProxyManager proxyManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null client fails here rather than later in a consumer.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(context, proxyManager));
  }
}
