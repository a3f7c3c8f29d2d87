package pl.obsavo.notifications

/**
 * Provides the wallpapers of the automatic wallpaper change; the app declares one with no
 * members of its own.
 */
interface AutoChangeWallpaperIdProvider
