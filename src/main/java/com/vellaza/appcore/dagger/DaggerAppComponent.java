/*
 * Assembles AppComponent by hand. The builder collects the two modules and the context, and
 * build() checks them. AppComponentImpl then wires one provider per binding in initialize, before
 * any getter runs. Getters just call get on their provider, so a scoped instance made on first
 * request is the one every later getter call and the splash injection see. Only getUniqueAppId
 * goes around the providers and asks DeviceConfigModule on each call.
 */
package com.vellaza.appcore.dagger;

import android.content.Context;

import com.obsavo.android.dagger.DeviceConfigModule;
import com.obsavo.android.dagger.Store;
import com.obsavo.android.helpers.actions.SharedPreferencesCounter;
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider;
import com.obsavo.wallpaper_support.ads.AdsTimeProvider;
import com.obsavo.wallpaper_support.files.FileManager;
import com.vellaza.appcore.PatternValueHolder;
import com.vellaza.appcore.SplashscreenActivity;
import com.vellaza.appcore.SplashscreenActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * AppComponent written the way Dagger generates it (no annotation processor runs in this build).
 * Scoped bindings are wrapped in DoubleCheck, so each is created once per component; the
 * bindings without a generated factory use small lambda providers calling the module.
 */
public final class DaggerAppComponent {
    /**
     * Never instantiated; components come only from builder().
     */
    private DaggerAppComponent() {
    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    private static final class Builder implements AppComponent.Builder {
        private AppModule appModule;

        private DeviceConfigModule deviceConfigModule;

        private Context context;

        @Override
        public Builder appModule(AppModule appModule) {
            // A null module fails here with a NullPointerException, not later in build().
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        @Override
        public Builder deviceConfigModule(DeviceConfigModule deviceConfigModule) {
            this.deviceConfigModule = Preconditions.checkNotNull(deviceConfigModule);
            return this;
        }

        @Override
        public Builder context(Context context) {
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public AppComponent build() {
            // The context has no default, so building without calling context() throws
            // IllegalStateException.
            Preconditions.checkBuilderRequirement(context, Context.class);
            // Missing modules are made with their no-argument constructors, so calling appModule()
            // or deviceConfigModule() is optional.
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            if (deviceConfigModule == null) {
                this.deviceConfigModule = new DeviceConfigModule();
            }
            return new AppComponentImpl(appModule, deviceConfigModule, context);
        }
    }

    private static final class AppComponentImpl implements AppComponent {
        private final DeviceConfigModule deviceConfigModule;

        private Provider<Context> contextProvider;

        private Provider<ServersProvider> getServersProvider;

        private Provider<Store> getStoreProvider;

        private Provider<PatternValueHolder> getPatternValueHolderProvider;

        private Provider<SharedPreferencesCounter> getHintCounterProvider;

        private Provider<AdsTimeProvider> getAdsTimeProvider;

        private Provider<AdsPatternShowProvider> getAdsPatternShowProvider;

        private Provider<FileManager> getFileManagerProvider;

        private Provider<OkHttpBuilder> getOkHttpBuilderProvider;

        private AppComponentImpl(AppModule appModule, DeviceConfigModule deviceConfigModule,
                Context context) {
            // Kept as a field because getUniqueAppId calls it directly; AppModule is only captured
            // by the providers built in initialize.
            this.deviceConfigModule = deviceConfigModule;
            initialize(appModule, context);
        }

        /**
         * Order matters: the Factory.create calls take the provider objects as they are at that
         * moment. So contextProvider must be set before the servers factory, and getStoreProvider
         * before the holder and counter factories, or those factories would hold null. The lambdas
         * read fields only when invoked.
         */
        private void initialize(final AppModule appModule, final Context context) {
            // get() returns the very context given to the builder.
            this.contextProvider = InstanceFactory.create(context);
            // DoubleCheck runs the factory on the first get and returns that cached instance
            // afterwards, locking so concurrent first calls still make one.
            this.getServersProvider = DoubleCheck.provider(
                    AppModule_GetServersProviderFactory.create(appModule, contextProvider));
            // checkNotNullFromProvides throws a NullPointerException if the module method returns
            // null.
            Provider<Store> storeFactory = () ->
                    Preconditions.checkNotNullFromProvides(appModule.getStore(contextProvider.get()));
            this.getStoreProvider = DoubleCheck.provider(storeFactory);
            // Unscoped: the holder keeps its values in the Store's shared preferences.
            this.getPatternValueHolderProvider =
                    AppModule_GetPatternValueHolderFactory.create(appModule, getStoreProvider);
            // The module's hint counter; none of the component's methods hands it out.
            this.getHintCounterProvider =
                    AppModule_GetHintCounterFactory.create(appModule, getStoreProvider);
            Provider<AdsTimeProvider> adsTimeFactory = () ->
                    Preconditions.checkNotNullFromProvides(appModule.getAdsTimeProvider());
            this.getAdsTimeProvider = DoubleCheck.provider(adsTimeFactory);
            // On first get this pulls a fresh holder from the unscoped factory, which in turn
            // pulls the one cached Store.
            Provider<AdsPatternShowProvider> adsPatternFactory = () ->
                    Preconditions.checkNotNullFromProvides(
                            appModule.getAdsPatternShowProvider(getPatternValueHolderProvider.get()));
            this.getAdsPatternShowProvider = DoubleCheck.provider(adsPatternFactory);
            Provider<FileManager> fileManagerFactory = () ->
                    Preconditions.checkNotNullFromProvides(appModule.getFileManager(contextProvider.get()));
            this.getFileManagerProvider = DoubleCheck.provider(fileManagerFactory);
            Provider<OkHttpBuilder> okHttpBuilderFactory = () ->
                    Preconditions.checkNotNullFromProvides(appModule.getOkHttpBuilder());
            this.getOkHttpBuilderProvider = DoubleCheck.provider(okHttpBuilderFactory);
        }

        @Override
        public AdsTimeProvider getAdsTimeProvider() {
            return getAdsTimeProvider.get();
        }

        @Override
        public AdsPatternShowProvider getAdsPatternProvider() {
            return getAdsPatternShowProvider.get();
        }

        @Override
        public FileManager getFileManager() {
            return getFileManagerProvider.get();
        }

        @Override
        public ServersProvider getServersProvider() {
            return getServersProvider.get();
        }

        @Override
        public OkHttpBuilder getOkHttpBuilder() {
            return getOkHttpBuilderProvider.get();
        }

        /**
         * Returns the Context passed to the builder; with ApplicationBase that is the application
         * itself.
         */
        @Override
        public Context getContext() {
            return contextProvider.get();
        }

        /**
         * Wrapped in the same null check as the providers, so a null id from the module throws.
         */
        @Override
        public String getUniqueAppId() {
            return Preconditions.checkNotNullFromProvides(
                    deviceConfigModule.getUniqueAppId(contextProvider.get()));
        }

        @Override
        public void inject(SplashscreenActivity splashscreenActivity) {
            injectSplashscreenActivity(splashscreenActivity);
        }

        /**
         * Only the servers provider is injected; it goes in through the setter the injector calls
         * and comes from the scoped provider.
         */
        private SplashscreenActivity injectSplashscreenActivity(SplashscreenActivity instance) {
            SplashscreenActivity_MembersInjector.injectSetServersProvider(instance, getServersProvider.get());
            return instance;
        }
    }
}
