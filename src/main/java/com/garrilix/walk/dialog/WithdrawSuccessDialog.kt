/*
 * Shows a centered popup confirming a withdrawal of amount, styled by withdrawType, with an action
 * button chosen by mode. The companion show() builds it through XPopupBuilderFactory. onCreate
 * binds the layout, turns an amount of "0" into "0.00", requests a bottom ad and sets the header,
 * message and button. formatAmount then pads the amount to two decimals and marks single
 * characters with rounded background spans. The click handler dismisses first and then calls
 * closeListener, whose flag is true only when a reminder is still wanted.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import androidx.databinding.DataBindingUtil
import com.garrilix.common.bean.BottomADParam
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogWithdrawSuccessBinding
import com.garrilix.walk.utils.calendarutil.SignRemindCalendarUtil
import com.garrilix.walk.widget.RoundedBackgroundSpan
import unnamed.DimenUtils
import unnamed.ScreenUtils
import unnamed.XPopupBuilderFactory

/**
 * 提现成功
 */
@SuppressLint("ViewConstructor")
class WithdrawSuccessDialog(
    private val mActivity: Activity,
    private var amount: String?,
    private val mode: Int,
    private val withdrawType: Int,
    private val closeListener: (Boolean) -> Unit
) : BaseCenterPopup(mActivity) {

    companion object {
        @JvmStatic
        fun show(
            mActivity: Activity,
            amount: String?,
            mode: Int,
            withdrawType: Int,
            closeListener: (Boolean) -> Unit
        ) {
            // maxHeight is given the screen width, so the popup is never taller than the screen is
            // wide.
            val dialog = XPopupBuilderFactory.builder(mActivity)
                .maxHeight(ScreenUtils.getScreenWidth(mActivity))
                .asCustom(WithdrawSuccessDialog(mActivity, amount, mode, withdrawType, closeListener))
            dialog.show()
        }
    }

    /**
     * Set in onCreate; formatAmount reads it and must run after the bind.
     */
    private var binding: DialogWithdrawSuccessBinding? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_success
    }

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)

        // TextUtils.equals accepts null. Only the exact string "0" is rewritten here, while "0.0"
        // is padded later by formatAmount.
        if(TextUtils.equals(amount,"0")){
            amount = "0.00"
        }

        loadBottomAd(
            binding?.adContainer,
            BottomADParam(
                true,
                "答题首页支付宝提现成功弹窗底部",
                ""
            )
        )

        binding?.run {
            handler = WithdrawSuccessClickHandler()
            // Only type 1 gets the green WeChat look. Every other value, including 2, gets the
            // blue Alipay look.
            if (withdrawType == 1) {
                container.setBackgroundResource(R.drawable.bg_wechat_withdraw)
                titleText.text = "微信提现"
                titleText.setTextColor(Color.parseColor("#2FC422"))
                iconView.setImageResource(R.mipmap.icon_withdraw_wechat)

            } else {
                container.setBackgroundResource(R.drawable.bg_alipay_withdraw)
                titleText.text = "支付宝提现"
                titleText.setTextColor(Color.parseColor("#1A8EFB"))
                iconView.setImageResource(R.mipmap.icon_withdraw_alipay)
            }

            // Only the figure and 元 sit inside the font tag, so only they take the yellow color.
            successText.text = Html.fromHtml("恭喜成功提现<font color='#FEDC32'>${amount}元</font>", Html.FROM_HTML_MODE_LEGACY)

            // Modes 2 and 3 share a button. Any mode outside 1 to 4, including 0, gets the
            // reminder button, which matches the reminder check in onConfirm.
            val buttonRes = when (mode) {
                1 -> R.mipmap.btn_tomorrow_take       //明天提现
                2, 3 -> R.mipmap.btn_take_jxtx        //继续提现
                4 -> R.mipmap.btn_continue_earn       //继续赚钱
                else -> R.mipmap.btn_alert_tomorrow          //明天提醒
            }
            actionButton.setImageResource(buttonRes)
        }
        // This runs after the run block, so it sees the amount as already rewritten above.
        formatAmount()
    }

    /**
     * 格式化金额
     */
    private fun formatAmount() {
        // Worked cases: "12.5" becomes "12.50", "12" becomes "12.00", and "12.50" or "12.345" stay
        // unchanged.
        val formatAmount = if (amount?.contains(".") == true) {
            val parts = amount?.split(".")
            // Inside this branch the string has a dot, so split gives at least two parts, and
            // get(1) is the text between the first and second dot.
            val size = parts?.get(1)?.length ?: 0
            if (size == 1) {
                amount + "0"
            } else {
                amount.toString()
            }
        } else {
            "$amount.00"
         }

        val spannableString = SpannableString(formatAmount)
        val length = spannableString.length
        // The background color follows the same withdrawType 1 test as the header.
        val bgColor = if (withdrawType == 1) context.getColor(R.color.color_22AC1A) else context.getColor(R.color.color_0077E6)
        val width = DimenUtils.dp(24);
        val height = DimenUtils.dp(4)
        val radius = DimenUtils.dp(3)
        // Spans are indexed from the end, assuming two decimals. For "12.50" (length 5) they cover
        // "2" at 1, "5" at 3 and "0" at 4, skipping the dot at 2. The length guards keep every
        // start index non-negative.
        if (length >= 4) {
            spannableString.setSpan(
                RoundedBackgroundSpan(bgColor, radius, 0, width, height),
                length - 4,
                length - 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (length >= 2) {
            spannableString.setSpan(
                RoundedBackgroundSpan(bgColor, radius, 0, width, height),
                length - 2,
                length - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (length >= 1) {
            spannableString.setSpan(
                RoundedBackgroundSpan(bgColor, radius, 0, width, height),
                length - 1,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding?.amountText?.text = spannableString
    }


    inner class WithdrawSuccessClickHandler {
        fun onConfirm() {
            // Both handlers dismiss before calling the listener.
            dismiss()
            // Short-circuiting means the calendar is checked only in mode 0. The listener gets
            // true only when the reminders are not in the calendar yet.
            if (mode == 0 && SignRemindCalendarUtil.needsReminder(mActivity)) {
                closeListener.invoke(true)
            } else {
                closeListener.invoke(false)
            }
        }

        /**
         * Cancel always reports false, whatever the mode.
         */
        fun onCancel() {
            dismiss()
            closeListener.invoke(false)
        }
    }

}
