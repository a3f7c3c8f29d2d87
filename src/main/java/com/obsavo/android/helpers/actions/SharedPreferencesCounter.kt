package com.obsavo.android.helpers.actions

import com.obsavo.android.dagger.Store

/**
 * A count kept in the Store's shared preferences under key; 0 until first incremented.
 */
class SharedPreferencesCounter(private val key: String, private val store: Store) {

    val value: Int
        get() = store.sharedPreferences.getInt(key, 0)

    fun increment() {
        // apply writes in the background; value reads the new count at once from memory.
        store.sharedPreferences.edit().putInt(key, value + 1).apply()
    }
}
