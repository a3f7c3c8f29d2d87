/*
 * Inflates a view binding for an activity on first read and caches it until the activity is
 * destroyed. The first read registers a lifecycle observer that clears the cache, and a
 * ViewDataBinding also gets the activity as its lifecycle owner.
 */
package com.obsavo.statemachine.base

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class ActivityViewBindingProperty<T : ViewBinding>(
    private val builder: (LayoutInflater) -> T
) : ReadOnlyProperty<AppCompatActivity, T> {

    private var viewBinding: T? = null
    private val lifecycleObserver = BindingLifecycleObserver()

    override fun getValue(thisRef: AppCompatActivity, property: KProperty<*>): T {

        viewBinding?.let { return it }

        // Runs only when nothing is cached.
        thisRef.lifecycle.addObserver(lifecycleObserver)

        return builder(thisRef.layoutInflater).also {
            viewBinding = it

            if (it is ViewDataBinding) {
                it.lifecycleOwner = thisRef
            }

        }
    }

    private inner class BindingLifecycleObserver : LifecycleObserver {
        private val mainHandler = Handler(Looper.getMainLooper())

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Clearing is posted to the main looper, so code still running in the destroy
            // callbacks can read the binding.
            mainHandler.post {
                viewBinding = null
            }
        }
    }
}
