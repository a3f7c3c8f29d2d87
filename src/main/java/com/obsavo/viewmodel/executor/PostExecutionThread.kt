package com.obsavo.viewmodel.executor

import io.reactivex.rxjava3.core.Scheduler

/**
 * Where results of background work are delivered.
 */
interface PostExecutionThread {
    /**
     * The RxJava Scheduler results are observed on; UIThread gives the main thread.
     */
    val scheduler: Scheduler
}
