package com.obsavo.statemachine.base

import android.view.View
import android.widget.CompoundButton

fun <V : View> getEnableFiller(): ViewFiller<V, Boolean> {
    return ViewFiller { it, view -> view.isEnabled = it }
}

fun <V : View> getVisibilityFiller(): ViewFiller<V, Boolean> {
    // False maps to GONE, not INVISIBLE, so the view gives up its layout space.
    return ViewFiller { it, view -> view.visibility = if (it) View.VISIBLE else View.GONE }
}

fun <V : CompoundButton> getCheckFiller(): ViewFiller<V, Boolean> {
    return ViewFiller { it, view -> view.isChecked = it }
}
