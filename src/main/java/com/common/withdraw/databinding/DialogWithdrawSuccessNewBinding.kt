/*
 * Holds the views of the new success dialog, found once by id when the binding is built. These are
 * the money and detail texts, a notice, and the cancel, close and confirm controls.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.common.withdraw.R

/** Binding of layout dialog_withdraw_success_new, written by hand as data binding would generate it. */
class DialogWithdrawSuccessNewBinding(root: View) : ViewDataBinding(root) {
    val moneyTv: TextView = root.findViewById(R.id.moneyTv)
    val detailTv: TextView = root.findViewById(R.id.detailTv)
    val tvNotice: TextView = root.findViewById(R.id.tvNotice)
    val tvCancel: TextView = root.findViewById(R.id.tvCancel)
    val btnClose: ImageView = root.findViewById(R.id.btnClose)
    val tvConfirm: TextView = root.findViewById(R.id.tvConfirm)
}
