/*
 * Sends each Statistics event through the StatisticsUseCase taken from Koin. For each one it
 * checks the last vote path the local server recorded. That path must be the shared base, with the
 * package name, id 42 and the app's unique id, followed by the event's own flag.
 */
package com.vellaza

import com.vellaza.appcore.dagger.daggerAppComponent
import com.vellaza.appcore.managers.Statistics
import com.vellaza.appcore.managers.StatisticsUseCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

class StatisticsTest : AppTest() {

    @Test
    fun eachStatisticSendsItsVoteUrl() {
        val server = startServer()
        val base = "/vote.php?com=${RuntimeEnvironment.getApplication().packageName}&id=42&gid=${daggerAppComponent.getUniqueAppId()}&"
        val expected = mapOf(
            Statistics.JustShow(42) to "zobacz=tak", Statistics.Like(42) to "lubi=tak", Statistics.Unlike(42) to "lubi=nie",
            Statistics.Download(42) to "pobrana=tak", Statistics.Share(42) to "udostpenij=tak",
            Statistics.SetOnDashboard(42) to "napulpit=tak"
        )
        val useCase = GlobalContext.get().get<StatisticsUseCase>()
        expected.forEach { (statistic, flag) ->
            var done = false
            // Each request must finish before its vote is checked, because votes().last() reads
            // only the latest one.
            useCase.execute(statistic).subscribe({ done = true }, { throw it })
            waitUntil { done }
            assertEquals(base + flag, server.votes().last())
        }
    }
}
