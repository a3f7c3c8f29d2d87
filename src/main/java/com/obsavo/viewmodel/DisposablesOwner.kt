/*
 * Exposes the CompositeDisposable an implementer keeps its Disposables in.
 */
package com.obsavo.viewmodel

import io.reactivex.rxjava3.disposables.CompositeDisposable

interface DisposablesOwner {
    val disposables: CompositeDisposable
}
