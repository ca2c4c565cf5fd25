package unnamed

import android.app.Activity

/**
 * Stand-in for the Alipay authorisation, a sign-in service that can't be had here: it tells the
 * view whether the user granted it, which is [granted] (a test or the example sets it).
 */
class WithdrawHelper(activity: Activity, private val view: WithdrawView) {
    fun bindAlipay() {
        if (granted) view.onAlipayBound() else view.onWithdrawFailed("not authorised")
    }

    companion object {
        var granted = false
    }
}
