/*
 * Shows a centered popup saying a payout failed because no account of the chosen withdrawType is
 * bound, with a bottom ad and two buttons. onCreate binds the layout, requests the ad, then fills
 * title, message and icon. The layout's buttons call WithdrawFailClickHandler, which dismisses the
 * popup before invoking the matching callback.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import androidx.databinding.DataBindingUtil
import com.garrilix.common.bean.BottomADParam
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogWithdrawFailBinding

@SuppressLint("ViewConstructor")
class WithdrawFailDialog(
    activity: Activity, private val withdrawType: Int,
    private val retryCallback: (Int) -> Unit, private val confirmCallback: () -> Unit
) : BaseCenterPopup(activity) {

    private var binding: DialogWithdrawFailBinding? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_fail
    }

    override fun onCreate() {
        super.onCreate()
        // The binding is nullable, so the safe calls below skip all view setup when it is null.
        binding = DataBindingUtil.bind(popupImplView)
        loadBottomAd(
            binding?.adContainer, BottomADParam(
                true,
                "签到打款失败弹窗底部",
                ""
            )
        )

        binding?.run {
            handler = WithdrawFailClickHandler()
            // Only withdrawType 2 picks the Alipay text and icon; every other value, including 0,
            // falls to the WeChat set.
            messageText.text = if(withdrawType == 2) "你的账号当前还未绑定支付宝，绑定成功后方可提现~" else "你的账号当前还未绑定微信，绑定成功后方可提现~"
            titleText.text = if(withdrawType == 2)  "支付宝打款失败" else "微信打款失败"
            val iconRes = if (withdrawType == 2) R.mipmap.icon_zhifubao_156 else R.mipmap.icon_weixin_156
            titleText.setCompoundDrawablesWithIntrinsicBounds(0,iconRes,0,0)
        }
    }

    inner class WithdrawFailClickHandler {
        fun onConfirm() {
            dismiss()
            confirmCallback.invoke()
        }

        fun onRetry() {
            dismiss()
            // Retry passes back the withdrawType this popup was built with.
            retryCallback.invoke(withdrawType)
        }
    }



}
