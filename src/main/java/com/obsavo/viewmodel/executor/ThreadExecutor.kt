/*
 * Combines Executor's execute with an RxJava Scheduler for the same work.
 */
package com.obsavo.viewmodel.executor

import io.reactivex.rxjava3.core.Scheduler

import java.util.concurrent.Executor

/**
 * Where background work runs.
 */
interface ThreadExecutor : Executor {
    val scheduler: Scheduler
}
