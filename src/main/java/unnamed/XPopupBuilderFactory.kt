package unnamed

import android.content.Context
import com.lxj.xpopup.XPopup

/** The app's popup builder: XPopup's, with the two sizes the popups set. */
class XPopupBuilderFactory private constructor(context: Context) : XPopup.Builder(context) {
    fun ೠ(height: Int) = apply { maxHeight(height) }

    fun ቴ(width: Int) = apply { maxWidth(width) }

    companion object {
        @JvmStatic
        fun builder(context: Context) = XPopupBuilderFactory(context)
    }
}
