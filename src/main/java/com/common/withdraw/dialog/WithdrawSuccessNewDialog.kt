/*
 * Shows a dimmed, full-width success popup for a payout, with the amount, a pay-type icon and an
 * HTML notice built from detailText. btnClose reports 0 and tvConfirm reports 1 through callback,
 * each after dismissing. tvCancel only shows buttonText and gets no listener here. onShow
 * stretches the content view past the screen height.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.util.Log
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding
import com.garrilix.common.app.CommonApp
import com.lxj.xpopup.core.CenterPopupView

import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class WithdrawSuccessNewDialog(
    activity: Activity, private val payType: Int, private val money: Float,
    private val detailText: String?, private val buttonText: String?,
    private val callback: ((Int) -> Unit)
) : CenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_success_new
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(CommonApp.context)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Sets a 0.7 dim on the backing dialog window and adds FLAG_DIM_BEHIND so the dim takes
        // effect; this is skipped when no dialog exists.
        if (dialog != null) {
            val attributes = dialog?.window?.attributes
            attributes!!.dimAmount = 0.7f
            dialog?.window?.attributes = attributes
            dialog?.window?.addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
        }
        val dataBind = DataBindingUtil.bind<DialogWithdrawSuccessNewBinding>(popupImplView)
        dataBind?.run {
            Log.e("DialogDebug", "moneyTv:" + moneyTv)
            // The Float is printed as-is after a plus sign, so money 1.5f shows "+1.5".
            moneyTv.text = "+$money"

            detailTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (payType == 2) R.mipmap.icon_success_zfb else R.mipmap.icon_success_wx,
                0,
                0,
                0
            )

            // The <br> tag breaks the line before detailText; the string template writes a null
            // detailText as the text null.
            tvNotice.text = Html.fromHtml("收到一个新的提现任务<br>${detailText}")

            tvCancel.text = buttonText
            btnClose.setOnClickListener {
                dismiss()
                callback.invoke(0)
            }
            tvConfirm.setOnClickListener {
                dismiss()
                callback.invoke(1)
            }
        }

    }

    override fun onShow() {
        super.onShow()
        popupContentView.layoutParams.apply {
            // The height becomes the screen height plus 100 px, so 1920 becomes 2020. Assigning
            // the params back makes the view request a new layout.
            height = (ScreenUtils.getScreenHeight(CommonApp.context) + 100)
        }.let {
            popupContentView.layoutParams = it
        }
    }


}
