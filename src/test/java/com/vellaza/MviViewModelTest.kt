/*
 * Tests MviViewModel's reduce-and-bind contract and the delivery rules of SingleLiveEvent.
 * Invoking the view model with an event folds it through reduce into currentState. bindState gives
 * LiveData for one projected field, which is expected to skip null projections and unchanged
 * values. A concurrent burst checks that no event is lost, and clearing the ViewModelStore stops
 * both reducing and binding. The asserts that follow each idle() call expect bound values only
 * after the main looper has run.
 */
package com.vellaza

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.obsavo.livedata.SingleLiveEvent
import com.obsavo.livedata.call
import com.obsavo.statemachine.MviViewModel
import com.obsavo.viewmodel.executor.UIThread
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

class MviViewModelTest : AppTest() {

    data class S(val count: Int, val label: String?)
    sealed class E {
        data class Add(val n: Int) : E()
        data class Label(val s: String?) : E()
    }

    /**
     * reduce is a pure fold: Add adds n to count and Label replaces label. So the state after any
     * run of events equals those events applied in order.
     */
    class CounterVm : MviViewModel<S, E>(S(0, null), UIThread()) {
        override fun reduce(state: S, event: E) = when (event) {
            is E.Add -> state.copy(count = state.count + event.n)
            is E.Label -> state.copy(label = event.s)
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun eventsFoldIntoStateAndBindingsSkipNullsAndRepeatsUntilCleared() {
        val store = ViewModelStore()
        val vm = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = CounterVm() as T
        }).get(CounterVm::class.java)
        val counts = mutableListOf<Int>()
        val labels = mutableListOf<String>()
        vm.bindState { it.count }.observeForever { counts += it }
        vm.bindState { it.label }.observeForever { labels += it }
        listOf(E.Add(2), E.Label("a"), E.Add(0), E.Label(null), E.Label("a"), E.Label("b"), E.Add(3)).forEach { vm(it) }
        idle()
        assertEquals(S(5, "b"), vm.currentState)
        // Trace for counts: the start value 0, then 2 after Add(2); Add(0) leaves 2 and is not
        // repeated; Add(3) gives 5. For labels, nulls are dropped before repeats are compared, so
        // the "a" after Label(null) counts as a repeat.
        assertEquals(listOf(0, 2, 5), counts)
        assertEquals(listOf("a", "b"), labels)

        val gate = CountDownLatch(1)
        (1..4).map { thread { gate.await(); repeat(5000) { vm(E.Add(1)) } } }.also { gate.countDown() }.forEach { it.join() }
        idle()
        assertEquals(20005, vm.currentState.count)
        assertEquals(20005, counts.last())

        // After the store is cleared, new events leave the state unchanged, and a binding made
        // afterwards never gets a value.
        store.clear()
        vm(E.Add(1))
        idle()
        assertEquals(20005, vm.currentState.count)
        assertEquals(20005, counts.last())
        val late = vm.bindState { it.count }
        idle()
        assertNull(late.value)
    }

    @Test
    fun singleLiveEventReachesOneObserverOnce() {
        val event = SingleLiveEvent<String>()
        event.value = "waiting"
        val first = mutableListOf<String>()
        val second = mutableListOf<String>()
        event.observeForever { first += it }
        event.observeForever { second += it }
        event.value = "next"
        // The value set before anyone observed reaches the first observer. Only that observer
        // receives later values, and the second one gets nothing.
        assertEquals(listOf("waiting", "next"), first)
        assertEquals(emptyList<String>(), second)

        val unit = SingleLiveEvent<Unit>()
        var calls = 0
        unit.observeForever { calls++ }
        unit.call()
        assertEquals(1, calls)
        // A call() made from another thread reaches the observer once the main looper is idled.
        thread { unit.call() }.join()
        idle()
        assertEquals(2, calls)
    }
}
