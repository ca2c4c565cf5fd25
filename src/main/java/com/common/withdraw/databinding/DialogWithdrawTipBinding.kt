/*
 * Holds the tip dialog's title, content, icon and cancel button, each found once by id when the
 * binding is built; a missing id fails construction.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.common.withdraw.R

/** Binding of layout dialog_withdraw_tip, written by hand as data binding would generate it. */
class DialogWithdrawTipBinding(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvContent: TextView = root.findViewById(R.id.tvContent)
    val icon: ImageView = root.findViewById(R.id.icon)
    val tvCancel: TextView = root.findViewById(R.id.tvCancel)
}
