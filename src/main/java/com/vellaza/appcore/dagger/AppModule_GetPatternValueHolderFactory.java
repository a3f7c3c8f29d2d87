/*
 * Builds a PatternValueHolder from a Store. get() asks the Store provider for a value and passes
 * it, with the module, to getPatternValueHolder, which calls AppModule.getPatternValueHolder.
 * Nothing is cached here, so each get() returns whatever the module produces for that call.
 */
package com.vellaza.appcore.dagger;

import com.vellaza.appcore.PatternValueHolder;
import com.obsavo.android.dagger.Store;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class AppModule_GetPatternValueHolderFactory implements Factory<PatternValueHolder> {
    private final AppModule module;
    private final Provider<Store> storeProvider;

    public AppModule_GetPatternValueHolderFactory(AppModule module, Provider<Store> storeProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
    }

    @Override
    public PatternValueHolder get() {
        return getPatternValueHolder(this.module, this.storeProvider.get());
    }

    /**
     * Both overloads end in the same constructor; this one first converts the javax.inject
     * provider.
     */
    public static AppModule_GetPatternValueHolderFactory create(AppModule module, javax.inject.Provider<Store> storeProvider) {
        return new AppModule_GetPatternValueHolderFactory(module, Providers.asDaggerProvider(storeProvider));
    }

    public static AppModule_GetPatternValueHolderFactory create(AppModule module, Provider<Store> storeProvider) {
        return new AppModule_GetPatternValueHolderFactory(module, storeProvider);
    }

    public static PatternValueHolder getPatternValueHolder(AppModule instance, Store store) {
        // A null from the module raises an exception here instead of reaching the injection
        // target.
        return Preconditions.checkNotNullFromProvides(instance.getPatternValueHolder(store));
    }
}
