/*
 * Supplies LiveSoccerTvScraper instances for injection: create() returns one shared factory, and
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
public final class LiveSoccerTvScraper_Factory implements Factory<LiveSoccerTvScraper> {
  @Override
  public LiveSoccerTvScraper get() {
    return newInstance();
  }

  public static LiveSoccerTvScraper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LiveSoccerTvScraper newInstance() {
    return new LiveSoccerTvScraper();
  }

  /**
   * The JVM initialises this holder class once, on first access, so every create() call returns
   * the same stateless factory without any locking.
   */
  public static final class InstanceHolder {
    static final LiveSoccerTvScraper_Factory INSTANCE = new LiveSoccerTvScraper_Factory();

    private InstanceHolder() {}
  }
}
