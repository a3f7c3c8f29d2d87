package com.obsavo.android

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/**
 * Makes the view GONE, so it gives up its layout space.
 */
fun View.hide() {
    visibility = View.GONE
}

/**
 * Makes the view VISIBLE again; the counterpart of hide.
 */
fun View.show() {
    visibility = View.VISIBLE
}

/**
 * The LayoutInflater of this context; throws when the context offers none.
 */
fun Context.requireLayoutInflater(): LayoutInflater {
    // as? turns a missing or foreign service into this exception, not a ClassCastException.
    return getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater
        ?: throw IllegalStateException("No LayoutInflater in $this")
}
