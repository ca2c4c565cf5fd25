package com.garrilix.common.net

import com.garrilix.common.bean.EwjlBean

/**
 * Stand-in for the app's backend, which can't be had here. It answers from its own state: the
 * target pay-out it was set to make, once, and the video tasks' progress by type.
 */
object AppServer {
    /** The 1-yuan target's amount; null when there is none to pay. */
    var targetMoney: String? = null
    var targetPaid = false
    val videoTasks = HashMap<String, EwjlBean>()

    /** Pays the target out: its amount, or null when there is none or it was paid already. */
    fun withdrawTarget(): String? {
        if (targetMoney == null || targetPaid) return null
        targetPaid = true
        return targetMoney
    }

    fun videoTaskProgress(type: String): EwjlBean? = videoTasks[type]
}
