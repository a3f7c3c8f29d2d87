package com.vellaza.appcore.dagger

import com.vellaza.appcore.ApplicationBase

/**
 * The component of the running application, the same one daggerAppComponent returns.
 */
fun getDaggerAppComponent(): AppComponent = ApplicationBase.instance.daggerComponent
