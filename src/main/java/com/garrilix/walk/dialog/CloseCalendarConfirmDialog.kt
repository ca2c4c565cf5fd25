/*
 * Shows a confirm popup: its cancel button only closes it, while its confirm button closes it and
 * then runs the supplied callback.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.garrilix.walk.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Asks before the sign-in reminders are taken out of the calendar; [onConfirm] runs when agreed.
 */
@SuppressLint("ViewConstructor")
class CloseCalendarConfirmDialog(
    activity: Activity, private val onConfirm: () -> Unit
) : CenterPopupView(activity) {
    override fun getImplLayoutId(): Int = R.layout.dialog_close_calendar_confirm

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvConfirm).setOnClickListener {
            // The popup starts closing first, then onConfirm runs. The cancel button never reaches
            // onConfirm.
            dismiss()
            onConfirm()
        }
    }
}
