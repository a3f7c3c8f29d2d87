/*
 * Runs submitted tasks on a thread pool and also exposes that pool as an RxJava scheduler. Every
 * Runnable passed to execute goes to one ThreadPoolExecutor, which takes threads from a private
 * naming factory. Because the scheduler wraps this object, Rx work reaches the pool through
 * execute as well.
 */
package com.ixvoro.koin

import com.obsavo.viewmodel.executor.ThreadExecutor

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class JobExecutor : ThreadExecutor {

    /**
     * This queue has no capacity limit, so the pool queues extra tasks instead of growing. It
     * keeps at most INITIAL_POOL_SIZE (3) threads.
     */
    private val workQueue = LinkedBlockingQueue<Runnable>()

    private val threadFactory: ThreadFactory = JobThreadFactory()

    private val threadPoolExecutor: ThreadPoolExecutor =
            ThreadPoolExecutor(INITIAL_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME.toLong(),
                    KEEP_ALIVE_TIME_UNIT, workQueue, threadFactory)

    override fun execute(runnable: Runnable) {
        threadPoolExecutor.execute(runnable)
    }

    /**
     * The pool field is declared before this one, so it already exists when Schedulers.from
     * captures this object.
     */
    override val scheduler: Scheduler = Schedulers.from(this)

    private class JobThreadFactory : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread {
            // Names follow creation order: the first thread is android_0, the next android_1.
            return Thread(runnable, THREAD_NAME + counter++)
        }

        private var counter = 0

        companion object {
            private const val THREAD_NAME = "android_"
        }
    }

    companion object {
        private const val INITIAL_POOL_SIZE = 3

        private const val MAX_POOL_SIZE = 5

        /**
         * Applies only to idle threads above the core size.
         */
        private const val KEEP_ALIVE_TIME = 10

        private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS
    }
}
