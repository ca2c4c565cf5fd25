/*
 * Plain data holders for ad slots, reward videos, calendar results, sign-in days and the withdraw
 * video task, passed between the network layer, the dialogs and the adapters.
 */
package com.garrilix.common.bean

/** A bottom ad slot: shown when [isShow]; [position] names the slot. */
class BottomADParam(val isShow: Boolean, val position: String, val adId: String)

/** A request for a reward video; [position] comes back as the type of the SignInEvent. */
class RewardVideoParam {
    var taskId: String = ""
    var did: String = ""
    var position: Int = 0
    var type: Int = 0
}

/** The reminders were added to (true) or removed from (false) the calendar. */
class SignCalendarRemindEvent(val result: Boolean)

/** The home screen's sign-in data: one entry a day. */
class SignInDataHomeBean {
    var daily_gold: List<DailyGold>? = null
    var bind_zfb: Boolean = false

    class DailyGold {
        var is_today: Boolean = false
        /**
         * The value 1 marks the day as signed in; the adapter treats every other value as not
         * signed.
         */
        var is_signed: Int = 0
        /**
         * Only the value 1 switches the sign-in action button to its play mark.
         */
        var jlsp_num: Int = 0
        var bind_zfb: Boolean = false
    }
}

/** The video task's progress; either count may be missing. */
class EwjlBean(val needNum: Int?, val finishNum: Int?)

/** One row of the video task: [status] 2 done, 1 next, 0 to come. */
class WithdrawExtraProgressBean {
    var text: String? = null
    var status: Int = 0
}

/** A pay-out's result. */
class WithdrawResultBean(val money: String?)
