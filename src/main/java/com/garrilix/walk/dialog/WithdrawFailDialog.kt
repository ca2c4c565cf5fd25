package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import androidx.databinding.DataBindingUtil
import com.garrilix.common.bean.BottomADParam
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogWithdrawFailBinding

@SuppressLint("ViewConstructor")
class WithdrawFailDialog protected constructor() : BaseCenterPopup(null, null) {

    /**
     * Both callbacks are lateinit and nothing here assigns them. Each must be set before its
     * button is tapped, or invoke throws.
     */
    private lateinit var retryCallback: (Int) -> Unit
    private lateinit var confirmCallback: () -> Unit
    private var binding: DialogWithdrawFailBinding? = null
    private var withdrawType = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_fail
    }

    override fun onCreate() {
        super.onCreate()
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
            // withdrawType is read only here, during onCreate. A value of 2 picks the Alipay text
            // and icon, and any other value picks WeChat. Set it before onCreate, because later
            // changes are not redrawn.
            messageText.text = if(withdrawType == 2) "你的账号当前还未绑定支付宝，绑定成功后方可提现~" else "你的账号当前还未绑定微信，绑定成功后方可提现~"
            titleText.text = if(withdrawType == 2)  "支付宝打款失败" else "微信打款失败"
            val dringRes = if (withdrawType == 2) R.mipmap.icon_zhifubao_156 else R.mipmap.icon_weixin_156
            titleText.setCompoundDrawablesWithIntrinsicBounds(0,dringRes,0,0)
        }
    }

    inner class WithdrawFailClickHandler {
        fun onConfirm() {
            dismiss()
            confirmCallback.invoke()
        }

        fun onRetry() {
            dismiss()
            retryCallback.invoke(withdrawType)
        }
    }



}
