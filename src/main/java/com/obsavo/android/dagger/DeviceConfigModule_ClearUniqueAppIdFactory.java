/*
 * Supplies a Boolean to Dagger by passing a Context from the injected provider to
 * DeviceConfigModule.clearUniqueAppId and boxing its result. The static create overloads build the
 * factory, and the static proxy lets callers invoke the module method without one.
 */
package com.obsavo.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DeviceConfigModule_ClearUniqueAppIdFactory implements Factory<Boolean> {
    private final DeviceConfigModule module;

    private final Provider<Context> contextProvider;

    public DeviceConfigModule_ClearUniqueAppIdFactory(DeviceConfigModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Boolean get() {
        // Each get() fetches a fresh Context and reruns the module method, so nothing is cached
        // here.
        return Boolean.valueOf(clearUniqueAppId(module, contextProvider.get()));
    }

    public static DeviceConfigModule_ClearUniqueAppIdFactory create(DeviceConfigModule module,
            javax.inject.Provider<Context> contextProvider) {
        // Wraps the javax.inject provider as a Dagger Provider so both overloads build the same
        // constructor input.
        return new DeviceConfigModule_ClearUniqueAppIdFactory(module, Providers.asDaggerProvider(contextProvider));
    }

    public static DeviceConfigModule_ClearUniqueAppIdFactory create(DeviceConfigModule module,
            Provider<Context> contextProvider) {
        return new DeviceConfigModule_ClearUniqueAppIdFactory(module, contextProvider);
    }

    /** Proxies {@link DeviceConfigModule#clearUniqueAppId(Context)}. */
    public static boolean clearUniqueAppId(DeviceConfigModule instance, Context context) {
        return instance.clearUniqueAppId(context);
    }
}
