package com.obsavo.livedata

import android.os.Looper

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Delivers each value once: the first observer to see it takes it, and a value set while nobody
 * observes waits for the next observer.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * One flag for all observers: only the first wrapped observer to run takes a value.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, once(observer))
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(once(observer))
    }

    @MainThread
    override fun setValue(value: T?) {
        // Set before dispatch, so the observers that super.setValue calls see the pending value.
        pending.set(true)
        super.setValue(value)
    }

    private fun once(observer: Observer<in T>): Observer<T> {
        return Observer { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }
}

/**
 * Fires the event: at once on the main thread, otherwise posted to it.
 */
fun SingleLiveEvent<Unit>.call() {
    // setValue off the main thread throws; postValue on it would needlessly wait for a later loop
    // turn.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        value = Unit
    } else {
        postValue(Unit)
    }
}
