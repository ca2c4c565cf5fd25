package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Stand-in for XPopup's BasePopupView (the library is not served). The popup is shown in a Dialog
 * over its Activity. Once attached it inflates getImplLayoutId() into popupContentView, centred and
 * sized by getPopupWidth()/getPopupHeight() and getMaxWidth()/getMaxHeight(), calls onCreate() once,
 * then beforeShow() and onShow(). dismiss() closes it, then calls onDismiss() and onDestroy(). As a
 * LifecycleOwner it is resumed while shown and destroyed once dismissed.
 */
abstract class BasePopupView(context: Context) : FrameLayout(context), LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    var dialog: Dialog? = null
        private set
    lateinit var popupContentView: FrameLayout
        private set
    lateinit var popupImplView: View
        private set
    var isDismissingPopup = false
        private set

    /** Set by [com.lxj.xpopup.XPopup.Builder]. */
    internal var infoMaxWidth = 0
    internal var infoMaxHeight = 0

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    protected open fun getImplLayoutId(): Int = 0
    protected open fun getMaxWidth(): Int = infoMaxWidth
    protected open fun getMaxHeight(): Int = infoMaxHeight
    protected open fun getPopupWidth(): Int = 0
    protected open fun getPopupHeight(): Int = 0
    protected open fun onCreate() {}
    protected open fun beforeShow() {}
    protected open fun onShow() {}
    protected open fun onDismiss() {}
    protected open fun onDestroy() {}

    open fun show(): BasePopupView {
        if (dialog == null) {
            dialog = Dialog(context, android.R.style.Theme_Translucent_NoTitleBar).apply {
                setContentView(this@BasePopupView)
                setOnDismissListener { this@BasePopupView.dismiss() }
            }
        }
        dialog?.show()
        return this
    }

    open fun dismiss() {
        if (isDismissingPopup) return
        isDismissingPopup = true
        dialog?.dismiss()
        // onDismiss() and onDestroy() run before dismiss() returns, whereas XPopup runs them only
        // after its dismiss animation.
        onDismiss()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        onDestroy()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (lifecycleRegistry.currentState != Lifecycle.State.INITIALIZED) return
        popupContentView = object : FrameLayout(context) {
            override fun onMeasure(widthSpec: Int, heightSpec: Int) =
                super.onMeasure(limit(widthSpec, getMaxWidth()), limit(heightSpec, getMaxHeight()))
        }
        popupImplView = LayoutInflater.from(context).inflate(getImplLayoutId(), popupContentView, false)
        popupContentView.addView(popupImplView)
        addView(popupContentView, LayoutParams(
            getPopupWidth().takeIf { it > 0 } ?: LayoutParams.WRAP_CONTENT,
            getPopupHeight().takeIf { it > 0 } ?: LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        ))
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        onCreate()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        beforeShow()
        // onShow() runs at once on attach, whereas XPopup calls it once its show animation has
        // finished.
        onShow()
    }

    private fun limit(spec: Int, max: Int): Int =
        if (max > 0 && (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(spec) > max)) {
            MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
        } else spec
}
