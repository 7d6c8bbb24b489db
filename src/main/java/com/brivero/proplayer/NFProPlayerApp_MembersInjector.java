/*
 * Fills the crashReportService and emulatorReportService fields of NFProPlayerApp. It holds one
 * Provider for each, received through the constructor or create. injectMembers pulls an instance
 * from each provider and assigns the crash service first.
 */
package com.brivero.proplayer;

import com.brivero.proplayer.data.security.EmulatorReportService;
import com.brivero.proplayer.data.service.CrashReportService;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class NFProPlayerApp_MembersInjector implements MembersInjector<NFProPlayerApp> {
  private final Provider<CrashReportService> crashReportServiceProvider;

  private final Provider<EmulatorReportService> emulatorReportServiceProvider;

  public NFProPlayerApp_MembersInjector(Provider<CrashReportService> crashReportServiceProvider,
      Provider<EmulatorReportService> emulatorReportServiceProvider) {
    this.crashReportServiceProvider = crashReportServiceProvider;
    this.emulatorReportServiceProvider = emulatorReportServiceProvider;
  }

  public static MembersInjector<NFProPlayerApp> create(
      Provider<CrashReportService> crashReportServiceProvider,
      Provider<EmulatorReportService> emulatorReportServiceProvider) {
    return new NFProPlayerApp_MembersInjector(crashReportServiceProvider, emulatorReportServiceProvider);
  }

  @Override
  public void injectMembers(NFProPlayerApp instance) {
    // get() is called on every injection, so whether the same instance comes back depends on the
    // provider's binding scope.
    injectCrashReportService(instance, crashReportServiceProvider.get());
    injectEmulatorReportService(instance, emulatorReportServiceProvider.get());
  }

  /**
   * Writes the field directly from another class, so the target field cannot be private.
   */
  @InjectedFieldSignature("com.brivero.proplayer.NFProPlayerApp.crashReportService")
  public static void injectCrashReportService(NFProPlayerApp instance,
      CrashReportService crashReportService) {
    instance.crashReportService = crashReportService;
  }

  @InjectedFieldSignature("com.brivero.proplayer.NFProPlayerApp.emulatorReportService")
  public static void injectEmulatorReportService(NFProPlayerApp instance,
      EmulatorReportService emulatorReportService) {
    instance.emulatorReportService = emulatorReportService;
  }
}
