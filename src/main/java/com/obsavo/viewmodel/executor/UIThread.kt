package com.obsavo.viewmodel.executor

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler

/**
 * Delivers results on the Android main thread.
 */
class UIThread : PostExecutionThread {
    /**
     * Read on each access; this class keeps no state.
     */
    override val scheduler: Scheduler
        get() = AndroidSchedulers.mainThread()
}
