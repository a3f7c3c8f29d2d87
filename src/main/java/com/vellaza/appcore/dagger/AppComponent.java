package com.vellaza.appcore.dagger;

import android.content.Context;

import com.obsavo.android.dagger.DeviceConfigModule;
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider;
import com.obsavo.wallpaper_support.ads.AdsTimeProvider;
import com.obsavo.wallpaper_support.files.FileManager;
import com.vellaza.appcore.SplashscreenActivity;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The application's component. Everything it hands out is one instance per component, so what
 * the splash sets (current server, ad pattern, ad break) is what later screens read.
 * DaggerAppComponent is its implementation.
 */
@Singleton
@Component(modules = {AppModule.class, DeviceConfigModule.class})
public interface AppComponent {

    AdsTimeProvider getAdsTimeProvider();

    AdsPatternShowProvider getAdsPatternProvider();

    FileManager getFileManager();

    ServersProvider getServersProvider();

    OkHttpBuilder getOkHttpBuilder();

    // This is the context given to the builder, the same object every time.
    Context getContext();

    /**
     * The id this installation sends to the servers; the same on every call.
     */
    String getUniqueAppId();

    // Gives the splash the component's single ServersProvider, so a server it sets is the one
    // getServersProvider returns later.
    void inject(SplashscreenActivity splashscreenActivity);

    @Component.Builder
    interface Builder {
        Builder appModule(AppModule appModule);

        Builder deviceConfigModule(DeviceConfigModule deviceConfigModule);

        /**
         * Required: build() fails without it. Module methods that take a Context receive this
         * instance.
         */
        @BindsInstance
        Builder context(Context context);

        AppComponent build();
    }
}
