package com.garrilix.walk

import com.common.withdraw.R
import com.common.withdraw.dialog.WithdrawTipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WithdrawPopupsTest {
    @Test
    fun tipTellsLowBalanceOrDailyLimitAndCloses() {
        val results = mutableListOf<Int>()
        val low = WithdrawTipDialog(newActivity(), 0) { results += it }.open()
        assertEquals("账户红包余额不足", low.text(R.id.tvTitle))
        assertEquals("赚更多红包再来提现吧~", low.text(R.id.tvContent))
        low.tap(R.id.icon)
        assertFalse(low.isShowing)
        val limit = WithdrawTipDialog(newActivity(), 1) { results += it }.open()
        assertEquals("可提现次数不足", limit.text(R.id.tvTitle))
        assertEquals("今日“极速提现”提现次数已\n用完，明日再来提现吧~", limit.text(R.id.tvContent))
        limit.tap(R.id.tvCancel)
        assertFalse(limit.isShowing)
        assertEquals(listOf(0, 0), results)
    }
}
