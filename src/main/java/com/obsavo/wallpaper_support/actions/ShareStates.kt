/*
 * The two outcomes ShareWallpaperAction hands to its onResult callback.
 */
package com.obsavo.wallpaper_support.actions

enum class ShareStates {
    Shared,
    Error
}
