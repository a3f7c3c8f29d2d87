package pl.valtalia.gomobile.util.arguments

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in the extras of its holder (an Intent's extras, a Fragment's arguments) under
 * the property's name; extrasSupplier finds the extras of a holder, or null when it has none.
 */
abstract class BaseArgumentDelegate<Holder : Any, Extras : Any, T>(
    private val argumentClass: Class<Holder>,
    private val extrasSupplier: (Holder) -> Extras?
) : ReadWriteProperty<Holder, T?> {

    /**
     * Called with null extras when the holder has none.
     */
    abstract fun getValue(argument: Extras?, name: String): T?

    abstract fun setValue(thisRef: Holder, key: String, value: T?)

    override fun getValue(thisRef: Holder, property: KProperty<*>): T? {
        return getValue(extrasSupplier(thisRef), property.name)
    }

    override fun setValue(thisRef: Holder, property: KProperty<*>, value: T?) {
        // The key is the property's name; renaming the property loses values stored under the old
        // one.
        setValue(thisRef, property.name, value)
    }

    /**
     * Runs block on this holder's extras; throws when the holder has none.
     */
    protected fun Holder.withExtras(block: Extras.() -> Unit) {
        // Writes need extras: a holder with none throws IllegalStateException naming its class.
        val extras = extrasSupplier(this)
            ?: throw IllegalStateException("${argumentClass.simpleName} has no extras")
        extras.block()
    }
}
