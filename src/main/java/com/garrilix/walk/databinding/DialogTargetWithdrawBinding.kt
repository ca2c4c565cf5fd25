/*
 * Holds the target-withdraw dialog's amount text and withdraw button, and routes the withdraw and
 * close clicks to whichever handler was assigned last.
 */
package com.garrilix.walk.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garrilix.walk.R
import com.garrilix.walk.dialog.TargetWithdrawDialog

/** Binding of layout dialog_target_withdraw, written by hand as data binding would generate it. */
class DialogTargetWithdrawBinding(root: View) : ViewDataBinding(root) {
    val tvMoney: TextView = root.findViewById(R.id.tvMoney)
    val btnWithdraw: TextView = root.findViewById(R.id.btnWithdraw)
    var handler: TargetWithdrawDialog.WithdrawClickHandler? = null
        set(value) {
            field = value
            // The close button is looked up only here, so it is not kept as a field.
            btnWithdraw.setOnClickListener { value?.onWithdrawClick() }
            root.findViewById<View>(R.id.btnClose).setOnClickListener { value?.onCloseClick() }
        }
}
