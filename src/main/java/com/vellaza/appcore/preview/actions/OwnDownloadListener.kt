/*
 * Turns okdownload's speed callbacks into one percent value. infoReady stores the task's total
 * length, and each progress call scales the current offset against it. Progress that arrives
 * before infoReady is dropped, because the stored length is still 0. The connection and block
 * callbacks are empty.
 */
package com.vellaza.appcore.preview.actions

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend

/**
 * okdownload listener that leaves only taskStart and taskEnd to its subclass and reports the
 * task's progress in percent (0..100) through propagateProgress.
 */
abstract class OwnDownloadListener : DownloadListener4WithSpeed() {

    /**
     * One field for the whole listener, so a later task's infoReady replaces the length.
     */
    private var totalLength = 0L

    abstract fun propagateProgress(progress: Long)

    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun infoReady(
        task: DownloadTask,
        info: BreakpointInfo,
        fromBreakpoint: Boolean,
        model: Listener4SpeedAssistExtend.Listener4SpeedModel
    ) {
        totalLength = info.totalLength
    }

    override fun progressBlock(
        task: DownloadTask,
        blockIndex: Int,
        currentBlockOffset: Long,
        blockSpeed: SpeedCalculator
    ) {
    }

    override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
        // Without a known length (no Content-Length) there is no percent to report.
        if (totalLength > 0) {
            // Multiplying before dividing keeps integer precision: 2,500 of 10,000 bytes gives
            // 250,000 / 10,000 = 25. coerceIn caps the result at 100 if the offset passes the
            // reported length.
            propagateProgress((currentOffset * 100 / totalLength).coerceIn(0, 100))
        }
    }

    override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo, blockSpeed: SpeedCalculator) {
    }
}
