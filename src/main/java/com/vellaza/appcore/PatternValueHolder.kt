/*
 * Reads and writes string values keyed by pattern in the store's shared preferences.
 */
package com.vellaza.appcore

import com.obsavo.android.dagger.Store

class PatternValueHolder(private val store: Store) {

    fun getValue(pattern: String): String? {
        return store.sharedPreferences.getString(pattern, null)
    }

    fun saveValue(pattern: String, value: String?) {
        // Empty keys and null or empty values are ignored, so saving never clears an existing
        // entry.
        if (!pattern.isEmpty() && !(value.isNullOrEmpty())) {
            val editor = store.sharedPreferences.edit()
            editor.putString(pattern, value)
            editor.apply()
        }
    }
}
