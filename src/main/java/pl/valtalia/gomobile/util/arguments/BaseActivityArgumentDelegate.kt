/*
 * Base delegate in which the Intent is both the argument and its extras holder; subclasses supply
 * putValue, which setValue calls from within withExtras.
 */
package pl.valtalia.gomobile.util.arguments

import android.content.Intent

abstract class BaseActivityArgumentDelegate<T> :
        BaseArgumentDelegate<Intent, Intent, T>(
                argumentClass = Intent::class.java,
                extrasSupplier = { it }
        ) {

    override fun setValue(thisRef: Intent, key: String, value: T?) {
        thisRef.withExtras {
            putValue(this, key, value)
        }
    }

    abstract fun putValue(argument: Intent, name: String, value: T?)
}
