package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/** Stand-in for XPopup's entry point: its Builder hands the sizes it was given to the popup. */
class XPopup {
    class Builder(private val context: Context) {
        private var maxWidth = 0
        private var maxHeight = 0

        fun maxWidth(maxWidth: Int) = apply { this.maxWidth = maxWidth }
        fun maxHeight(maxHeight: Int) = apply { this.maxHeight = maxHeight }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.infoMaxWidth = maxWidth
            popupView.infoMaxHeight = maxHeight
            return popupView
        }
    }
}
