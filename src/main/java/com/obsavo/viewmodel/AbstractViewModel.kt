package com.obsavo.viewmodel

import androidx.lifecycle.ViewModel

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Keeps every Disposable made through launch until the view model is cleared.
 */
abstract class AbstractViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * block runs at once on the calling thread; its Disposable joins the set.
     */
    protected fun launch(block: () -> Disposable) {
        disposables.add(block())
    }

    override fun onCleared() {
        // dispose, not clear, so anything launched after this is disposed at once.
        disposables.dispose()
        super.onCleared()
    }
}
