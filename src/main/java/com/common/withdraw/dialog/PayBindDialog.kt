/*
 * Shows a full-width centered popup saying the payout account is not bound yet. payType picks the
 * icon and wording, and each button notifies its own callback before dismissing.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity

import androidx.databinding.DataBindingUtil

import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawBindPayBinding
import com.garrilix.common.app.CommonApp
import com.lxj.xpopup.core.CenterPopupView

import unnamed.ScreenUtils

@SuppressLint("ViewConstructor")
class PayBindDialog(
    activity: Activity, private val payType: Int, private val callback: ((Int) -> Unit),
    private val bindCallback: (() -> Unit)? = null
) : CenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return com.common.withdraw.R.layout.dialog_withdraw_bind_pay
    }

    /**
     * Caps the popup at the full screen width, read through the app context.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(CommonApp.context)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        val dataBind = DataBindingUtil.bind<DialogWithdrawBindPayBinding>(popupImplView)
        dataBind?.run {
            // Only payType 2 selects the zfb icon and matching text; any other value, such as 1,
            // gets the wx variants.
            icon.setImageResource(if (payType == 2) R.mipmap.withdraw_zfb else R.mipmap.withdraw_wx)
            tvTitle.text = "${if (payType == 2) "支付宝" else "微信"}打款失败"
            tvContent.text =
                "你的账号当前还未绑定${if (payType == 2) "支付宝" else "微信"} \n绑定成功后方可提现～"
            tvCancel.setOnClickListener {
                // bindCallback is optional, so when it is null this button only dismisses.
                bindCallback?.invoke()
                dismiss()
            }
            tvConfirm.setOnClickListener {
                callback.invoke(payType)
                dismiss()
            }
        }
    }


}
