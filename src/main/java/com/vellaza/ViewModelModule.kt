/*
 * Koin module that registers each app view model as a factory, so every lookup builds a new
 * instance. Dependencies are resolved from the Koin graph by type through get(), except the splash
 * config loader, which is constructed directly.
 */
package com.vellaza

import com.vellaza.appcore.SplashViewModel
import com.vellaza.appcore.exit_views.GetEntranceImageUseCase
import com.vellaza.appcore.managers.StatisticsUseCase
import com.vellaza.core.communication.server.ServerConfigLoaderUseCase
import com.vellaza.mainactivity.NewMainActivityViewModel
import com.vellaza.singlewallpaper.SingleWallpaperViewModel
import com.vellaza.wallpapersContainer.WallpaperContainerViewModel
import com.obsavo.viewmodel.executor.PostExecutionThread
import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelModule: Module = module {

    factory { SingleWallpaperViewModel(get<StatisticsUseCase>(), get<PostExecutionThread>()) }

    // Registered as a plain factory like the others; WallpaperPreviewFragment takes it through
    // sharedViewModel, so it gets the activity-scoped instance.
    factory { ActionSharedViewModel() }

    factory {
        NewMainActivityViewModel(
            get<GetEntranceImageUseCase>()
        )
    }

    factory {
        SplashViewModel(
            ServerConfigLoaderUseCase(),
            get<PostExecutionThread>()
        )
    }

    factory {
        WallpaperContainerViewModel(
            get<StatisticsUseCase>(),
            get<PostExecutionThread>()
        )
    }
}
