package androidx.databinding

import android.view.View

/**
 * Stand-in for data binding's runtime (not served). A bound layout's root carries its binding
 * class's name as its tag; bind() creates that binding over the root.
 */
object DataBindingUtil {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : ViewDataBinding> bind(root: View): T? {
        // A root without a String tag gives null here, where the library's bind() throws
        // IllegalArgumentException. Each call also builds a new binding, where the library returns
        // the binding already attached to the root.
        val bindingClass = root.tag as? String ?: return null
        return Class.forName(bindingClass).getConstructor(View::class.java).newInstance(root) as T
    }
}
