/*
 * ViewFiller factories that copy a Boolean state onto a view's enabled, visibility or checked
 * property.
 */
package com.obsavo.statemachine.base

import android.view.View
import android.widget.CompoundButton

fun <V : View> getEnableFiller(): ViewFiller<V, Boolean> {
    return ViewFiller { enabled, view -> view.isEnabled = enabled }
}

fun <V : View> getVisibilityFiller(): ViewFiller<V, Boolean> {
    // False maps to GONE, so a hidden view also gives up its layout space.
    return ViewFiller { visible, view -> view.visibility = if (visible) View.VISIBLE else View.GONE }
}

fun <V : CompoundButton> getCheckFiller(): ViewFiller<V, Boolean> {
    return ViewFiller { checked, view -> view.isChecked = checked }
}
