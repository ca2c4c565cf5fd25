/*
 * Helpers that let Robolectric tests drive popups the way a screen would. Each action is followed
 * by running the main looper, so showing, dismissal and posted work all finish before the test
 * checks state.
 */
package com.garrilix.walk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import unnamed.Statistics

/** What a screen does with a popup: shows it on an Activity, taps its views, reads them. */
fun newActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun <T : BasePopupView> T.open(): T = apply { show(); idle() }

fun BasePopupView.tap(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

fun BasePopupView.text(id: Int): String = findViewById<TextView>(id).text.toString()

/**
 * A popup without a dialog yet counts as not showing.
 */
val BasePopupView.isShowing get() = dialog?.isShowing == true

/**
 * Matches whole log messages logged under Statistics.TAG.
 */
fun logged(event: String) = ShadowLog.getLogsForTag(Statistics.TAG).any { it.msg == event }

/** The popup that a screen's show() put up last. */
fun latestPopup(): BasePopupView =
    ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as BasePopupView
