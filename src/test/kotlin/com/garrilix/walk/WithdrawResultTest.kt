/*
 * Checks the withdraw failure and success popups: the texts, colours and images picked by pay type
 * and mode, and how the success popup formats and marks the amount. report() fails the test if a
 * callback runs while its popup still shows, so each recorded value also shows that the popup
 * closed first.
 */
package com.garrilix.walk

import android.graphics.Color
import android.text.Spanned
import android.widget.ImageView
import android.widget.TextView
import com.garrilix.walk.dialog.WithdrawFailDialog
import com.garrilix.walk.dialog.WithdrawSuccessDialog
import com.garrilix.walk.widget.RoundedBackgroundSpan
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WithdrawResultTest {
    private val reported = mutableListOf<Any>()
    /**
     * This is the popup whose callback is expected next. Each test must set it before tapping,
     * since report() dereferences it with !!.
     */
    private var popup: BasePopupView? = null

    /** What a callback got, once its popup has closed. */
    private fun report(value: Any) {
        assertFalse(popup!!.isShowing)
        reported += value
    }

    private fun success(amount: String, mode: Int, type: Int): BasePopupView {
        WithdrawSuccessDialog.show(newActivity(), amount, mode, type) { report(it) }
        idle()
        // Each call opens a new popup and points popup at it. Earlier popups stay open.
        return latestPopup().also { popup = it }
    }

    private fun BasePopupView.image(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun failTellsThePayTypeAndReports() {
        // The third argument is the retry callback, which gets the type. The fourth is the confirm
        // callback.
        val alipay = WithdrawFailDialog(newActivity(), 2, { report(it) }, { report("confirm") })
        popup = alipay.open()
        assertEquals("支付宝打款失败", alipay.text(R.id.titleText))
        assertTrue(alipay.text(R.id.messageText).contains("支付宝"))
        // compoundDrawables[1] is the top drawable.
        val top = alipay.findViewById<TextView>(R.id.titleText).compoundDrawables[1]
        assertEquals(R.mipmap.icon_zhifubao_156, shadowOf(top).createdFromResId)
        alipay.tap(R.id.btnRetry)

        val wechat = WithdrawFailDialog(newActivity(), 1, { report(it) }, { report("confirm") })
        popup = wechat.open()
        assertEquals("微信打款失败", wechat.text(R.id.titleText))
        assertTrue(wechat.text(R.id.messageText).contains("微信"))
        wechat.tap(R.id.btnConfirm)
        // Retry on Alipay reported its type, 2, and confirm on WeChat reported "confirm".
        assertEquals(listOf(2, "confirm"), reported)
    }

    @Test
    fun successShowsTheAmountWithItsMarks() {
        val dialog = success("5", 1, 1)
        val amount = dialog.findViewById<TextView>(R.id.amountText).text as Spanned
        assertEquals("5.00", amount.toString())
        val marks = amount.getSpans(0, amount.length, RoundedBackgroundSpan::class.java)
        // In "5.00" the digits sit at 0, 2 and 3 and the point at 1, so every digit gets a mark
        // and the point gets none.
        assertEquals(listOf(0, 2, 3), marks.map { amount.getSpanStart(it) }.sorted())
        // The sentence shows "5" as passed here, while for "0" below the test expects "0.00".
        assertEquals("恭喜成功提现5元", dialog.text(R.id.successText))
        assertEquals("微信提现", dialog.text(R.id.titleText))
        assertEquals(Color.parseColor("#2FC422"), dialog.findViewById<TextView>(R.id.titleText).currentTextColor)
        assertEquals(R.mipmap.icon_withdraw_wechat, dialog.image(R.id.iconView))
        assertEquals(R.mipmap.btn_tomorrow_take, dialog.image(R.id.actionButton))
        dialog.tap(R.id.btnClose)
        assertEquals(listOf(false), reported)
    }

    @Test
    fun amountFormatsTypeAndModeBranches() {
        // Whole and one-decimal amounts are padded to two decimals, while "12.345" keeps its three
        // decimals unrounded.
        mapOf("5.5" to "5.50", "0" to "0.00", "12.345" to "12.345").forEach { (amount, shown) ->
            assertEquals(shown, success(amount, 4, 2).text(R.id.amountText))
        }
        assertEquals("恭喜成功提现0.00元", success("0", 4, 2).text(R.id.successText))
        val alipay = success("1", 2, 2)
        assertEquals("支付宝提现", alipay.text(R.id.titleText))
        assertEquals(Color.parseColor("#1A8EFB"), alipay.findViewById<TextView>(R.id.titleText).currentTextColor)
        assertEquals(R.mipmap.icon_withdraw_alipay, alipay.image(R.id.iconView))
        assertEquals(R.mipmap.btn_take_jxtx, alipay.image(R.id.actionButton))
        // The action image goes by mode: 1 gives btn_tomorrow_take, 2 and 3 give btn_take_jxtx, 4
        // gives btn_continue_earn and 7 gives btn_alert_tomorrow.
        assertEquals(R.mipmap.btn_take_jxtx, success("1", 3, 2).image(R.id.actionButton))
        assertEquals(R.mipmap.btn_continue_earn, success("1", 4, 2).image(R.id.actionButton))
        assertEquals(R.mipmap.btn_alert_tomorrow, success("1", 7, 2).image(R.id.actionButton))
        // Only this tap closes a popup, so the single false is all that gets reported. The other
        // popups opened in this test stay showing.
        success("1", 4, 2).tap(R.id.actionButton)
        assertEquals(listOf(false), reported)
    }
}
