/*
 * Writes, counts and removes events in the device calendar through the calendar content provider.
 * New events go only into one local calendar owned by the app, which calendarId creates the first
 * time it is needed and finds again afterwards by its account name. Lookups by title and deletion
 * cover all calendars. Every call needs the calendar read and write permissions.
 */
package com.garrilix.walk.utils.calendarutil

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract.ACCOUNT_TYPE_LOCAL
import android.provider.CalendarContract.CALLER_IS_SYNCADAPTER
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.util.Log
import java.util.TimeZone

/**
 * The app's events in the device calendar, kept in a local calendar of the app's own.
 */
object CalendarReminderUtils {
    private const val TAG = "CalendarReminder"
    /**
     * Used as the calendar's name, account name, owner and display name; findCalendarId matches on
     * the account name.
     */
    private const val ACCOUNT = "garrilix.walk"
    /**
     * Length of each event: DTEND is DTSTART plus 10 × 60,000 = 600,000 ms.
     */
    private const val EVENT_MINUTES = 10L

    /** The app's calendar, or -1 when there is none yet. */
    private fun findCalendarId(context: Context): Long =
        context.contentResolver.query(
            Calendars.CONTENT_URI, arrayOf(Calendars._ID), "${Calendars.ACCOUNT_NAME} = ?", arrayOf(ACCOUNT), null
        )?.use { if (it.moveToFirst()) it.getLong(0) else -1 } ?: -1

    /** The app's calendar, made on first use; -1 when the provider refuses it. */
    private fun calendarId(context: Context): Long {
        // An existing calendar is reused, so repeated inserts never create a second one.
        findCalendarId(context).let { if (it >= 0) return it }
        val values = ContentValues().apply {
            put(Calendars.NAME, ACCOUNT)
            put(Calendars.ACCOUNT_NAME, ACCOUNT)
            put(Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE_LOCAL)
            put(Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT)
            put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
            put(Calendars.OWNER_ACCOUNT, ACCOUNT)
        }
        // The provider accepts new calendars only from sync adapters, so the URI marks this caller
        // as one and names the account and its type.
        val uri = Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT)
            .appendQueryParameter(Calendars.ACCOUNT_TYPE, ACCOUNT_TYPE_LOCAL)
            .build()
        return context.contentResolver.insert(uri, values)?.let { ContentUris.parseId(it) } ?: -1
    }

    /**
     * Counts the matching events; a null cursor counts as 0.
     */
    private fun count(context: Context, selection: String, args: Array<String>): Int =
        context.contentResolver.query(Events.CONTENT_URI, arrayOf(Events._ID), selection, args, null)
            ?.use { it.count } ?: 0

    /** Adds an event at [startMillis] with a reminder [previousMinutes] before it. */
    fun insertCalendarEvent(context: Context, title: String, description: String, startMillis: Long, previousMinutes: Int) {
        val calendarId = calendarId(context)
        // Without a calendar the event is dropped silently.
        if (calendarId < 0) return
        val event = ContentValues().apply {
            put(Events.CALENDAR_ID, calendarId)
            put(Events.TITLE, title)
            put(Events.DESCRIPTION, description)
            put(Events.DTSTART, startMillis)
            put(Events.DTEND, startMillis + EVENT_MINUTES * 60_000)
            // The provider requires a time zone for timed events; the device's default zone is
            // used.
            put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(Events.HAS_ALARM, 1)
        }
        // A failed event insert stops here, before any reminder is written.
        val eventUri: Uri = context.contentResolver.insert(Events.CONTENT_URI, event) ?: return
        val reminder = ContentValues().apply {
            // The reminder refers to the new event's id, which only the event insert returns; this
            // is why the event is written first.
            put(Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            put(Reminders.MINUTES, previousMinutes)
            put(Reminders.METHOD, Reminders.METHOD_ALERT)
        }
        context.contentResolver.insert(Reminders.CONTENT_URI, reminder)
    }

    /**
     * Matches the title in any calendar, not only the app's own.
     */
    fun hasCalendarTitle(context: Context, title: String): Boolean =
        count(context, "${Events.TITLE} = ?", arrayOf(title)) > 0

    fun hasCalendarEvent(context: Context, title: String, description: String): Boolean =
        count(context, "${Events.TITLE} = ? AND ${Events.DESCRIPTION} = ?", arrayOf(title, description)) > 0

    /** True when the app's calendar holds an event with a reminder. */
    fun isReminderScheduled(context: Context): Boolean {
        // Looks the calendar up without creating it, so this check never adds a calendar.
        val calendarId = findCalendarId(context)
        return calendarId >= 0 &&
            count(context, "${Events.CALENDAR_ID} = ? AND ${Events.HAS_ALARM} = 1", arrayOf(calendarId.toString())) > 0
    }

    /** Logs the start of each event titled [title]. */
    fun logReminder(context: Context, title: String) {
        context.contentResolver.query(
            Events.CONTENT_URI, arrayOf(Events.DTSTART), "${Events.TITLE} = ?", arrayOf(title), null
        )?.use { while (it.moveToNext()) Log.d(TAG, "$title at ${it.getLong(0)}") }
    }

    /** Removes every event titled [title], with its reminders. */
    fun deleteCalendarEvent(context: Context, title: String) {
        // Matches by title in every calendar the app may write to, not only its own.
        context.contentResolver.delete(Events.CONTENT_URI, "${Events.TITLE} = ?", arrayOf(title))
    }
}
