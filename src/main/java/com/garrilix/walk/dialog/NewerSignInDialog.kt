/*
 * A centered popup shows the new-user seven-day sign-in grid, a bottom ad and a calendar-reminder
 * switch, and passes today's entry to todaySignInCallback. onCreate binds the layout, registers
 * with EventBus, picks the entry flagged is_today and fills the adapter. A withdraw click then
 * either signs in at once or, when jlsp_num is 1, requests a reward video and waits for a matching
 * SignInEvent. The switch goes through checkSwitch, whose result comes back through nextStep or a
 * SignCalendarRemindEvent, with remindPending and videoPending carrying intent across these
 * asynchronous steps.
 */
package com.garrilix.walk.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.animation.AnimationUtils

import androidx.activity.result.ActivityResultLauncher
import androidx.databinding.DataBindingUtil

import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.bean.SignCalendarRemindEvent
import com.garrilix.common.bean.SignInDataHomeBean
import com.garrilix.common.event.EventType
import com.garrilix.common.event.SignInEvent
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogNewerSignInBinding
import com.garrilix.walk.home.adapter.NewerSignInAdapter
import com.garrilix.walk.utils.calendarutil.SignRemindCalendarUtil
import com.garrilix.walk.widget.GridSpacingItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DimenUtils
import unnamed.ScreenUtils
import unnamed.Statistics
import unnamed.ToastUtils
import unnamed.UserManager
import unnamed.XPopupBuilderFactory

/**
 *  新用户签到弹窗
 */
