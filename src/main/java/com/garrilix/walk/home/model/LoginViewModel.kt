/*
 * Publishes the target withdrawal's result as LiveData for the screen to observe.
 */
package com.garrilix.walk.home.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.WithdrawResultBean
import com.garrilix.common.net.AppServer

class LoginViewModel : ViewModel() {
    /** The pay-out's result; null when the backend did not pay. */
    val withdrawResult = MutableLiveData<WithdrawResultBean?>()

    /** Asks the backend to pay the target out. */
    fun withdraw() {
        // The value is set directly on the calling thread, so withdraw must be called on the main
        // thread; a null answer publishes null.
        withdrawResult.value = AppServer.withdrawTarget()?.let { WithdrawResultBean(it) }
    }
}
