/*
 * Extends the library's centred popup with two ad helpers for subclasses to call. One fills a
 * container with a banner; the other plays a reward video and announces its end on the event bus.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import ads.AdSdk
import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.event.SignInEvent
import com.lxj.xpopup.core.CenterPopupView
import org.greenrobot.eventbus.EventBus

/**
 * The app's centred popup: a bottom ad slot and the reward video.
 */
@SuppressLint("ViewConstructor")
open class BaseCenterPopup(activity: Activity, cancelCallback: (() -> Unit)? = null) : CenterPopupView(activity) {

    fun loadBottomAd(container: ViewGroup?, param: BottomADParam) {
        // Nothing is shown when the slot is switched off or no container was given.
        if (param.isShow && container != null) AdSdk.showBanner(container)
    }

    /** Plays the reward video; once it is watched, a SignInEvent of type [RewardVideoParam.position] is posted. */
    fun sendRewardVideoParam(param: RewardVideoParam) {
        // param.position is read when the video ends, not when this method is called, so a change
        // made in between is what gets posted.
        AdSdk.playRewardVideo { EventBus.getDefault().post(SignInEvent(param.position)) }
    }
}
