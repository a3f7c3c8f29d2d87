package com.vellaza.appcore.exit_views

import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single

abstract class SingleUseCase<T, Params>(
    private val threadExecutor: ThreadExecutor,
    private val postExecutionThread: PostExecutionThread
) {
    /**
     * Builds the [Single] which will be used when executing the current use case.
     */
    protected abstract fun buildUseCaseObservable(params: Params): Single<T>

    /**
     * Executes the current use case.
     *
     * @param params Parameters used to build/execute this use case.
     */
    fun execute(
        params: Params
    ): Single<T> {
        // Work runs on the executor's scheduler and results arrive on the post-execution
        // scheduler, so subclasses need not pick threads themselves.
        return buildUseCaseObservable(params)
            .subscribeOn(threadExecutor.scheduler)
            .observeOn(postExecutionThread.scheduler)
    }
}
