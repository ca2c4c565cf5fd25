/*
 * A popup lists the steps of a watch-videos progress task above a bottom ad and reports the user's
 * choice through rewardCallback. onCreate dims the background, sets up the list and schedules the
 * data load 100 ms later. It then wires the two buttons and observes ewjlData. Each emission
 * rebuilds one row per needed video, marks each row done, current or pending, and picks the button
 * image. The progress button reports status 1 with the counts, and close reports status 0 and
 * dismisses.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.app.CommonApp as App
import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.bean.WithdrawExtraProgressBean
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogWithdrawExtraBinding
import com.garrilix.walk.home.adapter.WithdrawExtraItemAdapter
import com.garrilix.walk.home.viewmodel.WithdrawExtraViewModel
import unnamed.ScreenUtils
import unnamed.Statistics

@SuppressLint("ViewConstructor")
open class WithdrawExtraDialog(
    activity: Activity,
    private val rewardCallback: ((status: Int, finishNum: Int, needNum: Int) -> Unit)
) : BaseCenterPopup(activity) {
    var adapter: WithdrawExtraItemAdapter?= null
    /**
     * Holds findViewById results keyed by id; only non-null lookups are stored, so a missing view
     * is searched for again on each call.
     */
    private val viewCache: MutableMap<Int, View> = HashMap()
    var viewModel: WithdrawExtraViewModel = WithdrawExtraViewModel()
    var mutableList = mutableListOf<WithdrawExtraProgressBean>()
    var layoutManager: LinearLayoutManager? = null

    /**
     * Both counts come from the latest ewjlData emission and drive the row statuses and
     * scrollToCurrent.
     */
    private var needNum = 0
    private var finishNum = 0
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_extra
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth(App.context)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        if (dialog != null) {
            val attributes = dialog?.window?.attributes
            // Dims what is behind the popup to 70 percent.
            attributes!!.dimAmount = 0.7f
            dialog?.window?.attributes = attributes
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // The adapter must exist before data arrives. The 100 ms delay in loadRewardDelayed also
        // lets the observer below be registered first.
        initRecycler()
        loadRewardDelayed()
        val binding = DataBindingUtil.bind<DialogWithdrawExtraBinding>(popupImplView)
        //广告
        binding?.apply {
            loadBottomAd(
                adContainer,
                BottomADParam(true, "提现页-观看视频进度弹窗", "")
            )
        }
        binding?.apply {
            closeBtn.setOnClickListener {
                onCloseClick(it)
            }
            progressBtn.setOnClickListener {
                onProgressClick(it)
            }
        }
        // Example: needNum 5 and finishNum 2 give rows "看第1个视频" to "看第5个视频" with statuses 2, 2, 1,
        // 0, 0.
        viewModel.ewjlData.observe(this, Observer {
            needNum = it.needNum ?: 0
            finishNum = it.finishNum ?: 0
            // The image without the ad marker appears only when finishNum equals needNum exactly;
            // any other pair, including finishNum above needNum, shows the ad variant.
            binding?.progressBtn?.setImageResource(
                if (finishNum == needNum) R.mipmap.icon_withdraw_extra_dialog_btn_second
                else R.mipmap.icon_withdraw_extra_dialog_btn_second_ad
            )
            // The list is cleared and rebuilt on every emission, so its size always equals
            // needNum; a needNum of 0 leaves it empty.
            mutableList.clear()
            for (i in 0 until needNum) {
                mutableList.add(
                    WithdrawExtraProgressBean().apply {
                        this.text = "看第${i + 1}个视频"
                    }
                )
            }
            for (i in 0 until mutableList.size) {
                val item = mutableList[i]
                when {
                    i < finishNum -> item.status = 2
                    i == finishNum -> item.status = 1
                    else -> item.status = 0
                }
            }
            adapter?.setData(mutableList)
            (getCachedView(R.id.recycler) as RecyclerView).post {
                scrollToCurrent()
            }
        })
        Statistics.getInstance().onEvent(App.context, "ksptx10yuan_view")
    }

    fun loadRewardDelayed() {
        // handler is the view's handler; loadData("1") runs after a 100 ms delay.
        handler.postDelayed({
            viewModel.loadData("1")
        }, 100)

    }

    private fun onProgressClick(it: View) {
        // Does nothing until the first data has loaded.
        viewModel.ewjlData.value?.let { data ->
            rewardCallback(1, data.finishNum ?: 0, data.needNum ?: 0)
        }
    }

    private fun initRecycler() {
        layoutManager = LinearLayoutManager(context)
        (getCachedView(R.id.recycler) as RecyclerView).layoutManager = layoutManager
        adapter = WithdrawExtraItemAdapter()
        (getCachedView(R.id.recycler) as RecyclerView).adapter = adapter
    }

    private fun scrollToCurrent() {
        // For finishNum below 5 the list shows the top. Otherwise it pins row finishNum - 2 to the
        // top, so finishNum 7 starts at row 5 with the current row third.
        if (finishNum - 2 < 3) {
            layoutManager?.scrollToPositionWithOffset(0, 0)
        } else {
            layoutManager?.scrollToPositionWithOffset(finishNum - 2, 0)
        }
    }

    private fun onCloseClick(it: View) {
        // Status 0 with zero counts signals a close to the caller.
        rewardCallback(0, 0, 0)
        dismiss()
    }

    override fun beforeShow() {
        super.beforeShow()
        // Logs the same event that onCreate logs.
        Statistics.getInstance().onEvent(App.context, "ksptx10yuan_view")
    }

    override fun onShow() {
        super.onShow()
        val layoutParams = popupContentView.layoutParams
        // After showing, the content height is stretched to the screen height plus 100 pixels.
        layoutParams.height = ScreenUtils.getScreenHeight(App.context) + 100
        popupContentView.layoutParams = layoutParams
    }

    /**
     * Looks up the view once and then serves it from viewCache; this returns null if no view has
     * that id.
     */
    private fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
