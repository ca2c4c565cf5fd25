/*
 * Shows a popup for choosing between two payout types, keeps the choice in payType and reports it
 * through callback on confirm. The callback codes are 0 for cancel, 1 for the wx row and 2 for the
 * aLiPay row. Each button dismisses before it invokes the callback.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View

import androidx.databinding.DataBindingUtil

import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    activity: Activity, amount: Double, private val callback: ((Int) -> Unit)

) : CenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return com.common.withdraw.R.layout.dialog_withdraw_select_pay_type
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("DialogDebug", "onDestroy---")
    }

    /**
     * Starts at 2 to match the aLiPay row, which onCreate marks as selected at first.
     */
    var payType: Int = 2

    override fun onCreate() {
        super.onCreate()
        val dataBind =
            DataBindingUtil.bind<DialogWithdrawSelectPayTypeBinding>(popupImplView)
        dataBind?.run {
            tvCancel.setOnClickListener {
                dismiss()
                callback.invoke(0)
            }
            // Only the aLiPay check mark is set here; wxPayChecked keeps the visibility the layout
            // gives it until a row is tapped.
            aLiPayLayout.isSelected = true
            wxPayLayout.isSelected = false
            aLiPayChecked.visibility = View.VISIBLE
            // Each row click sets payType and flips both rows' selected state and check marks, so
            // after a tap only the tapped row appears chosen.
            aLiPayLayout.setOnClickListener {
                payType = 2
                aLiPayLayout.isSelected = true
                wxPayLayout.isSelected = false
                aLiPayChecked.visibility = View.VISIBLE
                wxPayChecked.visibility = View.GONE

            }
            wxPayLayout.setOnClickListener {
                payType = 1
                wxPayLayout.isSelected = true
                aLiPayLayout.isSelected = false
                wxPayChecked.visibility = View.VISIBLE
                aLiPayChecked.visibility = View.GONE
            }
            tvConfirm.setOnClickListener {
                // Any payType other than 2 is reported as 1.
                if (payType == 2) {
                    dismiss()
                    callback.invoke(2)

                } else {
                    dismiss()
                    callback.invoke(1)

                }
            }
        }
    }

    fun setChecked(isChecked: Boolean) {
    }

    override fun onDismiss() {
        super.onDismiss()
        Log.e("DialogDebug", "onDismiss---")


    }

}
