package ads

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView

/**
 * Stand-in for the ad SDK, which can't be had here: a banner slot shows a plain "广告" label, and
 * a reward video counts as watched as soon as the main thread is free.
 */
object AdSdk {
    fun showBanner(container: ViewGroup) {
        container.removeAllViews()
        container.addView(TextView(container.context).apply { text = "广告" })
    }

    fun playRewardVideo(onRewarded: () -> Unit) {
        Handler(Looper.getMainLooper()).post(onRewarded)
    }
}
