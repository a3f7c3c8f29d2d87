/*
 * Base fragment that keeps Rx subscriptions in one CompositeDisposable, disposed on destroy. It
 * also exposes the view lifecycle owner for observers.
 */
package com.vellaza

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.obsavo.viewmodel.DisposablesOwner
import com.obsavo.viewmodel.LifecycleOwnerProvider

import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class BaseFragment : Fragment(), LifecycleOwnerProvider, DisposablesOwner {

    override fun onDestroy() {
        // After dispose, a CompositeDisposable immediately disposes anything added later.
        disposables.dispose()
        super.onDestroy()
    }

    override val disposables = CompositeDisposable()

    /**
     * Accessing viewLifecycleOwner throws IllegalStateException when the fragment has no view.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner
}
