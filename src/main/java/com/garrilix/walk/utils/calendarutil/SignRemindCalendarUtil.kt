/*
 * Adds or removes a week of calendar reminders once calendar permissions are in place.
 * requestCalendarPermission checks both calendar permissions; when they are granted,
 * updateCalendarReminders runs on an io thread and picks adding or removing based on
 * CalendarReminderUtils.isReminderScheduled. That choice starts a second Observable through
 * scheduleReminders or removeReminders. The results come back on the main thread, where they call
 * callBack with 1, post SignCalendarRemindEvent(false) or show a permission toast. Missing
 * permission reports 0 through callBack instead.
 */
package com.garrilix.walk.utils.calendarutil

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.garrilix.common.bean.SignCalendarRemindEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import unnamed.DateFormatUtils
import unnamed.ToastUtils

class SignRemindCalendarUtil {

    /**
     * Result listener: 1 after reminders are saved, 0 when a calendar permission is missing. The
     * default does nothing, so setCallBack must come before requestCalendarPermission for either
     * code to be seen.
     */
    private var callBack: (Int) -> Unit = {}

    companion object {
        /**
         * Starts from the current instant in the default time zone and overwrites the fields. The
         * month is zero-based as Calendar expects, and seconds and milliseconds are zeroed so the
         * trigger lands on the exact minute: (2024, 2, 7, 9, 30) gives 7 March 2024 09:30:00.000.
         */
        fun toTimeMillis(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long {
            Calendar.getInstance().apply {
                this[Calendar.YEAR] = year
                this[Calendar.MONTH] = month
                this[Calendar.DAY_OF_MONTH] = day
                this[Calendar.HOUR_OF_DAY] = hour
                this[Calendar.MINUTE] = minute
                this[Calendar.SECOND] = 0
                this[Calendar.MILLISECOND] = 0
            }.let {
                return it.timeInMillis
            }
        }

        /**
         * Returns false as soon as either of the two titles already exists in the calendar, so
         * true means neither is present.
         */
        fun needsReminder(mContext: Context): Boolean {
            val calendarTitle="【雨霖漫旅】🧧可以登录提现啦~最高5元，看你能提多少"
            val warningTitle="【雨霖漫旅】⚠️紧急提醒，您有金额未提现，将在24时失效！"
            return !CalendarReminderUtils.hasCalendarTitle(
                mContext.applicationContext,
                calendarTitle) && !CalendarReminderUtils.hasCalendarTitle(
                mContext.applicationContext,
                warningTitle)
        }

        /**
         * Runs on the io thread started by scheduleReminders. It inserts two events per day for
         * seven days, fourteen in all, then emits one Boolean and never calls onComplete.
         */
        private fun addCalendarEvents(
            context: Context,
            e: ObservableEmitter<Boolean>
        ) {
            val calendarTitle = "【雨霖漫旅】🧧可以登录提现啦~最高5元，看你能提多少"
            val warningTitle = "【雨霖漫旅】⚠️紧急提醒，您有金额未提现，将在24时失效！"
            CalendarReminderUtils.logReminder(context, calendarTitle)
            CalendarReminderUtils.logReminder(context, warningTitle)
            // The date is an eight-digit yyyyMMdd string, and adding i to its integer value steps
            // the day digits: 20240305 + 2 gives 20240307.
            val daily = DateFormatUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd")
            val dates = Array(7) { "" }
            for (i in 0 until 7) {
                dates[i] = (daily.toInt() + i).toString()
            }
            // One reminder at 9:30 and one at 20:30 for each of the next seven days
            for (i in 0 until 7) {
                val date = dates[i]
                // Splits the eight digits back into fields and subtracts 1 to get Calendar's
                // zero-based month: "20240307" gives 2024, 2, 7.
                val year = date.substring(0, 4).toInt()
                val month = date.substring(4, 6).toInt() - 1
                val day = date.substring(6, 8).toInt()
                val morningTrigger = toTimeMillis(year, month, day, 9, 30)
                val nightTrigger = toTimeMillis(year, month, day, 20, 30)
                // Both events share one description and differ only in title and trigger time.
                CalendarReminderUtils.insertCalendarEvent(context, calendarTitle, "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://app.example/index.html", morningTrigger, 0)
                CalendarReminderUtils.insertCalendarEvent(context, warningTitle, "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://app.example/index.html", nightTrigger, 0)
            }
            // The check matches on title and description, so one matching event per title is
            // enough to emit true.
            e.onNext(CalendarReminderUtils.hasCalendarEvent(context.applicationContext, calendarTitle, "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://app.example/index.html")
                    && CalendarReminderUtils.hasCalendarEvent(context.applicationContext, warningTitle, "您有金额未提现，将在24时失效！赶快点击链接进入App提现 https://app.example/index.html"))
        }
        /**
         * Runs on the io thread started by removeReminders and deletes events by title alone,
         * whatever their dates.
         */
        private fun removeCalendarEvents(
            context: Context,
            e: ObservableEmitter<Boolean>
        ) {
            val calendarTitle = "【雨霖漫旅】🧧可以登录提现啦~最高5元，看你能提多少"
            val warningTitle = "【雨霖漫旅】⚠️紧急提醒，您有金额未提现，将在24时失效！"
            CalendarReminderUtils.logReminder(context, calendarTitle)
            CalendarReminderUtils.logReminder(context, warningTitle)
            CalendarReminderUtils.deleteCalendarEvent(context, calendarTitle)
            CalendarReminderUtils.deleteCalendarEvent(context, warningTitle)
            // True only when no reminder is scheduled and the morning title is gone from the
            // calendar.
            e.onNext(!CalendarReminderUtils.isReminderScheduled(context.applicationContext)
                    && !CalendarReminderUtils.hasCalendarTitle(context.applicationContext, calendarTitle))
        }

        /**
         * Main-thread handler for the result of scheduleReminders. Success reports 1 to callBack,
         * and failure shows the permission toast.
         */
        private fun onCalendarSaved(util: SignRemindCalendarUtil, context: Context, saved: Boolean) {
            if (saved) {
                util.callBack(1)
            } else {
                util.showCalendarPermissionTip(context)
            }
        }

        /**
         * On success, posts SignCalendarRemindEvent(false) on the default EventBus so subscribers
         * learn reminders are off. callBack is not called on this path.
         */
        private fun onRemindersRemoved(util: SignRemindCalendarUtil, context: Context, removed: Boolean) {
            if (removed) {
                EventBus.getDefault().post(SignCalendarRemindEvent(false))
            } else {
                util.showCalendarPermissionTip(context)
            }
        }

        /**
         * Only failure acts here, because success is reported by the nested add and remove
         * handlers.
         */
        private fun onPermissionResult(util: SignRemindCalendarUtil, activity: Activity, updated: Boolean) {
            if (!updated) {
                util.showCalendarPermissionTip(activity)
            }
        }

        private fun updateCalendarReminders(
            enable: Boolean,
            activity: Activity,
            util: SignRemindCalendarUtil,
            e: ObservableEmitter<Boolean>
        ) {
            // Adding acts only when no reminder is scheduled, removing only when one is. A reminder
            // already scheduled needs no adding; nothing to remove emits false, and
            // onPermissionResult turns that into the permission tip.
            if (enable) {
                // scheduleReminders starts its own Observable, so the true emitted next means the
                // work was started, not that the events exist yet.
                if (!CalendarReminderUtils.isReminderScheduled(activity)) {
                    util.scheduleReminders(activity)
                    e.onNext(true)
                } else {
                    e.onNext(true)
                }
            } else {
                // Removal follows the same pattern: removeReminders runs asynchronously, and its
                // outcome reaches onRemindersRemoved separately.
                if (CalendarReminderUtils.isReminderScheduled(activity)) {
                    util.removeReminders(activity)
                    e.onNext(true)
                } else {
                    e.onNext(false)
                }
            }
        }

    }

    private fun showCalendarPermissionTip(context: Context) {
        ToastUtils.showShort("请前往设置打开日历权限，否则将无法设置签到提现提醒。")
    }

    @SuppressLint("CheckResult")
    private fun removeReminders(context: Context?) {
        // A null context returns with nothing emitted and no callback or toast.
        if (context == null) return
        Observable.create<Boolean> { e -> removeCalendarEvents(context, e) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { removed -> onRemindersRemoved(this, context, removed) }
    }

    @SuppressLint("CheckResult")
    private fun scheduleReminders(context: Context) {
        Observable.create<Boolean> { e -> addCalendarEvents(context, e) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { saved -> onCalendarSaved(this, context, saved) }
    }

    /**
     * Public entry point, where enable chooses between adding and removing. A RuntimeException
     * from either permission check is printed, and the method returns with no callback.
     */
    @SuppressLint("CheckResult")
    fun requestCalendarPermission(mContext: Activity, enable: Boolean) {
        val permissionCheck = try {
            ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CALENDAR)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        val permissionCheck2 = try {
            ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALENDAR)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return
        }
        // Both WRITE_CALENDAR and READ_CALENDAR must be granted; if either is missing, the method
        // takes the callBack(0) path.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
            Observable.create<Boolean> { e -> updateCalendarReminders(enable, mContext, this, e) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updated -> onPermissionResult(this, mContext, updated) }
        } else {
            // Only reports 0. No permission request is made here, so asking the system is left to
            // the listener.
            callBack(0)
        }
    }

    /**
     * Replaces any earlier listener, so only the last one set receives results.
     */
    fun setCallBack(value: (Int) -> Unit) {
        callBack = value
    }
}
