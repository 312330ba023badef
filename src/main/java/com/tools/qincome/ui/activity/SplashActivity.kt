/*
 * Runs the launch screen: it adapts the window to display cutouts, holds everything behind a
 * one-time privacy consent dialog, asks for location permissions (plus phone state below Android
 * Q), then initializes networking and one-key login and fetches the channel configuration. The
 * channel response picks the route: channel id 3000 goes straight to MainActivity after 500 ms,
 * and any other id loads an openadsdk splash ad into mSplashContainer. Ad error, timeout, skip,
 * countdown end or a missing ad view all end in goToMain, which starts MainActivity and finishes
 * this activity. mForceGoMain carries an ad click over to onResume, so coming back from the ad's
 * target also leaves the splash.
 */
package com.tools.qincome.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.http.ApiRequestCallback
import app.external.ConfigStore
import app.external.LoginStore
import app.onekey.OneKeyLogin
import com.app.common.store.util.NotchUtils
import com.app.common.store.util.OppoNotchUtils
import com.app.common.store.util.RomUtils
import com.app.common.store.util.TTAdManagerHolder
import app.toast.ToastUtils
import com.app.common.store.util.UIUtils
import com.app.tools.ChannelUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.tools.qincome.App
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.ChannelModel
import com.tools.qincome.model.LzyResponse
import e.f.a.h.e_2
import kotlinx.android.synthetic.main.activity_splash.*
import me.jessyan.autosize.internal.CancelAdapt

/**
 * Implementing CancelAdapt opts this activity out of AutoSize screen adaptation, so the splash and
 * ad views are laid out at the device's real density.
 */
class SplashActivity : BaseActivity<Unit>(), CancelAdapt {

    companion object {
        private const val TAG = "SplashActivitykas"
        /**
         * Passed to loadSplashAd as the ad request timeout, in milliseconds. When it expires,
         * onTimeout sends the user to the main screen.
         */
        private const val AD_TIME_OUT = 3000
    }

    private var mTTAdNative: TTAdNative? = null
    /**
     * Set only in onAdClicked. onResume reads it so that returning from whatever the ad opened
     * skips the rest of the splash.
     */
    private var mForceGoMain = false
    private var mIsExpress = false //是否请求模板广告
    /**
     * The default ad slot id, replaced by the "splash_rit" intent extra when that extra is
     * non-empty.
     */
    private var mCodeId = "YOUR_SPLASH_CODE_ID" //开屏广告广告位id

    override fun getLayoutId() = R.layout.activity_splash

    /**
     * setupWindow must run first, because it creates mTTAdNative, which loadSplashAd later
     * dereferences with !!. The privacy dialog path reaches requestPermissions only after the user
     * accepts.
     */
    override fun initData() {
        setupWindow()
        if (ConfigStore.isPrivacyAuthorized) {
            requestPermissions()
        } else {
            showPrivacyDialog(this)
        }

    }

    override fun initView() {
        // The empty listener makes the layout clickable, so taps on it are consumed instead of
        // passing through.
        request_layout?.setOnClickListener { }
        // Retry path: requestError shows this layout, and tapping it sends the channel request
        // again.
        request_error_layout?.setOnClickListener {
            requestChannelAb()
        }
    }

    override fun onResume() {
        // Checked before super.onResume, so a clicked ad leads to MainActivity as soon as the user
        // comes back.
        if (mForceGoMain) {
            goToMain()
        }
        super.onResume()
    }

    override fun initPresenter() {
    }

    /**
     * 不需要
     */
    override fun loadData(tag: String, success: (Unit?) -> Unit, error: () -> Unit) {
    }

    override fun isLazyLoadEnabled(): Boolean {
        return false
    }

    override fun onDataLoaded(data: Unit) {
    }

    private fun readIntentExtras() {
        val intent = intent ?: return
        val adRit = intent.getStringExtra("splash_rit")
        // TextUtils.isEmpty is true for both null and "", so adRit is non-null past this check.
        if (!TextUtils.isEmpty(adRit)) {
            mCodeId = adRit!!
        }
        mIsExpress = intent.getBooleanExtra("is_express", false)
    }

