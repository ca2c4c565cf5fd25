/*
 * Any non-empty token counts as logged in; a null or empty token counts as logged out.
 */
package unnamed

/** The signed-in user. Signing in is a service outside this code; it leaves its token here. */
object UserManager {
    var token: String? = null

    @JvmStatic
    fun isLogin(): Boolean = !token.isNullOrEmpty()
}
