package com.obsavo.wallpaper_support.helpers

/**
 * Whether an action may get its fullscreen ad before its work or after it.
 */
enum class AdAvailableOption {
    /**
     * The ad comes first, then the action's work.
     */
    BEFORE,
    /**
     * The work comes first, then the ad.
     */
    AFTER
}
