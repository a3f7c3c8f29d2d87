package com.vellaza.appcore

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

/**
 * Starts turning the view around its centre, one turn a second, without end.
 */
fun getRotateAnimation(view: View): Animation {
    val animation = RotateAnimation(
        0f, 360f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        duration = 1000
        // Never ends by itself; view.clearAnimation() or cancel() on the returned animation stops
        // it.
        repeatCount = Animation.INFINITE
        // Linear, so the speed stays even across the joins between turns.
        interpolator = LinearInterpolator()
    }
    view.startAnimation(animation)
    return animation
}
