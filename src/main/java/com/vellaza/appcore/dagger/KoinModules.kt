/*
 * Declares a Koin module. A single is built once per container, a factory builds a new instance on
 * each lookup, and each get() resolves a constructor argument from another definition by type.
 * Some providers are taken from daggerAppComponent instead of Koin, so that component must exist
 * before those factories are resolved.
 */
package com.vellaza.appcore.dagger

import com.ixvoro.koin.JobExecutor
import com.vellaza.appcore.exit_views.GetEntranceImageUseCase
import com.vellaza.appcore.managers.StatisticsUseCase
import com.vellaza.appcore.preview.BasePreviewViewModel
import com.obsavo.android.dagger.Store
import com.obsavo.android.helpers.actions.SharedPreferencesCounter
import com.obsavo.viewmodel.executor.ThreadExecutor
import com.obsavo.wallpaper_support.ads.AdsPatternShowProvider
import com.obsavo.wallpaper_support.ads.AdsTimeProvider

import org.koin.core.qualifier.named
import org.koin.dsl.module

import pl.obsavo.notifications.AutoChangeWallpaperIdProvider
import pl.obsavo.notifications.AutoChangeWallpaperSetUseCase

val davidWallpapersModule = module {

    single {
        Store(get())
    }

    // This counter is bound under a named qualifier, so callers must request it with
    // named("EXIT_COUNTER").
    single(named("EXIT_COUNTER")) {
        SharedPreferencesCounter("EXIT", get())
    }

    factory<AdsTimeProvider> {
        daggerAppComponent.adsTimeProvider
    }

    factory<AdsPatternShowProvider> {
        daggerAppComponent.adsPatternProvider
    }

    single<ThreadExecutor> { JobExecutor() }

    factory {
        GetEntranceImageUseCase(
                daggerAppComponent.fileManager,
                get(),
                get(),
                get(),
                get()
        )
    }


    factory<StatisticsUseCase> {
        StatisticsUseCase(get(),
                get(),
                get(),
                get())
    }

    factory {
        BasePreviewViewModel(get(),
                get(),
                get())
    }

    // Both interfaces are bound to anonymous objects with empty bodies, which compiles only
    // because the interfaces have no abstract members.
    single<AutoChangeWallpaperIdProvider> { object : AutoChangeWallpaperIdProvider {} }
    single<AutoChangeWallpaperSetUseCase> { object : AutoChangeWallpaperSetUseCase {} }

}
