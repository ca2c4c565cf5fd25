/*
 * A callback pair: a bound Alipay account, or a failure with an optional message.
 */
package unnamed

/** What a screen hears back from [WithdrawHelper]. */
interface WithdrawView {
    fun onAlipayBound()
    fun onWithdrawFailed(errorMsg: String?)
}
