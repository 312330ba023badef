/*
 * Shows a repeating red-packet area, the user's gold balance, a withdrawal button and a settings
 * menu. initView wires the clicks: a tap on vv_red asks redPacketHelper to show a packet on ll_red
 * 500 ms later, and each completed packet taps vv_red again. When the fragment becomes visible
 * with a logged-in user, fetchGoldInfo posts "getCash" and the reply fills firstAward, isNewAnswer
 * and goldSum. It then updates the balance text and may show a first-award dialog. pendingRefresh
 * links onHiddenChanged to onResume so a visible page refetches when resumed.
 */
package com.tools.qincome.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.http.ApiRequestCallback
import androidx.recyclerview.widget.RecyclerView
import app.external.EventBusHelper
import app.external.LoginStore
import app.json.MY_LOGOUT_EVENT
import app.task.adapter.MenuAdapter
import app.external.RedPacketDialogs
import app.base.common.util.red.RedPacketHelper
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.GoldModel
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.ObjMessage
import com.tools.qincome.ui.activity.FeedbackActivity
import com.tools.qincome.ui.activity.NicknameActivity
import com.tools.qincome.ui.activity.WithdrawalActivity
import com.tools.qincome.utils.LoginHelper
import com.tools.qincome.utils.red.CsjImageText
import com.blankj.utilcode.util.LogUtils
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_main_red.*

class WebViewFragment : BaseFragment<Unit>() {
    companion object Factory {
        /**
         * The Bundle is empty, so the fragment carries no arguments.
         */
        fun newInstance(): WebViewFragment {
            val args = Bundle()
            val fragment = WebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    var redPacketHelper: RedPacketHelper? = null//红包

    var firstAward: Int? = 0 //首次奖励
    // Only the value 0 triggers the first-award dialog, so the default of -1 and a null from a
    // missing reply field both skip it.
    var isNewAnswer: Int? = -1 //是否新用户答题，为 0 时弹出首次奖励
    var goldSum: Int? = 0//金币数

    override fun getLayoutId(): Int? = R.layout.activity_main_red

    override fun onMessage(obj: ObjMessage) {
        when (obj.tag) {
           else -> {
            }
        }

    }

    override fun onDataLoaded(data: Unit) {
    }

    override fun loadData(tag: String, success: (Unit?) -> Unit, error: () -> Unit) {

    }

    override fun initView() {
       vv_red.setOnClickListener(
           View.OnClickListener {
               ll_red.postDelayed(Runnable {
                   redPacketHelper!!.show(
                       ll_red,
                       0,
                       object : RedPacketHelper.Callback {
                           override fun onComplete() {
                               // Tapping vv_red again schedules another show 500 ms later, so the
                               // packet repeats after every completion.
                               vv_red.performClick()
                           }

                           override fun onClose() {}

                           override fun onSkip() {}

                           override fun onOpen() {}
                       }
                   )
               }, 500)
           }
       )
        redPacketHelper = RedPacketHelper(_mActivity)

        //自动触发一次
        vv_red.performClick()

        //提现
       iv_lltx.setOnClickListener(
           View.OnClickListener
           {
               // The balance text is set as " " + goldSum, so trimming turns " 120" into "120"
               // before it is passed on.
               WithdrawalActivity.start(_mActivity, tv_glod_jb.text.trim().toString())
           }
       )
        setupMenu()
    }

    /**
     * 设置菜单：修改昵称、意见反馈、缓存大小、退出登录（未登录时隐藏）
     */
    private fun setupMenu() {
        val menuAdapter = MenuAdapter(R.layout.item_menu)
        menuAdapter.setList(resources.getStringArray(R.array.menu_items).toList())
        // Only positions 0, 1 and 3 react; a tap on position 2 or beyond does nothing.
        menuAdapter.setOnItemClickListener { _, _, position ->
            when (position) {
                0 -> startActivity(Intent(_mActivity, NicknameActivity::class.java))
                1 -> startActivity(Intent(_mActivity, FeedbackActivity::class.java))
                // Logout clears the stored login, broadcasts LOGOUT on the event bus, reports
                // MY_LOGOUT_EVENT, then redraws the menu.
                3 -> {
                    LoginStore.clear()
                    EventBusHelper.postMessage(ObjMessage().apply { tag = EventBusHelper.LOGOUT })
                    HttpHelper.sendAction(MY_LOGOUT_EVENT)
                    menuAdapter.notifyDataSetChanged()
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_menu)!!.adapter = menuAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        redPacketHelper!!.release()
    }

    override fun isLazyLoadEnabled(): Boolean = true

    /**
     * 页面可见且已登录时为 true，onResume 时据此刷新
     */
    private var pendingRefresh = false

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        LogUtils.d("20211849 hdieden" + hidden)
        // When shown, a logged-in user gets a fresh balance, and a logged-out user is sent to the
        // login flow with a transparent status bar. When hidden, the flag is cleared so onResume
        // does not refetch for a page that is not on screen.
        if (!hidden) {
            if (LoginStore.isLoggedIn()) {
                pendingRefresh = true
                fetchGoldInfo()
            } else {
                setStatusBarColor(android.R.color.transparent)
                //如果未登录，则唤起账号体系
                LoginHelper.startLogin(_mActivity, "my_jump_login_event", "my_jump_complete_login_event") {
                    hideLoading()
                }
            }
        } else {
            pendingRefresh = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Both conditions must hold, so resuming a hidden page or one with a logged-out user makes
        // no request.
        if (LoginStore.isLoggedIn() && pendingRefresh) {
            fetchGoldInfo()
        }
    }

    // 从服务器获取金币信息，新用户时弹出首次奖励
    fun fetchGoldInfo() {
        HttpHelper.post(
            "getCash",
            object : ApiRequestCallback<LzyResponse<GoldModel>>() {
                override fun onSuccess(response: Response<LzyResponse<GoldModel>>?) {
                    hideLoading()

                    // Each field becomes null if the response, body or data is missing, and the
                    // old value is overwritten.
                    isNewAnswer = response?.body()?.data?.getIs_new_answer()
                    firstAward = response?.body()?.data?.getFirst_award()
                    goldSum = response?.body()?.data?.getGold_number()
                    // The answer may come after the page's view is gone; then there is nothing to show.
                    if (view == null) return
                    // A null goldSum leaves the previous text on screen.
                    if (goldSum != null) tv_glod_jb.setText(" " + goldSum)
                    if (isNewAnswer == 0) {
                        if (firstAward != null) {
                            RedPacketDialogs.showFirstRed(
                                _mActivity,
                                firstAward!!
                            ) {
                                CsjImageText.loadAd(5)
                            }
                        }
                    }
                }

                // Errors are ignored, so the fields keep their last values and hideLoading is not
                // called on this path.
                override fun onError(response: Response<LzyResponse<GoldModel>>?) {
                }
            }
        )
    }


}
