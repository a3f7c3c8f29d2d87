package com.obsavo.wallpaper_support.ads

import com.vellaza.appcore.PatternValueHolder

/**
 * Decides from the config's pattern, e.g. "1,0,1", whether an action is due an ad: each call of
 * shouldShowAd reads the element at the current position ("1" = an ad, anything else = none) and
 * moves to the next one, starting over after the last. The position is kept in PatternValueHolder
 * under the pattern itself, so it survives between screens and a new pattern starts at its first
 * element. With no pattern (null or empty) every action is due an ad; the break of
 * AdsTimeProvider still applies.
 */
class AdsPatternShowProvider(private val patternValueHolder: PatternValueHolder) {

    private var pattern: String? = null

    @Synchronized
    fun changePattern(pattern: String?) {
        this.pattern = pattern
    }

    /**
     * Goes back to the pattern's first element.
     */
    @Synchronized
    fun resetIndex() {
        pattern?.let { patternValueHolder.saveValue(it, "0") }
    }

    @Synchronized
    fun shouldShowAd(): Boolean {
        val current = pattern
        if (current.isNullOrBlank()) {
            return true
        }
        // Spaces are trimmed: "1, 0 ,1" gives 1, 0, 1; an empty element means no ad.
        val elements = current.split(",").map { it.trim() }
        val stored = patternValueHolder.getValue(current)?.toIntOrNull() ?: 0
        // A stored position that is negative, too large or not a number restarts at 0.
        val index = if (stored in elements.indices) stored else 0
        // Saves the next position before returning: "1,0,1" gives true, false, true, then true
        // again.
        patternValueHolder.saveValue(current, ((index + 1) % elements.size).toString())
        return elements[index] == "1"
    }
}
