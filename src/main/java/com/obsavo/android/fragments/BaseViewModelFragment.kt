package com.obsavo.android.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * A fragment that observes view-model data for as long as its view lives.
 */
abstract class BaseViewModelFragment : Fragment() {

    /**
     * Hands block every non-null value of liveData; nulls are skipped. Call it once the view
     * exists (onViewCreated or later).
     */
    fun <T : Any> observe(liveData: LiveData<out T?>, block: (T) -> Unit) {
        // viewLifecycleOwner throws before onCreateView and after onDestroyView; it also drops the
        // observer when the view is destroyed.
        liveData.observe(viewLifecycleOwner, Observer<T?> { value ->
            if (value != null) {
                block(value)
            }
        })
    }
}
