/*
 * Builds the app's shared objects from the bound Context. One Store over it backs the pattern
 * holder and the hint counter, and a holder goes into the ad pattern provider. The holder and
 * counter are unscoped, so each request makes a new one over that same Store.
 */
package com.vellaza.appcore.dagger

import android.content.Context
import com.obsavo.android.dagger.Store
import com.obsavo.android.helpers.actions.SharedPreferencesCounter
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider
import com.obsavo.wallpaper_support.ads.AdsTimeProvider
import com.obsavo.wallpaper_support.files.FileManager
import com.vellaza.appcore.PatternValueHolder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * The bindings of AppComponent. DaggerAppComponent keeps one instance of each singleton here.
 */
@Module
class AppModule {

    /**
     * The provider keeps what setCurrentServer gets in memory; it needs nothing of the context.
     */
    @Suppress("UNUSED_PARAMETER")
    @Provides
    @Singleton
    fun getServersProvider(context: Context): ServersProvider = ServersProvider()

    /**
     * Scoped, so every holder and counter made below reads this one Store.
     */
    @Provides
    @Singleton
    fun getStore(context: Context): Store = Store(context)

    @Provides
    fun getPatternValueHolder(store: Store): PatternValueHolder = PatternValueHolder(store)

    @Provides
    fun getHintCounter(store: Store): SharedPreferencesCounter = SharedPreferencesCounter("HINT", store)

    @Provides
    @Singleton
    fun getAdsTimeProvider(): AdsTimeProvider = AdsTimeProvider()

    /**
     * Made once, so it keeps the first holder it is handed for the component's life.
     */
    @Provides
    @Singleton
    fun getAdsPatternShowProvider(patternValueHolder: PatternValueHolder): AdsPatternShowProvider =
        AdsPatternShowProvider(patternValueHolder)

    @Provides
    @Singleton
    fun getFileManager(context: Context): FileManager = FileManager(context)

    @Provides
    @Singleton
    fun getOkHttpBuilder(): OkHttpBuilder = OkHttpBuilder()
}
