/*
 * Events sent through invoke are serialized, moved to the post-execution scheduler and folded by
 * reduce, starting from the initial state, into a BehaviorSubject that keeps the latest state.
 * bindState turns a projection of that state into LiveData, and currentState reads the held value.
 */
package com.obsavo.statemachine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obsavo.viewmodel.AbstractViewModel
import com.obsavo.viewmodel.mapNotNull
import com.obsavo.viewmodel.executor.PostExecutionThread

import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

abstract class MviViewModel<State : Any, Event : Any>(
    initialState: State,
    private val postExecutionThread: PostExecutionThread
) : AbstractViewModel() {

    private val events = PublishSubject.create<Event>()
    private val state = BehaviorSubject.create<State>()

    init {
        launch {
            // serialize lets invoke be called from several threads, and scan emits initialState
            // first, so state holds a value as soon as this subscription starts.
            events.serialize()
                .observeOn(postExecutionThread.scheduler)
                .scan(initialState, ::reduce)
                .subscribe(state::onNext)
        }
    }

    protected abstract fun reduce(state: State, event: Event): State

    fun <T> bindState(transformer: (State) -> T?): LiveData<T> {
        val data = MutableLiveData<T>()

        launch {
            state.distinctUntilChanged { it -> it }
                .mapNotNull { transformer(it) }
                .distinctUntilChanged { it -> it }
                .observeOn(postExecutionThread.scheduler)
                .subscribe { data.value = it }
        }
        return data
    }

    operator fun invoke(event: Event) = events.onNext(event)

    fun setTestState(testState: State) = state.onNext(testState)

    val currentState: State
        get() = state.blockingFirst()

}
