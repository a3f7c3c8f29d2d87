/*
 * Defines the wallpaper actions that can be reported, each carrying the wallpaper's id.
 * StatisticsUseCase maps every subtype to its own vote request.
 */
package com.vellaza.appcore.managers

sealed class Statistics(open val wallpaperId: Int) {

    data class Download(override val wallpaperId: Int) : Statistics(wallpaperId)
    data class JustShow(override val wallpaperId: Int) : Statistics(wallpaperId)
    data class Like(override val wallpaperId: Int) : Statistics(wallpaperId)
    data class Unlike(override val wallpaperId: Int) : Statistics(wallpaperId)
    data class SetOnDashboard(override val wallpaperId: Int) : Statistics(wallpaperId)
    data class Share(override val wallpaperId: Int) : Statistics(wallpaperId)
}
