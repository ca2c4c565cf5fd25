/*
 * Holds the video-task dialog's views, found once by id on construction: the row list, an ad
 * container, and the close and progress images.
 */
package com.garrilix.walk.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.walk.R

/** Binding of layout dialog_withdraw_extra, written by hand as data binding would generate it. */
class DialogWithdrawExtraBinding(root: View) : ViewDataBinding(root) {
    /**
     * Shows rows only once the caller has given it a layout manager and an adapter.
     */
    val recycler: RecyclerView = root.findViewById(R.id.recycler)
    val adContainer: FrameLayout = root.findViewById(R.id.adContainer)
    val closeBtn: ImageView = root.findViewById(R.id.closeBtn)
    val progressBtn: ImageView = root.findViewById(R.id.progressBtn)
}
