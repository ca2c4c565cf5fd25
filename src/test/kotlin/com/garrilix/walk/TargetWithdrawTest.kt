/*
 * Drives TargetWithdrawDialog under Robolectric: show() installs the app config and opens the
 * dialog, and each tap is judged by the toasts it raises, the amounts passed to the pay-out
 * callback and whether the dialog closes. The first test covers every refusal and the second
 * covers the one pay-out.
 */
package com.garrilix.walk

import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.widget.TextView
import com.garrilix.common.net.AppServer
import com.garrilix.walk.dialog.TargetWithdrawDialog
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import unnamed.AppConfigModel
import unnamed.WithdrawHelper

/**
 * Every TargetWithdrawDialog shares one view model, whose last result reaches the next dialog too:
 * the refused cases run first, so that the pay-out is the last result.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class TargetWithdrawTest {
    /**
     * JUnit makes a new instance for each test, so both records start empty in each test.
     */
    private val paid = mutableListOf<String>()
    private var closed = 0

    private fun show(rtaMoney: String?, needsAlipay: Boolean = false): BasePopupView {
        // A null amount leaves no config at all, and the dialog then shows 0.00元.
        AppConfigModel.mAppConfigBean = rtaMoney?.let {
            AppConfigModel.AppConfigBean().apply { rta_money = it; is_show_zfb_sign_in = needsAlipay }
        }
        TargetWithdrawDialog.show(newActivity(), { paid += it }, { closed++ })
        idle()
        return latestPopup()
    }

    /** Taps withdraw once the last tap is long enough ago to count. */
    private fun BasePopupView.withdraw() {
        Thread.sleep(1100)
        tap(R.id.btnWithdraw)
    }

    @Test
    fun refusedPayOutFastTapAndAlipayBinding() {
        // With no target amount, AppServer.withdrawTarget() returns null, so every pay-out attempt
        // in this test ends in the retry toast.
        AppServer.targetMoney = null
        val noConfig = show(null)
        assertEquals("0.00元", noConfig.text(R.id.tvMoney))
        noConfig.tap(R.id.btnClose)
        assertEquals(1, closed)
        assertFalse(noConfig.isShowing)

        val dialog = show("1.5")
        dialog.withdraw()
        assertEquals("支付宝打款失败，请重试", ShadowToast.getTextOfLatestToast())
        // This is the toast count after the first refusal. A tap straight after it must add no
        // toast and must leave the dialog open.
        val toasts = ShadowToast.shownToastCount()
        dialog.tap(R.id.btnWithdraw)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(dialog.isShowing)

        AppConfigModel.mAppConfigBean.is_show_zfb_sign_in = true
        // granted lives on WithdrawHelper's companion, so it keeps its value into later tests.
        WithdrawHelper.granted = false
        dialog.withdraw()
        assertEquals("未授权成功，提现失败", ShadowToast.getTextOfLatestToast())
        WithdrawHelper.granted = true
        dialog.withdraw()
        assertFalse(AppConfigModel.mAppConfigBean.is_show_zfb_sign_in)
        assertTrue(ShadowToast.showedToast("绑定支付宝成功"))
        // Three toasts have come since the count: the unauthorised one, then the bound one and the
        // retry one from the granted tap, whose pay-out still finds no target.
        assertEquals(toasts + 3, ShadowToast.shownToastCount())
        assertEquals("支付宝打款失败，请重试", ShadowToast.getTextOfLatestToast())
        assertTrue(paid.isEmpty())
    }

    @Test
    fun withdrawFromShowPaysOut() {
        // This is reset because withdrawTarget() pays once and returns null from then on.
        AppServer.targetMoney = "1.5"
        AppServer.targetPaid = false
        val dialog = show("1.5")
        val label = dialog.findViewById<TextView>(R.id.tvMoney).text as Spanned
        assertEquals("1.5元", label.toString())
        // In "1.5元" the index runs '1' 0, '.' 1, '5' 2, '元' 3, so the single size span starts on
        // the unit, after the digits.
        assertEquals(3, label.getSpanStart(label.getSpans(0, label.length, AbsoluteSizeSpan::class.java).single()))
        assertTrue(logged("1yuanpopup-show"))
        dialog.withdraw()
        assertEquals(listOf("1.5"), paid)
        assertTrue(AppConfigModel.mAppConfigBean.rta_is_tx)
        assertEquals("支付宝成功打款1.5元", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }
}
