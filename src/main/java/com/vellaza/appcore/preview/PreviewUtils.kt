/*
 * Lock button flag whose getter always returns true.
 */
package com.vellaza.appcore.preview

val isLockButtonEnabled: Boolean
    get() = true
