/*
 * Opens WithdrawExtraDialog with a video-task record placed in AppServer.videoTasks. It checks the
 * rows, button image and popup height built from that record, and what the callback gets from each
 * button.
 */
package com.garrilix.walk

import android.os.Looper
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.EwjlBean
import com.garrilix.common.net.AppServer
import com.garrilix.walk.dialog.WithdrawExtraDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ScreenUtils
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WithdrawExtraTest {
    /**
     * Holds one [status, finishNum, needNum] triple per callback, in call order.
     */
    private val reported = mutableListOf<List<Int>>()

    /** Opens the popup with [finished] of [needed] videos watched, and lets its data come. */
    private fun open(needed: Int, finished: Int): WithdrawExtraDialog {
        // The progress is stored under type "1". A second open() in the same test replaces it.
        AppServer.videoTasks["1"] = EwjlBean(needed, finished)
        val dialog = WithdrawExtraDialog(newActivity()) { status, finishNum, needNum ->
            reported += listOf(status, finishNum, needNum)
        }.open()
        // The tests expect this first tap to report nothing.
        dialog.tap(R.id.progressBtn)
        // Runs whatever is queued on the main looper within the next 100 ms of Robolectric's
        // paused clock, so posted work is done before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return dialog
    }

    private fun WithdrawExtraDialog.button() = shadowOf(findViewById<ImageView>(R.id.progressBtn).drawable).createdFromResId

    @Test
    fun showsProgressAndReportsTheChoice() {
        val dialog = open(5, 2)
        assertTrue(reported.isEmpty())
        assertEquals(List(5) { "看第${it + 1}个视频" }, dialog.mutableList.map { it.text })
        // With 2 of 5 watched, rows 0 and 1 have status 2, row 2 has 1, and rows 3 and 4 have 0.
        assertEquals(listOf(2, 2, 1, 0, 0), dialog.mutableList.map { it.status })
        assertEquals(5, dialog.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
        assertEquals(R.mipmap.icon_withdraw_extra_dialog_btn_second_ad, dialog.button())
        assertTrue(logged("ksptx10yuan_view"))
        assertEquals(ScreenUtils.getScreenHeight(dialog.context) + 100, dialog.popupContentView.layoutParams.height)
        dialog.tap(R.id.progressBtn)
        dialog.tap(R.id.closeBtn)
        assertFalse(dialog.isShowing)
        // The progress button reports status 1 with 2 of 5, and closing reports all zeros.
        assertEquals(listOf(listOf(1, 2, 5), listOf(0, 0, 0)), reported)
    }

    @Test
    fun finishedTaskAndScrollToTheCurrentRow() {
        val finished = open(5, 5)
        assertEquals(List(5) { 2 }, finished.mutableList.map { it.status })
        assertEquals(R.mipmap.icon_withdraw_extra_dialog_btn_second, finished.button())
        val later = open(10, 7)
        // With 7 of 10 watched, the next video is row 7, and the list is expected to start at row
        // 5.
        assertEquals(5, (later.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