@SuppressLint("ViewConstructor")
class NewerSignInDialog(
    private val activity: Activity,
    private val signInData: SignInDataHomeBean?,
    private var signPermissionsLauncher: ActivityResultLauncher<Array<String>>,
    private val todaySignInCallback: (SignInDataHomeBean.DailyGold) -> Unit,
    private val cancelCallback: () -> Unit
) : BaseCenterPopup(activity, cancelCallback) {

    /**
     * First daily_gold entry with is_today set; it stays null when no entry matches, which makes
     * the withdraw click do nothing.
     */
    private var todayGold: SignInDataHomeBean.DailyGold? = null
    private val itemAdapter: NewerSignInAdapter by lazy {
        NewerSignInAdapter()
    }
    private var binding: DialogNewerSignInBinding? = null
    private var calendarUtil: SignRemindCalendarUtil? = null
    /**
     * Passed to requestCalendarPermission. A click that turns the reminder on sets it to true, and
     * the close-confirm callback sets it to false.
     */
    private var remindPending = false
    // Set while this popup's own reward video plays, so a later popup's video does not sign in here.
    private var videoPending = false

    override fun getImplLayoutId(): Int = R.layout.dialog_newer_sign_in

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadBottomAd(
            binding?.adContainer, BottomADParam(
                true,
                "答题首页签到弹窗底部",
                ""
            )
        )

        binding?.let { bind ->
            bind.handler = SignInClickHandler()
            //标题
            val str = SpannableString("登录7日领32")
            val size = AbsoluteSizeSpan(43, true)
            // The 43dp span covers only the last two characters, so in the seven-character title
            // it covers indices 5 to 7, the "32".
            str.setSpan(size, str.length - 2, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            bind.titleText.text = str

            bind.calendarSwitch.let {
                it.setShowText(false)
                // Checked means no reminder is needed, that is, the calendar reminder already
                // exists.
                it.isChecked = !SignRemindCalendarUtil.needsReminder(activity)
                bind.switchText.text = if (it.isChecked) "开" else {
                    "关"
                }
                it.setOnClickListener { _ ->
                    if (!SignRemindCalendarUtil.needsReminder(activity)) {
                        // The click has already toggled the switch, so this restores the shown
                        // state until removal is confirmed.
                        it.isChecked = true
                        val popupView =
                            CloseCalendarConfirmDialog(activity) {
                                remindPending = false
                                checkSwitch()
                            }
                        val builder = XPopupBuilderFactory.builder(activity)
                        // The confirm popup is limited to the screen width minus 80dp and attached
                        // through asCustom before show.
                        builder.maxWidth(ScreenUtils.getScreenWidth(activity) - DimenUtils.dp(80))
                        builder.asCustom(popupView)
                        popupView.show()
                    } else {
                        it.isChecked = false
                        remindPending = true
                        checkSwitch()
                    }
                }
            }


            val animation = AnimationUtils.loadAnimation(
                activity,
                R.anim.btn_scale_anim
            )
            bind.btnAction.animation = animation
        }

        setupRecycler()

        if (!signInData?.daily_gold.isNullOrEmpty()) {
            //取当天的数据
            val currentDayGolds = signInData?.daily_gold?.filter { it.is_today }
            // Only the first is_today entry is used. jlspNum on the binding reflects whether today
            // needs a video.
            if (!currentDayGolds.isNullOrEmpty()) {
                todayGold = currentDayGolds[0]
                binding?.jlspNum = currentDayGolds[0].jlsp_num
            }

            //设置recyclerView
            itemAdapter.setData(signInData?.daily_gold)
        }

    }

    override fun onShow() {
        super.onShow()
        //打点
        Statistics.getInstance()
            .onEvent(activity, "signpopup-show")
    }

    //渲染recyclerView
    private fun setupRecycler() {
        binding?.recyclerView?.let {
            it.addItemDecoration(
                GridSpacingItemDecoration(
                    4,
                    DimenUtils.dp(4),
                    DimenUtils.dp(4),
                    false
                )
            )
            it.adapter = itemAdapter
        }
    }

    //用户点击
    inner class SignInClickHandler {
        //关闭
        fun onCloseClick() {
            //打点
            Statistics.getInstance()
                .onEvent(activity, "signpopup-close")
            dismiss()
            cancelCallback()
        }

        //提现
        fun onWithdrawClick() {
            // A user who is not logged in gets no response and no statistics event.
            if (!UserManager.isLogin()) return
            //打点
            Statistics.getInstance()
                .onEvent(activity, "signpopup-withdraw")
            // todayGold is only ever taken from entries with is_today set, so null means no today.
            if (todayGold == null || !todayGold!!.is_today) {
                // 还没到当日
                return
            }

            if (todayGold != null && todayGold!!.is_signed == 1) {
                //已签到
                return
            }

            // The sign-in is deferred here: the popup closes, videoPending marks this popup as the
            // requester, and todaySignInCallback runs later in onAnswerHomeSignInEvent.
            if (todayGold?.jlsp_num == 1) {
                dismiss()
                videoPending = true
                //上报激励广告打点
                reportRewardVideoParam()
                return
            }
            /**
             * 正常走流程
             */
            dismiss()

            // Copies bind_zfb from the outer bean onto today's entry, using false when the bean is
            // null.
            todayGold?.bind_zfb = signInData?.bind_zfb ?: false
            todaySignInCallback(todayGold!!)
        }
    }


    //签到 返回刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerHomeSignInEvent(event: SignInEvent?) {
        event?.let {
            // videoPending is cleared before the callback, so a repeated event of the same type
            // does nothing. todayGold is non-null here because videoPending is only set after the
            // null checks in onWithdrawClick.
            if (it.type == EventType.REWARD_VIDEO_POSITION && videoPending) {
                videoPending = false
                //1.关闭弹窗
                dismiss()
                todayGold?.bind_zfb = signInData?.bind_zfb ?: false
                todaySignInCallback(todayGold!!)
            }
        }
    }

    /**
     * 切换日历提醒，无日历权限时申请权限
     */
    fun checkSwitch() {
        // One util instance is reused across toggles, and its callback is replaced on each call.
        if (calendarUtil == null) {
            calendarUtil = SignRemindCalendarUtil()
        }
        calendarUtil?.setCallBack {
            // 参数 1 表示 日历任务生成成功 0 表示 日历用户权限关闭
            if (it == 0) {
                // A result of 0 means calendar permission is off. The launcher's owner receives
                // the permission result.
                signPermissionsLauncher.launch(
                    arrayOf(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR,
                    )
                )
            } else {
                nextStep()
            }
        }
        calendarUtil?.requestCalendarPermission(activity, remindPending)
    }

    private fun nextStep() {
        // nextStep reads the reminder state again instead of trusting the callback value, and it
        // shows the toast only when the reminder is on.
        val bool =
            !SignRemindCalendarUtil.needsReminder(activity)
        if (bool) ToastUtils.showShort(
            "已成功添加至日历"
        )
        binding?.switchText?.text = if (bool) "开" else "关"
        binding?.calendarSwitch?.isChecked = bool
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignCalendarRemindEvent(event: SignCalendarRemindEvent?) {
        // Events that arrive after the activity is destroyed or while the popup is dismissing are
        // ignored.
        if (activity.isDestroyed || isDismissingPopup) return
        event?.run {
            if (binding != null) {
                binding!!.calendarSwitch.isChecked = event.result
                binding!!.switchText.text = if (event.result) "开" else "关"
            }
            ToastUtils.showShort(if (event.result) "已成功添加至日历" else "已从日历中删除")
        }
    }

    //上报激励广告打点
    private fun reportRewardVideoParam() {
        val rewardVideoParam = RewardVideoParam()
        rewardVideoParam.taskId = ""
        rewardVideoParam.did = ""
        // This position is the value onAnswerHomeSignInEvent checks to tie the returned event to
        // this request.
        rewardVideoParam.position = EventType.REWARD_VIDEO_POSITION
        rewardVideoParam.type = 5000
        sendRewardVideoParam(rewardVideoParam)
    }
}
