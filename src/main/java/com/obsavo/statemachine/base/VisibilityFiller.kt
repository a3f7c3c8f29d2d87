package com.obsavo.statemachine.base

import android.view.View

/**
 * True shows the view, false makes it GONE (see getVisibilityFiller).
 */
val visibilityFiller: ViewFiller<View, Boolean> = getVisibilityFiller()
