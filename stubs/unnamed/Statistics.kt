package unnamed

import android.content.Context
import android.util.Log

/** Stand-in for the analytics service, which can't be had here: each event is only logged. */
class Statistics private constructor() {
    fun onEvent(context: Context, eventId: String) {
        Log.i(TAG, eventId)
    }

    companion object {
        const val TAG = "Statistics"
        private val instance = Statistics()

        @JvmStatic
        fun getInstance(): Statistics = instance
    }
}
