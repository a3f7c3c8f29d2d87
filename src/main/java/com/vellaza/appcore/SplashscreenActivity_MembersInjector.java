/*
 * Hands a ServersProvider to a SplashscreenActivity through its setServersProvider setter. The
 * injector keeps only a provider and asks it for a value when injection happens, so the object
 * supplied depends on how that provider is scoped.
 */
package com.vellaza.appcore;

import com.vellaza.appcore.dagger.ServersProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SplashscreenActivity_MembersInjector implements MembersInjector<SplashscreenActivity> {
    private final Provider<ServersProvider> serversProvider;

    public SplashscreenActivity_MembersInjector(Provider<ServersProvider> serversProvider) {
        this.serversProvider = serversProvider;
    }

    public static MembersInjector<SplashscreenActivity> create(Provider<ServersProvider> serversProvider) {
        return new SplashscreenActivity_MembersInjector(serversProvider);
    }

    /**
     * Converts a javax.inject provider to Dagger's Provider type, so both overloads reach the same
     * constructor.
     */
    public static MembersInjector<SplashscreenActivity> create(javax.inject.Provider<ServersProvider> serversProvider) {
        return new SplashscreenActivity_MembersInjector(Providers.asDaggerProvider(serversProvider));
    }

    @Override
    public void injectMembers(SplashscreenActivity instance) {
        // get() runs again on every injection, not once per injector.
        injectSetServersProvider(instance, this.serversProvider.get());
    }

    public static void injectSetServersProvider(SplashscreenActivity splashscreenActivity, ServersProvider serversProvider) {
        splashscreenActivity.setServersProvider(serversProvider);
    }
}
