/*
 * Reports one wallpaper action to the backend. It picks a URL template for the Statistics subtype,
 * fills in the package name, unique app id and wallpaper id, and sends it through
 * StatisticsService. The response is reduced to Unit, so callers see only completion or error.
 */
package com.vellaza.appcore.managers

import android.content.Context
import com.vellaza.appcore.dagger.getDaggerAppComponent
import com.vellaza.appcore.exit_views.SingleUseCase
import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single

class StatisticsUseCase(
    private val context: Context,
    private val statisticsApi: StatisticsService,
    threadExecutor: ThreadExecutor,
    postExecutionThread: PostExecutionThread
) : SingleUseCase<Unit, Statistics>(threadExecutor, postExecutionThread) {


    override fun buildUseCaseObservable(params: Statistics): Single<Unit> {
        val uniqueAppId = getDaggerAppComponent().getUniqueAppId()

        // The when is exhaustive over the sealed class, so a new subtype will not compile until it
        // gets a template. The templates differ only in their final query flag.
        var url = when(params) {
            is Statistics.Download -> "https://backend.example/vote.php?com=[COM]&id=[WALLPAPER_ID]&gid=[UUID]&pobrana=tak"
            is Statistics.JustShow -> "https://backend.example/vote.php?com=[COM]&id=[WALLPAPER_ID]&gid=[UUID]&zobacz=tak"
            is Statistics.Like -> "https://backend.example/vote.php?com=[COM]&id=[WALLPAPER_ID]&gid=[UUID]&lubi=tak"
            is Statistics.Unlike -> "https://backend.example/vote.php?com=[COM]&id=[WALLPAPER_ID]&gid=[UUID]&lubi=nie"
            is Statistics.SetOnDashboard -> "https://backend.example/vote.php?com=[COM]&id=[WALLPAPER_ID]&gid=[UUID]&napulpit=tak"
            is Statistics.Share -> "https://backend.example/vote.php?com=[COM]&id=[WALLPAPER_ID]&gid=[UUID]&udostpenij=tak"
        }

        val packageName = context.packageName
        // For example, package p, app id u and wallpaper 42 give "com=p&id=42&gid=u" before the
        // flag. Values are inserted without URL encoding.
        url = url.replace("[COM]", packageName)
            .replace("[UUID]", uniqueAppId)
            .replace("[WALLPAPER_ID]", params.wallpaperId.toString())

        return statisticsApi
            .sendStatistics(url)
            .map { Unit }
    }
}
