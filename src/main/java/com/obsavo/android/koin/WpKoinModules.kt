package com.obsavo.android.koin

import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.UIThread
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Application-wide definitions: view models and use cases deliver their results on the main
 * thread.
 */
val wpApplicationModule: Module = module {
    // single: one UIThread for the whole app; its scheduler is the Android main thread.
    single<PostExecutionThread> { UIThread() }
}

/**
 * Activity definitions: none are needed. BasePreviewActivity's scope lookups
 * (`scope.get<Activity> { parametersOf(this) }` and the like) resolve from the parameters they
 * pass, which Koin's scope searches before the scope source and the root scope.
 */
val wpActivityModule: Module = module { }

/**
 * Fragment definitions: none are needed; the fragments' view models come from viewModelModule.
 */
val wpFragmentModule: Module = module { }
