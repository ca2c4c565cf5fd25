/*
 * Gives every caller a fresh XPopup.Builder for the given context.
 */
package unnamed

import android.content.Context
import com.lxj.xpopup.XPopup

/** The app's popup builder: XPopup's. */
object XPopupBuilderFactory {
    @JvmStatic
    fun builder(context: Context) = XPopup.Builder(context)
}
