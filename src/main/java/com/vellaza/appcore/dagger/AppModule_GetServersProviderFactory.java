/*
 * Resolves a ServersProvider, the type SplashscreenActivity takes through setServersProvider, from
 * an Android Context. On each get() it fetches the Context from its provider and delegates to
 * AppModule.getServersProvider.
 */
package com.vellaza.appcore.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppModule_GetServersProviderFactory implements Factory<ServersProvider> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AppModule_GetServersProviderFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ServersProvider get() {
        return getServersProvider(this.module, this.contextProvider.get());
    }

    /**
     * Adapts a javax.inject Context provider; the overload below accepts Dagger's Provider
     * unchanged.
     */
    public static AppModule_GetServersProviderFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
        return new AppModule_GetServersProviderFactory(module, Providers.asDaggerProvider(contextProvider));
    }

    public static AppModule_GetServersProviderFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_GetServersProviderFactory(module, contextProvider);
    }

    public static ServersProvider getServersProvider(AppModule instance, Context context) {
        // Throws if AppModule.getServersProvider returns null, so a null ServersProvider is never
        // handed out.
        return Preconditions.checkNotNullFromProvides(instance.getServersProvider(context));
    }
}
