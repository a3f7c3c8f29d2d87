package com.vellaza.appcore.dagger

import com.vellaza.appcore.ApplicationBase

/**
 * The component of the running application (built in ApplicationBase.onCreate). Its getter has
 * the same JVM name as getDaggerAppComponent(), so the two live in different files.
 */
val daggerAppComponent: AppComponent
    get() = ApplicationBase.instance.daggerComponent
