/*
 * Supplies ProfilesRepository instances for injection: create() returns one shared factory, and
 * each get() builds a new repository through the no-argument newInstance().
 */
package com.brivero.proplayer.data.profiles;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ProfilesRepository_Factory implements Factory<ProfilesRepository> {
  @Override
  public ProfilesRepository get() {
    return newInstance();
  }

  public static ProfilesRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProfilesRepository newInstance() {
    return new ProfilesRepository();
  }

  /**
   * The JVM initialises this holder class once, on first use, so every create() call returns the
   * same stateless factory without any locking.
   */
  public static final class InstanceHolder {
    static final ProfilesRepository_Factory INSTANCE = new ProfilesRepository_Factory();

    private InstanceHolder() {}
  }
}
