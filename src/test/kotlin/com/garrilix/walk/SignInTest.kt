/*
 * Robolectric tests of the new-user sign-in popup and the withdraw-success popup. Each test shows
 * a NewerSignInDialog on a fresh Activity, with recording callbacks and a launcher that only
 * records permission requests. It then taps the popup's views and checks the callbacks, the
 * statistics logs, the toasts, and the events and reminders written to the registered calendar
 * provider. setUp must run first: it logs a user in, makes RxJava's io work run inline and
 * installs the provider.
 */
package com.garrilix.walk

import android.Manifest
import android.app.Activity
import android.provider.CalendarContract
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Switch
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarProviderStub
import com.garrilix.common.bean.SignInDataHomeBean
import com.garrilix.walk.dialog.NewerSignInDialog
import com.garrilix.walk.dialog.WithdrawSuccessDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.UserManager
import unnamed.XPopupBuilderFactory
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Every day the dialog hands to its sign-in callback, in the order received.
     */
    private val signedIn = mutableListOf<SignInDataHomeBean.DailyGold>()
    private var cancelled = 0
    /**
     * Each permission request the dialog made, exactly as passed to the launcher.
     */
    private val asked = mutableListOf<List<String>>()
    private val launcher = object : ActivityResultLauncher<Array<String>>() {
        // Records the request; no result is ever delivered back to the dialog.
        override fun launch(input: Array<String>, options: ActivityOptionsCompat?) {
            asked += input.toList()
        }
        override fun unregister() {}
        override fun getContract(): ActivityResultContract<Array<String>, *> =
            ActivityResultContracts.RequestMultiplePermissions()
    }
    private lateinit var activity: Activity

    /** Seven days, the 3rd of them today. */
    private fun week(todaySigned: Int = 0, jlspNum: Int = 0) = SignInDataHomeBean().apply {
        // Only the outer bean gets bind_zfb; the days keep their default of false.
        bind_zfb = true
        daily_gold = List(7) { day ->
            SignInDataHomeBean.DailyGold().apply {
                is_today = day == 2
                // The first two days are signed, the 3rd takes todaySigned, and the last four are
                // still open.
                is_signed = if (day < 2) 1 else if (day == 2) todaySigned else 0
                if (is_today) jlsp_num = jlspNum
            }
        }
    }

    private fun show(data: SignInDataHomeBean = week()): NewerSignInDialog {
        // Each dialog shown adds to signedIn or to cancelled through these lambdas, so the counts
        // build up across one test.
        val dialog = NewerSignInDialog(activity, data, launcher, { signedIn += it }, { cancelled++ })
        XPopupBuilderFactory.builder(activity).asCustom(dialog).show()
        // Lets the popup finish showing before the caller touches its views.
        idle()
        return dialog
    }

    /**
     * Returns the DTSTART of every event in ascending order, so each day's morning event comes
     * before its evening one.
     */
    private fun events() = activity.contentResolver.query(
        CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events.DTSTART), null, null,
        CalendarContract.Events.DTSTART
    )!!.use { c -> List(c.count) { c.moveToNext(); c.getLong(0) } }

    private fun reminders() =
        activity.contentResolver.query(CalendarContract.Reminders.CONTENT_URI, null, null, null, null)!!.use { it.count }

    @Before
    fun setUp() {
        UserManager.token = "user"
        // io work then runs on the calling thread, so its results are in before the next
        // assertion.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Calendar calls made through the resolver by the code under test reach
        // CalendarProviderStub.
        Robolectric.setupContentProvider(CalendarProviderStub::class.java, CalendarContract.AUTHORITY)
        activity = newActivity()
    }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun withdrawSignsTodayIn() {
        val dialog = show()
        val title = dialog.findViewById<android.widget.TextView>(R.id.titleText).text as Spanned
        assertEquals("登录7日领32", title.toString())
        // Index 5 is the first digit of 32 in this 7-character title, so only the amount carries
        // the size span.
        assertEquals(5, title.getSpanStart(title.getSpans(0, title.length, AbsoluteSizeSpan::class.java).single()))
        assertEquals(7, dialog.findViewById<RecyclerView>(R.id.recyclerView).childCount)
        assertTrue(logged("signpopup-show"))
        dialog.tap(R.id.btnAction)
        // One tap dismisses the popup and hands over today's day. The test expects bind_zfb to be
        // true on that day, although week set it only on the outer bean.
        assertFalse(dialog.isShowing)
        assertTrue(signedIn.single().is_today)
        assertTrue(signedIn.single().bind_zfb)
    }

    @Test
    fun videoCloseSignedAndLoggedOutBranches() {
        val video = show(week(jlspNum = 1))
        // Clicked without idling: the popup is already gone, but today's day arrives only once the
        // queued work runs.
        video.findViewById<View>(R.id.btnAction).performClick()
        assertFalse(video.isShowing)
        assertTrue(signedIn.isEmpty())
        idle()
        assertTrue(signedIn.single().is_today)

        val closed = show()
        closed.tap(R.id.btnClose)
        // Closing logs signpopup-close and runs the cancel callback exactly once.
        assertTrue(logged("signpopup-close"))
        assertFalse(closed.isShowing)
        assertEquals(1, cancelled)
        val second = show(week(jlspNum = 1))
        // tap idles, so the video path completes and signedIn reaches two days.
        second.tap(R.id.btnAction)
        assertEquals(2, signedIn.size)

        // A single day that is not today: the action does nothing and the popup stays open.
        val noToday = show(SignInDataHomeBean().apply { daily_gold = listOf(SignInDataHomeBean.DailyGold()) })
        noToday.tap(R.id.btnAction)
        assertTrue(noToday.isShowing)
        val signed = show(week(todaySigned = 1))
        signed.tap(R.id.btnAction)
        assertTrue(signed.isShowing)
        // Logged out: the action is ignored, so signedIn still holds two days.
        UserManager.token = null
        val loggedOut = show()
        loggedOut.tap(R.id.btnAction)
        assertTrue(loggedOut.isShowing)
        assertEquals(2, signedIn.size)
    }

    @Test
    fun calendarSwitchAddsThenRemovesTheReminders() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        val dialog = show()
        // The switch starts off while the calendar holds no reminders.
        assertEquals("关", dialog.text(R.id.switchText))
        dialog.tap(R.id.calendarSwitch)
        val starts = events()
        // Two events a day for seven days, each with one reminder.
        assertEquals(14, starts.size)
        assertEquals(14, reminders())
        val day = Calendar.getInstance()
        // The pairs fall on consecutive days starting today, at 09:30 and 20:30.
        starts.chunked(2).forEach { (morning, night) ->
            assertEquals(day[Calendar.DAY_OF_YEAR] to "09:30", at(morning))
            assertEquals(day[Calendar.DAY_OF_YEAR] to "20:30", at(night))
            day.add(Calendar.DAY_OF_YEAR, 1)
        }
        assertTrue(dialog.findViewById<Switch>(R.id.calendarSwitch).isChecked)
        assertEquals("开", dialog.text(R.id.switchText))
        assertEquals("已成功添加至日历", ShadowToast.getTextOfLatestToast())

        val again = show()
        // A new popup reads the calendar and starts switched on.
        assertTrue(again.findViewById<Switch>(R.id.calendarSwitch).isChecked)
        again.tap(R.id.calendarSwitch)
        // The tap opens a confirm popup; cancelling it keeps all 14 events and leaves the text at
        // 开.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        idle()
        assertEquals(14, events().size)
        assertEquals("开", again.text(R.id.switchText))
        again.tap(R.id.calendarSwitch)
        // Confirming removes every event and reminder and turns the switch off.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        idle()
        assertEquals(0, events().size)
        assertEquals(0, reminders())
        assertFalse(again.findViewById<Switch>(R.id.calendarSwitch).isChecked)
        assertEquals("关", again.text(R.id.switchText))
        assertEquals("已从日历中删除", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Turns millis into the day of year and HH:mm in the default zone; for example, 9:05 gives
     * 09:05.
     */
    private fun at(millis: Long) = Calendar.getInstance().run {
        timeInMillis = millis
        this[Calendar.DAY_OF_YEAR] to "%02d:%02d".format(this[Calendar.HOUR_OF_DAY], this[Calendar.MINUTE])
    }

    @Test
    fun withoutPermissionAskedAndSuccessPopupChecksTheCalendar() {
        show().tap(R.id.calendarSwitch)
        // Without the grants, exactly one request is made, WRITE before READ, and nothing is
        // written to the calendar.
        assertEquals(listOf(listOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)), asked)
        assertEquals(0, events().size)

        val closes = mutableListOf<Boolean>()
        fun confirmSuccess() {
            // Shows the success popup and taps its action image; the close callback records its
            // flag.
            WithdrawSuccessDialog.show(activity, "1", 0, 2) { closes += it }
            idle()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionButton).performClick()
        }
        confirmSuccess()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        show().tap(R.id.calendarSwitch)
        confirmSuccess()
        // The flag is true while no reminder exists and false once the switch has added the
        // reminders.
        assertEquals(listOf(true, false), closes)
    }
}
