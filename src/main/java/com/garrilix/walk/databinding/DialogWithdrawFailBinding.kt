/*
 * Holds the withdraw-failure dialog's ad container, title and message, and sends the retry and
 * confirm clicks to the handler assigned last.
 */
package com.garrilix.walk.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garrilix.walk.R
import com.garrilix.walk.dialog.WithdrawFailDialog

/** Binding of layout dialog_withdraw_fail, written by hand as data binding would generate it. */
class DialogWithdrawFailBinding(root: View) : ViewDataBinding(root) {
    val adContainer: FrameLayout = root.findViewById(R.id.adContainer)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val messageText: TextView = root.findViewById(R.id.messageText)
    var handler: WithdrawFailDialog.WithdrawFailClickHandler? = null
        set(value) {
            field = value
            // Both listeners capture the assigned value, so a later null assignment makes the
            // retry and confirm buttons do nothing.
            root.findViewById<View>(R.id.btnRetry).setOnClickListener { value?.onRetry() }
            root.findViewById<View>(R.id.btnConfirm).setOnClickListener { value?.onConfirm() }
        }
}
