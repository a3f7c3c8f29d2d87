/*
 * Measures the full screen in pixels and picks the API by platform level: window metrics from
 * Android R on, the deprecated Display.getRealSize before that. The Activity extension passes
 * itself as the context.
 */
package com.obsavo.wallpaper_support.helpers

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

/**
 * The whole display in pixels, system bars included.
 */
fun getRealDeviceSizeInPixels(context: Context): Point {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val size = Point()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bounds = windowManager.maximumWindowMetrics.bounds
        size.set(bounds.width(), bounds.height())
    } else {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(size)
    }
    return size
}

fun Activity.getRealDeviceSizeInPixels(): Point = getRealDeviceSizeInPixels(this)
