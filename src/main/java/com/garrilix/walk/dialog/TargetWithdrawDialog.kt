/*
 * A centred popup shows a configured cash amount and pays it out to Alipay. A tap on withdraw
 * either binds Alipay first through WithdrawHelper or calls withdraw directly, depending on a
 * config flag. After a successful bind, WithdrawHelper calls back onAlipayBound, which then
 * withdraws. The outcome arrives through the shared view model's withdrawResult, observed from
 * onCreate. On success the config is marked, the caller's listener receives the money string and
 * the popup dismisses itself.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.CommonApp as App
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogTargetWithdrawBinding
import com.garrilix.walk.home.model.LoginViewModel
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AppConfigModel
import unnamed.ClickUtils
import unnamed.ScreenUtils
import unnamed.Statistics
import unnamed.ToastUtils
import unnamed.WithdrawHelper
import unnamed.WithdrawView
import unnamed.XPopupBuilderFactory

@SuppressLint("ViewConstructor")
class TargetWithdrawDialog(
    private val mActivity: Activity,
    private val withdrawResultListener: (String) -> Unit,
    private val closeListener: () -> Unit
) : CenterPopupView(mActivity), WithdrawView {

    /**
     * Stays null until onCreate binds popupImplView, so every use goes through safe calls.
     */
    private var binding: DialogTargetWithdrawBinding? = null
    private var withdrawHelper: WithdrawHelper? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_target_withdraw

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        withdrawHelper = WithdrawHelper(mActivity, this)
        binding?.apply {
            handler = WithdrawClickHandler()

            // The let runs even when the config or rta_money is null; it then falls back to
            // "0.00", giving "0.00元", while "1" gives "1元".
            AppConfigModel.mAppConfigBean?.rta_money.let {
                val moneyStr = "${it ?: "0.00"}元"
                val span = SpannableString(moneyStr)
                // Sets only the final character, the 元 suffix, to 27 dp; the number keeps the
                // layout's text size.
                span.setSpan(
                    AbsoluteSizeSpan(27, true),
                    span.length - 1, span.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvMoney.text = span
            }

            val animation = AnimationUtils.loadAnimation(mActivity, R.anim.btn_scale_anim)
            btnWithdraw.animation = animation
        }

        observeViewModel()
    }

    override fun onShow() {
        super.onShow()
        Statistics.getInstance().onEvent(App.context, "1yuanpopup-show")
    }

    private fun observeViewModel() {
        // The observer is tied to this popup's lifecycle. A null bean means the withdrawal failed:
        // the popup stays open so the user can retry.
        viewModel.withdrawResult.observe(this) { bean ->
            if (mActivity.isDestroyed) return@observe
            if (bean != null) {
                Statistics.getInstance().onEvent(App.context, "1yuanpopup-withdraw-success")
                // Marks the withdrawal as done in the shared config before the caller's listener
                // runs.
                AppConfigModel.mAppConfigBean.setRta_is_tx(true)
                withdrawResultListener(bean.money ?: "0.00")
                ToastUtils.showShort("支付宝成功打款${bean.money ?: "0.00"}元")
                dismiss()
            } else {
                ToastUtils.showShort("支付宝打款失败，请重试")
            }
        }
    }

    /**
     * WithdrawHelper calls this after a successful bind. Clearing the sign-in flag sends later
     * clicks straight to withdraw instead of binding again.
     */
    override fun onAlipayBound() {
        if (mActivity.isDestroyed) return
        Statistics.getInstance().onEvent(App.context, "1yuanpopup-alipay-success")
        AppConfigModel.mAppConfigBean.setIs_show_zfb_sign_in(false)
        ToastUtils.showShort("绑定支付宝成功")
        viewModel.withdraw()
    }

    override fun onWithdrawFailed(errorMsg: String?) {
        if (mActivity.isDestroyed) return
        ToastUtils.showShort("未授权成功，提现失败")
    }

    inner class WithdrawClickHandler {
        fun onWithdrawClick() {
            // Goes on only when ClickUtils.isFastClick() returns true.
            if (!ClickUtils.isFastClick()) return
            Statistics.getInstance().onEvent(App.context, "1yuanpopup-withdraw")
            val config = AppConfigModel.mAppConfigBean
            // A null config or a false flag skips binding and withdraws at once.
            if (config?.isIs_show_zfb_sign_in == true) {
                withdrawHelper?.bindAlipay()
            } else {
                viewModel.withdraw()
            }
        }

        fun onCloseClick() {
            Statistics.getInstance().onEvent(App.context, "1yuanpopup-close")
            // The popup is dismissed before closeListener runs.
            dismiss()
            closeListener()
        }
    }

    companion object {

        /**
         * Lives in the companion, so every dialog instance shares one LoginViewModel, created on
         * first use.
         */
        private val viewModel: LoginViewModel by lazy { LoginViewModel() }

        @JvmStatic
        fun show(
            mActivity: Activity,
            withdrawResultListener: (String) -> Unit,
            closeListener: () -> Unit
        ) {
            // Caps the popup at the full screen width and height.
            XPopupBuilderFactory.builder(mActivity)
                .maxHeight(ScreenUtils.getScreenHeight(mActivity))
                .maxWidth(ScreenUtils.getScreenWidth(mActivity))
                .asCustom(TargetWithdrawDialog(mActivity, withdrawResultListener, closeListener)).show()
        }
    }
}
