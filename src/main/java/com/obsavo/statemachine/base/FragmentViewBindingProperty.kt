/*
 * Caches a view binding for a fragment's view and inflates it with the fragment's layout inflater
 * on first read. The observer is attached to the view lifecycle rather than the fragment's, so the
 * cache is dropped when the view is destroyed, and a recreated view gets a fresh binding on its
 * next read.
 */
package com.obsavo.statemachine.base

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class FragmentViewBindingProperty<T : ViewBinding>(
    private val builder: (LayoutInflater) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var viewBinding: T? = null
    private val lifecycleObserver = BindingLifecycleObserver()

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {

        viewBinding?.let { return it }

        // viewLifecycleOwner throws when the fragment has no view, so the first read must happen
        // while the view exists.
        thisRef.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        return builder(thisRef.layoutInflater).also {
            viewBinding = it

            if (it is ViewDataBinding) {
                // The view lifecycle owner, so observers stop when this view is destroyed.
                it.lifecycleOwner = thisRef.viewLifecycleOwner
            }

        }
    }

    private inner class BindingLifecycleObserver : LifecycleObserver {
        private val mainHandler = Handler(Looper.getMainLooper())

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            mainHandler.post {
                viewBinding = null
            }
        }
    }
}
