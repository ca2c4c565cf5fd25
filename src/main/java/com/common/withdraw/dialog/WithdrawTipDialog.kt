/*
 * Shows a dimmed, full-width tip popup saying a withdrawal cannot go ahead, with tipType choosing
 * between two messages. The icon and tvCancel both dismiss and then report 0, so the caller cannot
 * tell them apart. onShow stretches the content view past the screen height.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawTipBinding
import com.garrilix.common.app.CommonApp
import com.lxj.xpopup.core.CenterPopupView

import unnamed.ScreenUtils

/**
 * 提现红包不足提示
 */
@SuppressLint("ViewConstructor")
class WithdrawTipDialog(
    activity: Activity, private val tipType: Int,
    private val callback: (Int) -> Unit

) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return com.common.withdraw.R.layout.dialog_withdraw_tip
    }


    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(CommonApp.context)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Dims the window behind the popup to 0.7 when a backing dialog exists.
        if (dialog != null) {
            val attributes = dialog?.window?.attributes
            attributes!!.dimAmount = 0.7f
            dialog?.window?.attributes = attributes
            dialog?.window?.addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND
            )
        }
        val dataBind = DataBindingUtil.bind<DialogWithdrawTipBinding>(popupImplView)
        dataBind?.run {
            // tipType 0 selects the low-balance wording; every other value selects the
            // used-up-count wording.
            tvTitle.text = if (tipType == 0) "账户红包余额不足" else "可提现次数不足"
            tvContent.text = if (tipType == 0) "赚更多红包再来提现吧~" else
                "今日“极速提现”提现次数已\n用完，明日再来提现吧~"
            icon.setOnClickListener {
                dismiss()
                callback.invoke(0)
            }
            tvCancel.setOnClickListener {
                dismiss()
                callback.invoke(0)
            }

        }
    }

    override fun onShow() {
        super.onShow()
        popupContentView.layoutParams.apply {
            // On a 1920 px screen the content becomes 2020 px tall.
            height = (ScreenUtils.getScreenHeight(CommonApp.context) + 100)
        }.let {
            popupContentView.layoutParams = it
        }
    }
}
