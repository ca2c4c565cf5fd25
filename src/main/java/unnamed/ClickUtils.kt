/*
 * Throttles clicks across the whole app with one shared timestamp.
 */
package unnamed

object ClickUtils {
    private const val MIN_CLICK_INTERVAL = 1000L
    private var lastClickTime = 0L

    /** True, and the click is taken, when [MIN_CLICK_INTERVAL] has passed since the last one taken. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        // Example: with a click taken at 5000, one at 5600 is refused and one at 6000 is taken,
        // since a gap of 1000 is not under the limit.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return false
        lastClickTime = now
        return true
    }
}
