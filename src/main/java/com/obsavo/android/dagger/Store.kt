/*
 * Opens the app-private preferences file named by PREFERENCES_NAME, where DeviceConfigModule keeps
 * its id and SharedPreferencesCounter its counts.
 */
package com.obsavo.android.dagger

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's shared preferences file.
 */
class Store(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFERENCES_NAME = "store"
    }
}
