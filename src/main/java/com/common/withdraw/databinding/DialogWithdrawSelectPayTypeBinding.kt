/*
 * Holds the pay-type dialog's views, found once by id on construction. There is a clickable row
 * for each pay type, the check image shown for each, and the cancel and confirm buttons.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.common.withdraw.R

/** Binding of layout dialog_withdraw_select_pay_type, written by hand as data binding would generate it. */
class DialogWithdrawSelectPayTypeBinding(root: View) : ViewDataBinding(root) {
    val tvCancel: TextView = root.findViewById(R.id.tvCancel)
    val tvConfirm: TextView = root.findViewById(R.id.tvConfirm)
    val aLiPayLayout: View = root.findViewById(R.id.aLiPayLayout)
    val wxPayLayout: View = root.findViewById(R.id.wxPayLayout)
    val aLiPayChecked: ImageView = root.findViewById(R.id.aLiPayChecked)
    val wxPayChecked: ImageView = root.findViewById(R.id.wxPayChecked)
}
