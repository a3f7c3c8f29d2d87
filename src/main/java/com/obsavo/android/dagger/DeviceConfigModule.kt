package com.obsavo.android.dagger

import android.content.Context
import dagger.Module
import dagger.Provides
import java.util.UUID

/**
 * The installation's unique id: a random UUID made on first use and kept in the Store's shared
 * preferences until cleared.
 */
@Module
class DeviceConfigModule {

    @Provides
    fun getUniqueAppId(context: Context): String = synchronized(LOCK) {
        val preferences = Store(context).sharedPreferences
        // The lock keeps two first calls from each making and storing a different id.
        preferences.getString(UNIQUE_APP_ID_KEY, null)
            ?: UUID.randomUUID().toString().also {
                // commit writes before returning, so the id is stored before it is handed out.
                preferences.edit().putString(UNIQUE_APP_ID_KEY, it).commit()
            }
    }

    /**
     * Removes the kept id, so the next getUniqueAppId makes a new one; true when the removal was
     * written.
     */
    @Provides
    fun clearUniqueAppId(context: Context): Boolean = synchronized(LOCK) {
        Store(context).sharedPreferences.edit().remove(UNIQUE_APP_ID_KEY).commit()
    }

    companion object {
        private const val UNIQUE_APP_ID_KEY = "unique_app_id"
        private val LOCK = Any()
    }
}
