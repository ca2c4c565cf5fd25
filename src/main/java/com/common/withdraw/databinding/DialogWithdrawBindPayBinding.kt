/*
 * Holds the bind-pay dialog's views, each found once by id when the binding is built. Every field
 * is non-null, so a layout lacking one of these ids makes construction fail.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.common.withdraw.R

/** Binding of layout dialog_withdraw_bind_pay, written by hand as data binding would generate it. */
class DialogWithdrawBindPayBinding(root: View) : ViewDataBinding(root) {
    val icon: ImageView = root.findViewById(R.id.icon)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val tvCancel: TextView = root.findViewById(R.id.tvCancel)
    val tvConfirm: TextView = root.findViewById(R.id.tvConfirm)
}
