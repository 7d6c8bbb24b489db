/*
 * Supplies LiveSportTvScraper instances for injection: create() returns one shared factory, and
 * each get() constructs a new scraper through the no-argument newInstance().
 */
package com.brivero.proplayer.data.scraper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class LiveSportTvScraper_Factory implements Factory<LiveSportTvScraper> {
  @Override
  public LiveSportTvScraper get() {
    return newInstance();
  }

  public static LiveSportTvScraper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LiveSportTvScraper newInstance() {
    return new LiveSportTvScraper();
  }

  /**
   * The JVM initialises this holder class once, on first access, so every create() call returns
   * the same stateless factory without any locking.
   */
  public static final class InstanceHolder {
    static final LiveSportTvScraper_Factory INSTANCE = new LiveSportTvScraper_Factory();

    private InstanceHolder() {}
  }
}
