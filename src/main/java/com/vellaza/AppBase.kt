/*
 * Application entry point that sets static app identifiers at startup. It then initializes Fresco
 * image loading and the ads helper. Next it registers App Center analytics and crash reporting.
 * Finally it starts Koin with a fixed list of modules.
 */
package com.vellaza

import com.vellaza.appcore.ApplicationBase
import com.vellaza.appcore.dagger.davidWallpapersModule
import com.vellaza.appcore.retrofit.retrofitModule
import com.vellaza.core.StaticValues
import com.facebook.drawee.backends.pipeline.Fresco
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.wallpapers4k.vellaza.R
import com.obsavo.android.koin.wpActivityModule
import com.obsavo.android.koin.wpApplicationModule
import com.obsavo.android.koin.wpFragmentModule
import com.obsavo.wallpaper_support.ads.AdsUtils

import io.reactivex.rxjava3.plugins.RxJavaPlugins

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.module.Module

class AppBase : ApplicationBase() {

    override fun onCreate() {
        super.onCreate()
        ApplicationBase.mMainIntentAction = "com.vellaza.planes.itemsList"
        ApplicationBase.mApplicationId = "com.vellaza.planes"
        // The id_app string resource must hold an integer. Otherwise toInt throws
        // NumberFormatException and startup stops here.
        StaticValues.AppCategoryId = resources.getString(R.string.id_app).toInt()
        Fresco.initialize(this)
        AdsUtils.initialize(this)
        // Ignore errors that could not be delivered to a subscriber
        RxJavaPlugins.setErrorHandler { }
        // Registers the Analytics and Crashes services with App Center under the given secret.
        AppCenter.start(this, "APP_CENTER_APP_SECRET", Analytics::class.java, Crashes::class.java)
        startKoin {
            androidLogger()
            androidContext(this@AppBase)
            // With overriding disabled, Koin fails at startup if two of the listed modules declare
            // the same definition.
            allowOverride(false)
            modules(this@AppBase.modules)
        }
    }

    /**
     * The getter builds a new list on each access. It is read once, when Koin starts.
     */
    private val modules: List<Module>
        get() = listOf(
                viewModelModule,
                wpApplicationModule,
                wpActivityModule,
                wpFragmentModule,
                davidWallpapersModule,
                retrofitModule
        )
}
