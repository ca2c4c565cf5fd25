package androidx.databinding

import android.view.View

/** Stand-in for data binding's runtime (not served): a binding holds its layout's root view. */
abstract class ViewDataBinding(val root: View)
