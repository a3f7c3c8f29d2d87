/*
 * Checks small framework pieces on their own: the list adapter's copying and change notices, the
 * fragment argument delegates, the job executor's threads and Rx scheduler, and a Koin scope
 * helper. Each test builds its own objects, so no test depends on another's state.
 */
package com.vellaza

import android.database.DataSetObserver
import androidx.fragment.app.Fragment
import com.ixvoro.koin.JobExecutor
import com.obsavo.android.fragments.*
import com.obsavo.android.logic.impl.ListAdapter
import com.obsavo.wallpaper_support.koin.declareScoped
import com.vellaza.core.models.Wallpaper
import io.reactivex.rxjava3.core.Observable
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.*
import org.junit.Test
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

class FrameworkRulesTest : AppTest() {

    /**
     * Mixes required delegates wrapped in nonNull with one optional delegate. This lets the test
     * check both cases: a missing required argument throws IllegalStateException, and a missing
     * optional one reads as null.
     */
    class ArgsFragment : Fragment() {
        var title: String by nonNull(stringArg())
        var position: Int by nonNull(serializableArg())
        var wallpaper: Wallpaper by nonNull(parcelableArg())
        var note: String? by stringArg()
    }

    @Test
    fun listAdapterNotifiesOnFillAndKeepsItsOwnCopy() {
        val adapter = ListAdapter<String>()
        var changes = 0
        adapter.registerObserver(object : DataSetObserver() { override fun onChanged() { changes++ } })
        val source = mutableListOf("a", "b")
        adapter.fillValue(source)
        // The source list is changed after fillValue, yet only "a" and "b" are expected, so the
        // adapter holds its own copy and not the caller's list.
        source += "c"
        assertEquals(1, changes)
        assertEquals(listOf("a", "b"), (0 until adapter.count).map(adapter::getItem))
        // An empty list still counts as a change, so a second notice and a count of zero are
        // expected.
        adapter.fillValue(emptyList())
        assertEquals(2, changes)
        assertEquals(0, adapter.count)
    }

    @Test
    fun fragmentArgumentsRoundTripAndRequiredOnesThrowWhenMissing() {
        val fragment = ArgsFragment()
        assertThrows(IllegalStateException::class.java) { fragment.title }
        assertNull(fragment.note)
        fragment.title = "t"
        assertThrows(IllegalStateException::class.java) { fragment.position }
        fragment.position = 7
        fragment.wallpaper = Wallpaper(3)
        fragment.note = null
        assertEquals(listOf<Any?>("t", 7, Wallpaper(3), null),
            listOf(fragment.title, fragment.position, fragment.wallpaper, fragment.note))
        // The value is read back from the fragment's arguments Bundle under the property name,
        // which shows the delegates store their values there.
        assertEquals("t", fragment.requireArguments().getString("title"))
    }

    @Test
    fun jobExecutorRunsTasksAndRxWorkOnItsThreads() {
        val executor = JobExecutor()
        val started = CountDownLatch(3)
        val done = CountDownLatch(3)
        val names = Collections.synchronizedSet(mutableSetOf<String>())
        repeat(3) {
            executor.execute {
                names += Thread.currentThread().name
                started.countDown()
                // Each task waits on started until all three tasks have begun, so the three must
                // run at the same time on separate threads. With fewer threads the await times out
                // and done never reaches zero.
                if (started.await(5, TimeUnit.SECONDS)) done.countDown()
            }
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertEquals(setOf("android_0", "android_1", "android_2"), names)

        val rxNames = Observable.range(0, 20).observeOn(executor.scheduler)
            .map { Thread.currentThread().name }.toList().blockingGet()
        // Every item observed on executor.scheduler must run on one of the three executor threads
        // named above.
        assertTrue(rxNames.toString(), rxNames.all { it in names })
    }

    class Holder

    @Test
    fun declareScopedResolvesWithTheInstanceAsParameter() {
        val koin = koinApplication {
            modules(module { scope(named("screen")) { scoped { (h: Holder) -> h } } })
        }.koin
        val scope = koin.createScope("s1", named("screen"))
        val first = Holder()
        assertSame(first, scope.declareScoped(first))
        // The first call resolves the scoped definition with first as its parameter, and the scope
        // keeps that instance. The second call passes a new Holder but still gets first back.
        assertSame(first, scope.declareScoped(Holder()))
    }
}
