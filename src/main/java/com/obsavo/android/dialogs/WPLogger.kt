package com.obsavo.android.dialogs

import android.util.Log

/**
 * Writes events to the debug log under tag.
 */
class WPLogger(private val tag: String) {

    /**
     * Logs text at debug level under this logger's tag.
     */
    fun logEvent(text: String) {
        Log.d(tag, text)
    }
}
