/*
 * Binds LiveData to callbacks and views under the one lifecycleOwner supplied by the implementer,
 * so every observer registered here follows that owner's lifecycle. The Boolean and null variants
 * wrap the callback with this package's action helpers before registering, and the view variants
 * register a ViewObserver around a filler.
 */
package com.obsavo.viewmodel

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.obsavo.statemachine.base.ViewFiller
import com.obsavo.statemachine.base.ViewObserver
import com.obsavo.statemachine.base.map
import com.obsavo.statemachine.base.visibilityFiller

/*
 * Provides shortcuts to observing ViewModel data via lifecycle owner.
 */
interface LifecycleOwnerProvider {

    val lifecycleOwner: LifecycleOwner


    fun <T, V : View> LiveData<T>.fillView(view: V, action: ViewFiller<V, T>) {
        observe(lifecycleOwner, ViewObserver(view, action))
    }

    fun <T> LiveData<T>.observe(observer: (T) -> Unit) {
        // The two-argument call reaches LiveData's own observe, not this one-argument extension.
        observe(lifecycleOwner, Observer(observer))
    }

    fun LiveData<Boolean>.observeIfTrue(observer: (Boolean) -> Unit) {
        observe(observer.whenTrue())
    }

    fun LiveData<Boolean>.observeIfFalse(observer: (Boolean) -> Unit) {
        observe(observer.whenFalse())
    }

    fun <T> LiveData<T>.observeNotNull(observer: (T) -> Unit) {
        // Null values are skipped, so the observer only sees non-null updates.
        observe(observer.ifNotNull())
    }

    fun <V : View> LiveData<Boolean>.observeVisibility(view: V) {
        fillView(view, visibilityFiller)
    }

    fun <T, V : View> LiveData<T>.observeVisibility(view: V, extractor: (T) -> Boolean) {
        fillView(view, visibilityFiller.map(extractor))
    }
}
