package com.vellaza.appcore.preview.actions

/**
 * Receives a download's progress in percent: 0 when it starts, 100 when it ends.
 */
typealias WallpaperProgressPropagatorFunc = (Int) -> Unit
