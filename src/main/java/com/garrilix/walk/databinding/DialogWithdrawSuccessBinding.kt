/*
 * Holds the withdraw-success dialog's views: the ad container, card container, title, icon,
 * success and amount texts, and the action image that confirms.
 */
package com.garrilix.walk.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garrilix.walk.R
import com.garrilix.walk.dialog.WithdrawSuccessDialog

/** Binding of layout dialog_withdraw_success, written by hand as data binding would generate it. */
class DialogWithdrawSuccessBinding(root: View) : ViewDataBinding(root) {
    val adContainer: FrameLayout = root.findViewById(R.id.adContainer)
    val container: View = root.findViewById(R.id.container)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val iconView: ImageView = root.findViewById(R.id.iconView)
    val successText: TextView = root.findViewById(R.id.successText)
    val amountText: TextView = root.findViewById(R.id.amountText)
    val actionButton: ImageView = root.findViewById(R.id.actionButton)
    var handler: WithdrawSuccessDialog.WithdrawSuccessClickHandler? = null
        set(value) {
            field = value
            // The action image confirms and the close button cancels. Both listeners are replaced
            // on every assignment, and a null handler turns them into no-ops.
            actionButton.setOnClickListener { value?.onConfirm() }
            root.findViewById<View>(R.id.btnClose).setOnClickListener { value?.onCancel() }
        }
}
