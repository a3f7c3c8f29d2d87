package com.obsavo.wallpaper_support.helpers

/**
 * What a wallpaper action does with its file; JUST_SHOW_WALLPAPER only asks for an ad.
 */
enum class WallpaperOption {
    DOWNLOAD,
    DOWNLOAD_CARD,
    SHARE,
    /**
     * Home screen; SET_ON_LOCKSCREEN sets the lock screen.
     */
    SET_WALLPAPER,
    SET_ON_LOCKSCREEN,
    SET_BY_SYSTEM_INTENT,
    JUST_SHOW_WALLPAPER
}
