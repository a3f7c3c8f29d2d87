/*
 * Delegate that reads and writes a nullable String extra on an Intent, which also serves as the
 * extras holder through extrasSupplier.
 */
package pl.valtalia.gomobile.util.arguments

import android.content.Intent

class IntentStringArg : BaseArgumentDelegate<Intent, Intent, String>(
        argumentClass = Intent::class.java,
        extrasSupplier = { it }
) {
    // Returns null when the Intent, its extras or the key is missing.
    override fun getValue(argument: Intent?, name: String): String? {
        return argument
                ?.extras
                ?.getString(name)
    }

    override fun setValue(
            thisRef: Intent,
            key: String,
            value: String?
    ) {
        // The write runs inside withExtras, with the receiver passed to putValue as the Intent.
        thisRef.withExtras {
            putValue(this, key, value)
        }
    }

    private fun putValue(
            extras: Intent,
            key: String,
            value: String?
    ) {
        extras.putExtra(key, value)
    }
}
