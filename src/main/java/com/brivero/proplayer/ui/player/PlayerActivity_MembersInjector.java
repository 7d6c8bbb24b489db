/*
 * Fills PlayerActivity's injected networkQualityMonitor field from a provider. create and the
 * constructor only store the provider. injectMembers asks it for an instance on each call and
 * writes that instance into the activity field through the static helper.
 */
package com.brivero.proplayer.ui.player;

import com.brivero.proplayer.data.network.NetworkQualityMonitor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {

    private final Provider<NetworkQualityMonitor> networkQualityMonitorProvider;

    public PlayerActivity_MembersInjector(Provider<NetworkQualityMonitor> provider) {
        this.networkQualityMonitorProvider = provider;
    }

    public static MembersInjector<PlayerActivity> create(Provider<NetworkQualityMonitor> provider) {
        return new PlayerActivity_MembersInjector(provider);
    }

    @InjectedFieldSignature("com.brivero.proplayer.ui.player.PlayerActivity.networkQualityMonitor")
    public static void injectNetworkQualityMonitor(PlayerActivity playerActivity, NetworkQualityMonitor networkQualityMonitor) {
        playerActivity.networkQualityMonitor = networkQualityMonitor;
    }

    @Override
    public void injectMembers(PlayerActivity playerActivity) {
        // Each injection calls get again, so whether activities share one monitor depends on how
        // the provider's binding is scoped.
        injectNetworkQualityMonitor(playerActivity, this.networkQualityMonitorProvider.get());
    }
}
