/*
 * Converts dp to px with rounding: 10 dp at density 2.75 gives 28.
 */
package unnamed

import com.garrilix.common.app.CommonApp

object DimenUtils {
    /** [dp] in pixels on this screen. */
    @JvmStatic
    fun dp(dp: Int): Int = (dp * CommonApp.context.resources.displayMetrics.density + 0.5f).toInt()
}
