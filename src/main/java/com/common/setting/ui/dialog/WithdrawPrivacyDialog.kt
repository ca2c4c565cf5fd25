/*
 * Shows a centered popup that confirms withdrawing privacy consent, with a subtitle that includes
 * the app name from string resources. Only tvCancel reports back, through confirmCallback.
 */
package com.common.setting.ui.dialog

import android.content.Context
import android.widget.TextView

import com.common.setting.R
import com.hjq.shape.view.ShapeTextView
import com.lxj.xpopup.core.CenterPopupView

/**
 * 隐私协议撤回弹窗
 */
class WithdrawPrivacyDialog(
    context: Context, private val confirmCallback: ((Boolean) -> Unit)
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_confirm
    }

    /**
     * Both size overrides return 0, so this class sets no explicit pixel size for either
     * dimension.
     */
    override fun getPopupHeight(): Int {
        return 0
    }

    override fun getPopupWidth(): Int {
        return 0
    }

    override fun onCreate() {
        super.onCreate()
        val tv_sub_title = findViewById<TextView>(R.id.tv_sub_title)
        tv_sub_title.text =
            "如您撤回隐私协议，将无法体验\n ${context.getString(R.string.app_name)}的全部功能"
        val tvCancel = findViewById<ShapeTextView>(R.id.tvCancel)
        // tvCancel passes true to confirmCallback before dismissing; tvConfirm below only
        // dismisses, so the caller hears nothing from it.
        tvCancel.setOnClickListener {
            confirmCallback(true)
            dismiss()
        }
        val tvConfirm = findViewById<ShapeTextView>(R.id.tvConfirm)
        tvConfirm.setOnClickListener {
            dismiss()
        }
    }
}
