package com.vellaza.appcore

import androidx.lifecycle.LiveData
import androidx.viewbinding.ViewBinding
import com.vellaza.appcore.preview.BasePreviewActivity

/**
 * Base of the main screen: the preview actions plus observe(liveData) { } tied to this activity.
 */
abstract class ActivityMainBase<B : ViewBinding> : BasePreviewActivity<B>() {

    /**
     * Hands each non-null value to block while this activity is at least started. Its JVM name
     * differs from LifecycleOwnerProvider's LiveData.observe(block), which has the same JVM
     * parameters, so a subclass can implement that interface too.
     */
    @JvmName("observeLiveData")
    fun <T> observe(liveData: LiveData<T>, block: (T & Any) -> Unit) {
        // T & Any: block never gets null, even when T is nullable; the observer goes when this
        // activity is destroyed.
        liveData.observe(this) { value -> value?.let { block(it) } }
    }
}
