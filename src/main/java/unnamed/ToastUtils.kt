/*
 * Shows short toasts on the application context, so no Activity is needed.
 */
package unnamed

import android.widget.Toast
import com.garrilix.common.app.CommonApp

object ToastUtils {
    @JvmStatic
    fun showShort(text: CharSequence) {
        Toast.makeText(CommonApp.context, text, Toast.LENGTH_SHORT).show()
    }
}
