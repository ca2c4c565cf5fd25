/*
 * Opens each shared withdraw popup and checks the texts and icons its type argument picks, which
 * buttons close it and what its callback receives. report() records each value together with
 * whether the popup had already closed. The later tests expect that to be true every time.
 */
package com.garrilix.walk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.setting.ui.dialog.WithdrawPrivacyDialog
import com.common.withdraw.R
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.common.withdraw.dialog.WithdrawSuccessNewDialog
import com.common.withdraw.dialog.WithdrawTipDialog
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ScreenUtils

@RunWith(RobolectricTestRunner::class)
class WithdrawPopupsTest {
    /** What each callback got, and whether its popup was already closed then. */
    private val results = mutableListOf<Any>()
    /**
     * This list runs in step with results. An unset popup records false, because null == false is
     * false, so tests that check it set popup first.
     */
    private val closedFirst = mutableListOf<Boolean>()
    private var popup: BasePopupView? = null
    private fun report(value: Any) {
        results += value
        closedFirst += popup?.isShowing == false
    }

    /**
     * Gives the resource id that the view's drawable was created from.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    @Test
    fun privacyWithdrawAsksWithTheAppName() {
        // This test leaves popup unset, so its closedFirst entries are false and go unchecked.
        val dialog = WithdrawPrivacyDialog(newActivity()) { report(it) }.open()
        assertEquals("如您撤回隐私协议，将无法体验\n 雨霖漫旅的全部功能", dialog.text(R.id.tv_sub_title))
        dialog.tap(R.id.tvCancel)
        assertFalse(dialog.isShowing)
        // Only cancel reports, and it reports true. Confirm closes the popup without a callback.
        assertEquals(listOf(true), results)
        val kept = WithdrawPrivacyDialog(newActivity()) { report(it) }.open()
        kept.tap(R.id.tvConfirm)
        assertFalse(kept.isShowing)
        assertEquals(1, results.size)
    }

    @Test
    fun payBindShowsAlipayOnlyForType2() {
        var bound = 0
        // Type 2 is Alipay. The first callback gets the type on confirm, and the second runs on
        // cancel.
        val alipay = PayBindDialog(newActivity(), 2, { report(it) }, { bound++ }).open()
        assertEquals("支付宝打款失败", alipay.text(R.id.tvTitle))
        assertTrue(alipay.text(R.id.tvContent).contains("还未绑定支付宝"))
        assertEquals(R.mipmap.withdraw_zfb, icon(alipay.findViewById(R.id.icon)))
        alipay.tap(R.id.tvConfirm)
        assertFalse(alipay.isShowing)
        assertEquals(listOf(2), results)

        // Type 0 gets the WeChat title and icon.
        val wechat = PayBindDialog(newActivity(), 0, { report(it) }, { bound++ }).open()
        assertEquals("微信打款失败", wechat.text(R.id.tvTitle))
        assertEquals(R.mipmap.withdraw_wx, icon(wechat.findViewById(R.id.icon)))
        wechat.tap(R.id.tvCancel)
        assertEquals(1, bound)
        assertFalse(wechat.isShowing)

        // This one is built without the cancel callback. Cancel still closes it and reports
        // nothing.
        val noBind = PayBindDialog(newActivity(), 1, { report(it) }).open()
        noBind.tap(R.id.tvCancel)
        assertFalse(noBind.isShowing)
        assertEquals(listOf(2), results)
    }

    @Test
    fun payTypeChoiceMovesWithTheTappedRow() {
        // Each call opens a fresh dialog and makes it popup before tapping the given rows in
        // order, so report() checks the right popup.
        fun choose(vararg rows: Int): WithdrawSelectPayTypeDialog {
            val dialog = WithdrawSelectPayTypeDialog(newActivity(), 1.0) { report(it) }.open()
            popup = dialog
            rows.forEach { dialog.tap(it) }
            return dialog
        }
        // A row counts as chosen only when it is selected and its tick is visible.
        fun WithdrawSelectPayTypeDialog.chosen(row: Int, check: Int) =
            findViewById<View>(row).isSelected && findViewById<View>(check).visibility == View.VISIBLE

        val opening = choose()
        // Alipay is chosen before any tap.
        assertTrue(opening.chosen(R.id.aLiPayLayout, R.id.aLiPayChecked))
        assertFalse(opening.chosen(R.id.wxPayLayout, R.id.wxPayChecked))
        opening.tap(R.id.tvConfirm)

        val wechat = choose(R.id.wxPayLayout)
        assertTrue(wechat.chosen(R.id.wxPayLayout, R.id.wxPayChecked))
        assertFalse(wechat.findViewById<View>(R.id.aLiPayLayout).isSelected)
        assertEquals(View.GONE, wechat.findViewById<View>(R.id.aLiPayChecked).visibility)
        wechat.tap(R.id.tvConfirm)

        // Tapping WeChat and then Alipay moves the choice back and hides WeChat's tick again.
        val back = choose(R.id.wxPayLayout, R.id.aLiPayLayout)
        assertTrue(back.chosen(R.id.aLiPayLayout, R.id.aLiPayChecked))
        assertEquals(View.GONE, back.findViewById<View>(R.id.wxPayChecked).visibility)
        back.tap(R.id.tvConfirm)

        choose().tap(R.id.tvCancel)
        // Alipay confirms as 2, WeChat as 1 and cancel as 0. Every callback ran after its popup
        // had closed.
        assertEquals(listOf(2, 1, 2, 0), results)
        assertEquals(listOf(true, true, true, true), closedFirst)
    }

    @Test
    fun newTaskShowsMoneyDetailAndReportsTheButton() {
        val activity = newActivity()
        val dialog = WithdrawSuccessNewDialog(activity, 2, 0.3f, "明日再提1元", "稍后再说") { report(it) }.open()
        popup = dialog
        // The float 0.3f appears with a plus sign as "+0.3".
        assertEquals("+0.3", dialog.text(R.id.moneyTv))
        // The notice argument follows a fixed first line.
        assertEquals("收到一个新的提现任务\n明日再提1元", dialog.text(R.id.tvNotice))
        assertEquals("稍后再说", dialog.text(R.id.tvCancel))
        // compoundDrawablesRelative[0] is the start drawable, which is the Alipay mark for type 2.
        val start = dialog.findViewById<TextView>(R.id.detailTv).compoundDrawablesRelative[0]
        assertEquals(R.mipmap.icon_success_zfb, shadowOf(start).createdFromResId)
        // This is the Dialog that BasePopupView.show() created to hold the popup.
        assertEquals(0.7f, dialog.dialog!!.window!!.attributes.dimAmount)
        assertEquals(ScreenUtils.getScreenHeight(activity) + 100, dialog.popupContentView.layoutParams.height)
        dialog.tap(R.id.btnClose)

        val wechat = WithdrawSuccessNewDialog(activity, 1, 1f, "", "") { report(it) }.open()
        popup = wechat
        val wxStart = wechat.findViewById<TextView>(R.id.detailTv).compoundDrawablesRelative[0]
        assertEquals(R.mipmap.icon_success_wx, shadowOf(wxStart).createdFromResId)
        wechat.tap(R.id.tvConfirm)
        // Close reports 0 and confirm reports 1.
        assertEquals(listOf(0, 1), results)
        assertEquals(listOf(true, true), closedFirst)
    }

    @Test
    fun tipTellsLowBalanceOrDailyLimitAndCloses() {
        // Type 0 gives the low-balance tip and type 1 gives the daily-limit tip. Tapping either
        // the icon or cancel closes it and reports 0.
        val low = WithdrawTipDialog(newActivity(), 0) { report(it) }.open()
        popup = low
        assertEquals("账户红包余额不足", low.text(R.id.tvTitle))
        assertEquals("赚更多红包再来提现吧~", low.text(R.id.tvContent))
        low.tap(R.id.icon)
        val limit = WithdrawTipDialog(newActivity(), 1) { report(it) }.open()
        popup = limit
        assertEquals("可提现次数不足", limit.text(R.id.tvTitle))
        assertEquals("今日“极速提现”提现次数已\n用完，明日再来提现吧~", limit.text(R.id.tvContent))
        limit.tap(R.id.tvCancel)
        assertEquals(listOf(0, 0), results)
        assertEquals(listOf(true, true), closedFirst)
    }
}