    private fun setupWindow() {
        mTTAdNative = TTAdManagerHolder.getInstance()
            .createAdNative(this)
        readIntentExtras()
        // On API 28 and above the standard short-edges cutout mode is used. Below that, vendor
        // helpers cover EMUI and Oppo devices that report a notch, and all other devices keep the
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
        } else if (RomUtils.isEmui() && UIUtils.hasNotchInScreen(this)) {
            // 刘海屏适配
            NotchUtils.useNotchArea(window)
        } else if (RomUtils.isOppo() && OppoNotchUtils.hasNotch(this)) {
            OppoNotchUtils.useNotchArea(window)
        }
    }

    @SuppressLint("WrongConstant")
    private fun requestPermissions() {
        // Below Q all three slots are filled. From Q on only the two location permissions are set.
        val permissions = arrayOfNulls<String>(3)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions[0] = Manifest.permission.ACCESS_COARSE_LOCATION
            permissions[1] = Manifest.permission.ACCESS_FINE_LOCATION
        } else {
            permissions[0] = Manifest.permission.READ_PHONE_STATE
            permissions[1] = Manifest.permission.ACCESS_COARSE_LOCATION
            permissions[2] = Manifest.permission.ACCESS_FINE_LOCATION
        }
        // Granted and denied both continue to initSdk, so refusing permissions never blocks
        // startup.
        PermissionUtils.permission(*permissions).callback(object : PermissionUtils.SimpleCallback {
            override fun onDenied() {
                initSdk()
            }

            override fun onGranted() {
                initSdk()
            }
        }).request()
    }

    /**
     * initNetwork runs before requestChannelAb, the first HttpHelper request made here.
     */
    private fun initSdk() {
        HttpHelper.initNetwork(application)
        // The callback passed here only logs the init code and result.
        OneKeyLogin.init(application, e_2 { code, result -> LogUtils.d("一键登录初始化", code, result) })
        initTracking()
        requestChannelAb()
    }

    private fun requestChannelAb() {
        HttpHelper.get(
            "getChannelAb",
            object : ApiRequestCallback<LzyResponse<ChannelModel>>() {
                override fun onStart(request: Request<LzyResponse<ChannelModel>, out Request<Any, Request<*, *>>>?) {
                    super.onStart(request)
                    // The window background is swapped as soon as the channel request starts.
                    setWindowBackground(R.color.window_background)
                }

                override fun onSuccess(response: Response<LzyResponse<ChannelModel>>?) {
                    // A missing body or data stores -1 as the channel id.
                    ConfigStore.channelId = response?.body()?.data?.channel_id ?: -1
                    LogUtils.d("打印渠道号", response?.body()?.data?.channel_id.toString())
                    // Example: channel_id 3000 waits 500 ms, then activates the device and opens
                    // the main screen with no ad. Any other id, including a missing one, activates
                    // and then loads the splash ad.
                    if (response?.body()?.data?.channel_id == 3000) {
                        Handler().postDelayed({
                            activateDevice()
                            goToMain()
                        }, 500)
                    } else {
                        activateDevice()
                        loadSplashAd()
                    }

                }

                override fun onError(response: Response<LzyResponse<ChannelModel>>?) {
                    super.onError(response)
                    // A failed request only reveals the retry layout. Navigation waits until a
                    // later attempt succeeds.
                    requestError()
                }
            },
            requestTag(), HttpHelper.buildPageParams().apply {
                put("version", AppUtils.getAppVersionName())
                put(
                    "channel_id",
                    ChannelUtils.getChannel(App.getContext())
                )
                put("os", "android")
            })
    }

    private fun activateDevice() {
        HttpHelper.post(
            "activate",
            object : ApiRequestCallback<LzyResponse<Unit>>() {
                // The activation result is ignored. Navigation never waits on it.
                override fun onSuccess(response: Response<LzyResponse<Unit>>?) {
                }
            },
            params = HttpHelper.buildDeviceParams()
        )
    }

    private fun initTracking() {
        // Logged-in users skip this call entirely.
        if (LoginStore.isLoggedIn()) {
            return
        }
        e.g.b.b_2.b.c { }
    }

    private fun loadSplashAd() {
        //初始化宽高，单位dp
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The express size is in dp, while the image size is in pixels. Example: a 360×640 dp
        // screen at density 3 gives an image size of 1080×1920 px, with the height converted back
        // from dp.
        val expressViewWidth = UIUtils.getScreenWidthDp(this)
        val expressViewHeight = UIUtils.getScreenHeightDp(this)
        val imageAcceptedWidth = ScreenUtils.getScreenWidth()
        val imageAcceptedHeight = UIUtils.dp2px(this, expressViewHeight)
        // Template (express) ads also need the expected view size in dp. Plain ads get only the
        // image size.
        val adSlot =
            if (mIsExpress) {
                //个性化模板广告需要传入期望广告view的宽、高，单位dp，请传入实际需要的大小，
                //比如：广告下方拼接logo、适配刘海屏等，需要考虑实际广告大小
                AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build()
            } else {
                AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageAcceptedWidth, imageAcceptedHeight)
                    .build()
            }
        //发起广告请求
        mTTAdNative!!.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            // The SDK's error message is shown to the user before leaving, so a failed ad never
            // strands the user on the splash.
            override fun onError(code: Int, message: String) {
                Log.d(TAG, message)
                showToast(message)
                goToMain()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                Log.d(TAG, "开屏广告请求成功")
                val view = ad.splashView
                // The ad view is attached only if the container exists and the activity is not
                // finishing. Otherwise the user goes straight to the main screen.
                if (view != null && mSplashContainer != null && !this@SplashActivity.isFinishing) {
                    mSplashContainer!!.removeAllViews()
                    //把开屏广告显示到界面上
                    mSplashContainer!!.addView(view)
                } else {
                    goToMain()
                }
                //设置广告互动监听回调
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                    // A click does not navigate here. It only sets the flag that onResume acts on.
                    override fun onAdClicked(view: View, type: Int) {
                        Log.d(TAG, "onAdClicked")
                        //标记广告被点击了，回到主activity的时候直接展示主页面
                        mForceGoMain = true
                    }

                    override fun onAdShow(view: View, type: Int) {
                        Log.d(TAG, "onAdShow")
                    }

                    override fun onAdSkip() {
                        Log.d(TAG, "onAdSkip")
                        goToMain()
                    }

                    override fun onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver")
                        goToMain()
                    }
                })
                // Download progress toasts matter only for ads whose interaction downloads an app,
                // so other ads return here.
                if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    return
                }
                ad.setDownloadListener(object : TTAppDownloadListener {
                    // Per-listener flag: "downloading" is toasted once per ad, while the pause,
                    // failure and finish toasts repeat on every callback.
                    var hasShow = false
                    override fun onIdle() {}
                    override fun onDownloadActive(
                        received: Long,
                        total: Long,
                        fileName: String,
                        appName: String
                    ) {
                        if (!hasShow) {
                            showToast("下载中...")
                            hasShow = true
                        }
                    }

                    override fun onDownloadPaused(
                        received: Long,
                        total: Long,
                        fileName: String,
                        appName: String
                    ) {
                        showToast("下载暂停...")
                    }

                    override fun onDownloadFailed(
                        received: Long,
                        total: Long,
                        fileName: String,
                        appName: String
                    ) {
                        showToast("下载失败...")
                    }

                    override fun onDownloadFinished(
                        bytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                        showToast("下载完成...")
                    }

                    override fun onInstalled(fileName: String?, appName: String?) {}
                })
            }

            // Fires when no ad arrives within AD_TIME_OUT.
            override fun onTimeout() {
                goToMain()
            }
        }, AD_TIME_OUT)
    }

    private fun requestError() {
        request_error_layout?.visibility = View.VISIBLE
    }

    /**
     * overridePendingTransition(0, 0) removes the switch animation, and finish drops the splash
     * from the back stack so Back does not return to it.
     */
    private fun goToMain() {
        ActivityUtils.startActivity(MainActivity::class.java)
        overridePendingTransition(0, 0)
        finish()
    }

    private fun showToast(text: String) {
        ToastUtils.showToast(this, text)
    }

    private fun showPrivacyDialog(context: Context) {
        // 16 dp of horizontal padding on the decor view, together with MATCH_PARENT width, leaves
        // a 16 dp margin on each side of the dialog.
        val value = ConvertUtils.dp2px(16f)
        val dialog = Dialog(context, R.style.DialogTheme)
        val view = View.inflate(context, R.layout.dialog_privacy_layout, null)
        dialog.setContentView(view)
        // Not cancelable, so tv_ok is the only way past the dialog.
        dialog.setCancelable(false)
        dialog.show()
        dialog.window?.let {
            it.decorView.setPadding(value, 0, value, 0)
            val p = it.attributes
            p.width = ViewGroup.LayoutParams.MATCH_PARENT
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = p
        }

        // Saving consent here makes initData skip the dialog on later launches and go straight to
        // requestPermissions.
        dialog.findViewById<TextView>(R.id.tv_ok)?.setOnClickListener {
            dialog.dismiss()
            //用户已经同意协议
            ConfigStore.isPrivacyAuthorized = true
            requestPermissions()
        }

        val tvPrivacy = dialog.findViewById<TextView>(R.id.tv_privacy)

        // Builds one TextView with two colored, clickable segments. Each opens WebViewActivity
        // with an agreement page and its title.
        SpanUtils.with(tvPrivacy)
            .append("请您在使用前务必仔细阅读")
            .append("<${AppUtils.getAppName()}用户协议>")
            .setForegroundColor(ContextCompat.getColor(context, R.color.h5PrivacyDialogColor))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //打开用户协议
                    WebViewActivity.start(
                        context,
                        "https://app.example/web/agreement/userA.html",
                        getString(R.string.agreement_user_text) //用户协议
                    )
                }

                // The empty override stops the default link styling, so the segment keeps the
                // foreground color set above and is not underlined.
                override fun updateDrawState(ds: TextPaint) {
                }
            })
            .append("<${AppUtils.getAppName()}隐私政策>")
            .setForegroundColor(ContextCompat.getColor(context, R.color.h5PrivacyDialogColor))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebViewActivity.start(
                        context,
                        "https://app.example/web/agreement/privacyA.html",
                        getString(R.string.agreement_privacy_text) //隐私政策
                    )
                }

                // Same as the user agreement span: no underline, and the custom color stays.
                override fun updateDrawState(ds: TextPaint) {
                }
            })
            .create()
    }

}
