/*
 * Delegate that reads and writes a nullable list of Parcelables as an Intent extra.
 */
package pl.valtalia.gomobile.util.arguments

import android.content.Intent
import android.os.Parcelable

class IntentParcelableListArg<T : Parcelable> : ActivityNullableArgumentDelegate<List<T>>() {

    override fun getValue(argument: Intent?, name: String): List<T>? {
        return argument
                ?.extras
                ?.getParcelableArrayList(name)
    }

    override fun putValue(argument: Intent, name: String, value: List<T>?) {
        // Copying into an ArrayList selects the Parcelable-list putExtra overload; a null list is
        // stored as a null extra.
        argument.putExtra(name, value?.toCollection(ArrayList()) as ArrayList<T>?)
    }
}
