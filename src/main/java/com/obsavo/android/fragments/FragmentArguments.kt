/*
 * Property delegates for fragment arguments, one factory per Bundle value type. Each object
 * supplies getValue and putValue with the matching Bundle getter and putter, while the shared
 * setValue makes sure a Bundle exists first. nonNull wraps any of them so that reading an unset
 * argument fails instead of giving null.
 */
package com.obsavo.android.fragments

import android.os.Bundle
import android.os.Parcelable

import androidx.fragment.app.Fragment

import java.io.Serializable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import pl.valtalia.gomobile.util.arguments.BaseArgumentDelegate

/**
 * A fragment argument kept in Fragment.arguments under the property name; setting one creates
 * the arguments Bundle when the fragment has none.
 */
abstract class FragmentArgumentDelegate<T> : BaseArgumentDelegate<Fragment, Bundle, T>(
    argumentClass = Fragment::class.java,
    extrasSupplier = { it.arguments }
) {

    override fun setValue(thisRef: Fragment, key: String, value: T?) {
        // A fragment made without arguments has a null Bundle, so one is made before the first
        // write.
        if (thisRef.arguments == null) {
            thisRef.arguments = Bundle()
        }
        thisRef.withExtras {
            putValue(this, key, value)
        }
    }

    // Stores value under name with the Bundle's typed put; a null value is kept as a null entry,
    // which reads back as null.
    abstract fun putValue(arguments: Bundle, name: String, value: T?)
}

fun <T : Serializable> serializableArg(): FragmentArgumentDelegate<T> {
    return object : FragmentArgumentDelegate<T>() {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(argument: Bundle?, name: String): T? {
            // The cast is unchecked, so a Serializable of another type stored under name is only
            // caught where the caller uses it as T.
            return argument?.getSerializable(name) as T?
        }

        override fun putValue(arguments: Bundle, name: String, value: T?) {
            arguments.putSerializable(name, value)
        }
    }
}

fun <T : Parcelable> parcelableArg(): FragmentArgumentDelegate<T> {
    return object : FragmentArgumentDelegate<T>() {
        override fun getValue(argument: Bundle?, name: String): T? {
            return argument?.getParcelable(name)
        }

        override fun putValue(arguments: Bundle, name: String, value: T?) {
            arguments.putParcelable(name, value)
        }
    }
}

fun stringArg(): FragmentArgumentDelegate<String> {
    return object : FragmentArgumentDelegate<String>() {
        override fun getValue(argument: Bundle?, name: String): String? {
            return argument?.getString(name)
        }

        override fun putValue(arguments: Bundle, name: String, value: String?) {
            arguments.putString(name, value)
        }
    }
}

/**
 * Turns a nullable argument into a required one: reading it before it is set throws
 * IllegalStateException.
 */
fun <T : Any> nonNull(delegate: ReadWriteProperty<Fragment, T?>): ReadWriteProperty<Fragment, T> {
    return object : ReadWriteProperty<Fragment, T> {
        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            // Null comes back both for an argument never set and for one set to null, and both
            // cases throw here.
            return delegate.getValue(thisRef, property)
                ?: throw IllegalStateException("Argument '${property.name}' of ${thisRef.javaClass.simpleName} is not set")
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
            delegate.setValue(thisRef, property, value)
        }
    }
}
