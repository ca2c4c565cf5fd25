/*
 * Holds the sign-in dialog's views and turns two settable values into view state: the click
 * handler and the video flag for today.
 */
package com.garrilix.walk.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.walk.R
import com.garrilix.walk.dialog.NewerSignInDialog

/** Binding of layout dialog_newer_sign_in, written by hand as data binding would generate it. */
class DialogNewerSignInBinding(root: View) : ViewDataBinding(root) {
    val adContainer: FrameLayout = root.findViewById(R.id.adContainer)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val calendarSwitch: Switch = root.findViewById(R.id.calendarSwitch)
    val switchText: TextView = root.findViewById(R.id.switchText)
    val btnAction: TextView = root.findViewById(R.id.btnAction)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    /**
     * Each assignment rewires the close and action buttons to the new handler. Assigning null
     * leaves listeners in place that do nothing.
     */
    var handler: NewerSignInDialog.SignInClickHandler? = null
        set(value) {
            field = value
            root.findViewById<View>(R.id.btnClose).setOnClickListener { value?.onCloseClick() }
            btnAction.setOnClickListener { value?.onWithdrawClick() }
        }

    /** When 1, today's sign-in goes through a video: the action button shows a play mark. */
    var jlspNum: Int = 0
        set(value) {
            field = value
            // Only the start side gets a drawable; the other three sides are cleared. Any value
            // other than 1 clears the start side too.
            btnAction.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (value == 1) android.R.drawable.ic_media_play else 0, 0, 0, 0
            )
        }
}
