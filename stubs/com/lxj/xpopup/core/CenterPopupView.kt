package com.lxj.xpopup.core

import android.content.Context

/** Stand-in for XPopup's CenterPopupView: a [BasePopupView], which already centres its content. */
abstract class CenterPopupView(context: Context) : BasePopupView(context)
