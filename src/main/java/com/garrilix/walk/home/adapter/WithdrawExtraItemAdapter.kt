/*
 * Lists the video task's rows as padded text. setData replaces the whole list and redraws, and
 * each row's colours follow its status.
 */
package com.garrilix.walk.home.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.WithdrawExtraProgressBean
import unnamed.DimenUtils

/**
 * The video task's rows: done, next and to come each in their own colours.
 */
class WithdrawExtraItemAdapter : RecyclerView.Adapter<WithdrawExtraItemAdapter.RowHolder>() {
    private val rows = mutableListOf<WithdrawExtraProgressBean>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<WithdrawExtraProgressBean>) {
        rows.clear()
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list show only after another setData.
        rows.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(TextView(parent.context).apply {
        setPadding(DimenUtils.dp(16), DimenUtils.dp(10), DimenUtils.dp(16), DimenUtils.dp(10))
    })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        holder.text.text = row.text
        // Status 1 gets white text on #FF5A3C and status 2 dark text on #B8E6B0. Any other value,
        // 0 included, gets dark text on #EEEEEE.
        holder.text.setTextColor(if (row.status == 1) Color.WHITE else Color.parseColor("#333333"))
        holder.text.setBackgroundColor(
            Color.parseColor(if (row.status == 2) "#B8E6B0" else if (row.status == 1) "#FF5A3C" else "#EEEEEE")
        )
    }

    override fun getItemCount() = rows.size

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
