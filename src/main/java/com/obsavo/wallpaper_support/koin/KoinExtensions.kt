/*
 * Resolves T from the scope, passing the given instance as its parameter.
 */
package com.obsavo.wallpaper_support.koin

import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

public inline fun <reified T : Any> Scope.declareScoped(instance: T): T = get(clazz = T::class, parameters = {parametersOf(instance)})
