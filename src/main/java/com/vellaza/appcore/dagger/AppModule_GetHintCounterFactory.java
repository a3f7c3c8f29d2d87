/*
 * Supplies a SharedPreferencesCounter by taking a Store from its provider and passing it to
 * AppModule.getHintCounter. get() does this on every call. The static getHintCounter lets a caller
 * that already holds a Store skip the provider.
 */
package com.vellaza.appcore.dagger;

import com.obsavo.android.dagger.Store;
import com.obsavo.android.helpers.actions.SharedPreferencesCounter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppModule_GetHintCounterFactory implements Factory<SharedPreferencesCounter> {
    private final AppModule module;
    private final Provider<Store> storeProvider;

    public AppModule_GetHintCounterFactory(AppModule module, Provider<Store> storeProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
    }

    @Override
    public SharedPreferencesCounter get() {
        return getHintCounter(this.module, this.storeProvider.get());
    }

    /**
     * Wraps the javax.inject provider with Providers.asDaggerProvider; the other overload takes
     * Dagger's Provider as it is.
     */
    public static AppModule_GetHintCounterFactory create(AppModule module, javax.inject.Provider<Store> storeProvider) {
        return new AppModule_GetHintCounterFactory(module, Providers.asDaggerProvider(storeProvider));
    }

    public static AppModule_GetHintCounterFactory create(AppModule module, Provider<Store> storeProvider) {
        return new AppModule_GetHintCounterFactory(module, storeProvider);
    }

    public static SharedPreferencesCounter getHintCounter(AppModule instance, Store store) {
        // Throws if the module method returns null, so callers never receive a null counter.
        return Preconditions.checkNotNullFromProvides(instance.getHintCounter(store));
    }
}
