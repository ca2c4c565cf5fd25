/*
 * Drives WithdrawSelectPayTypeDialog under Robolectric the way a user would. It shows the popup on
 * a bare Activity, runs the main looper, then clicks the wx row and confirm, so the lambda
 * receives the chosen type.
 */
import android.app.Activity
import android.os.Looper
import android.view.View
import com.common.withdraw.R
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A withdraw screen's part: shows the pay-type popup, picks 微信, confirms and prints the answer. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val popup = WithdrawSelectPayTypeDialog(activity, 0.3) { println("pay type chosen: $it (1 = 微信, 2 = 支付宝)") }
        popup.show()
        // Runs the queued main-looper work so the popup finishes showing and findViewById can
        // reach its views.
        shadowOf(Looper.getMainLooper()).idle()
        popup.findViewById<View>(R.id.wxPayLayout).performClick()
        popup.findViewById<View>(R.id.tvConfirm).performClick()
    }
}
