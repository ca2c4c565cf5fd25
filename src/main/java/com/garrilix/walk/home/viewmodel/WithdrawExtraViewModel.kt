/*
 * Loads the video task's progress and publishes it as LiveData.
 */
package com.garrilix.walk.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrilix.common.bean.EwjlBean
import com.garrilix.common.net.AppServer

class WithdrawExtraViewModel : ViewModel() {
    /** The video task's progress, once loaded. */
    val ewjlData = MutableLiveData<EwjlBean>()

    /** Asks the backend for the progress of the video task of [type]. */
    fun loadData(type: String) {
        // A null answer leaves the previous value in place, so observers get nothing new. Setting
        // value must happen on the main thread.
        AppServer.videoTaskProgress(type)?.let { ewjlData.value = it }
    }
}
