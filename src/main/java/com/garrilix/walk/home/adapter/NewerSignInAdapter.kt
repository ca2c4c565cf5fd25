/*
 * Shows the sign-in days as centred text cells, from a list the caller replaces through setData.
 * Each cell's label, text colour and background follow that day's flags.
 */
package com.garrilix.walk.home.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.SignInDataHomeBean
import unnamed.DimenUtils

/**
 * The sign-in days: one cell a day, telling whether it is signed, today, or still to come.
 */
class NewerSignInAdapter : RecyclerView.Adapter<NewerSignInAdapter.DayHolder>() {
    private val days = mutableListOf<SignInDataHomeBean.DailyGold>()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<SignInDataHomeBean.DailyGold>?) {
        days.clear()
        // A null list leaves the adapter empty.
        list?.let { days.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DayHolder(TextView(parent.context).apply {
        gravity = Gravity.CENTER
        minHeight = DimenUtils.dp(56)
    })

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val day = days[position]
        // Signed takes precedence over today: a day with is_signed 1 that is also is_today reads
        // 已签到 on the grey background, though its text stays white.
        val state = when {
            day.is_signed == 1 -> "已签到"
            day.is_today -> "今天"
            else -> "待签到"
        }
        // The day number comes from the position, so the third cell reads 第3天.
        holder.text.text = "第${position + 1}天\n$state"
        holder.text.setTextColor(if (day.is_today) Color.WHITE else Color.parseColor("#333333"))
        holder.text.setBackgroundColor(
            Color.parseColor(if (day.is_signed == 1) "#DDDDDD" else if (day.is_today) "#FF5A3C" else "#FFF1D6")
        )
    }

    override fun getItemCount() = days.size

    class DayHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
