/*
 * SMS login screen: the user types a phone number and a code, can ask for a code, and logs in with
 * both. Clicks go through onClick to getCode or login, and both first check the fields through the
 * check helpers, which show a toast and stop on bad input. Asking for a code disables the code
 * button and starts one shared 60-second timer; an error resets it. A successful login saves the
 * phone number and hands the answer to onLoggedIn, which stores it, posts a LOGIN message and
 * sends actions before the screen closes.
 */
package com.tools.qincome.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.external.ConfigStore
import app.external.EventBusHelper
import app.external.LoginStore
import app.http.ProgressRequestCallback
import app.util.base.tools.PhoneValidator
import app.toast.ToastUtils
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LoginModel
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.ObjMessage
import com.tools.qincome.model.SimpleResponse

class LoginActivity : BaseActivity<Unit>(), TextWatcher, View.OnClickListener {
    override fun getLayoutId(): Int? {
        return R.layout.activity_login
    }

    // Countdown shown on the "get code" button before another code can be requested
    private var timer: CountDownTimer? = object : CountDownTimer(60000, 1000) {
        // Runs when the countdown ends, and is also called directly from the request's onError to
        // reset the button at once.
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_code)?.isEnabled = true
            findViewById<TextView>(R.id.tv_code)?.text = getString(R.string.Get_captcha)
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the fraction, so 58400 ms left shows "58s".
            findViewById<TextView>(R.id.tv_code)?.text = (millisUntilFinished / 1000).toString() + "s"
        }
    }
    override fun initView() {
        LoginStore.clear()
        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_code)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login)?.setOnClickListener(this)
        findViewById<AppCompatEditText>(R.id.et_code)?.addTextChangedListener(this)
        // The watcher is added before setText, so the prefilled number runs afterTextChanged and
        // sets the login button's state right away; setSelection puts the cursor at the end.
        val phone = ConfigStore.getPhoneNumber()
        findViewById<AppCompatEditText>(R.id.et_phone)?.run {
            addTextChangedListener(this@LoginActivity)
            setText(phone)
            setSelection(phone.length)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun onDataLoaded(data: Unit) {
    }

    override fun loadData(tag: String, success: (Unit?) -> Unit, error: () -> Unit) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Shared by both fields, so an edit in either one re-checks both. The button is enabled only
     * when both trimmed texts are non-empty; a phone of only spaces trims to empty and keeps it
     * disabled.
     */
    override fun afterTextChanged(s: Editable?) {
        val phone = findViewById<AppCompatEditText>(R.id.et_phone)?.text?.trim()
        val code = findViewById<AppCompatEditText>(R.id.et_code)?.text?.trim()
        findViewById<TextView>(R.id.tv_login)?.run {
            isEnabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code)
        }
    }

    // Returns true when the phone number is missing or invalid; otherwise passes it to block
    private fun checkPhoneNumber(block: (phoneNum: String) -> Unit): Boolean {
        val phoneNum = findViewById<AppCompatEditText>(R.id.et_phone)?.text?.trim()
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showToast(this, getString(R.string.login_phone_hint_text))
            return true
        }
        // A number that is present but fails PhoneValidator gets a different toast and also stops
        // the caller.
        if (!PhoneValidator.isValid(phoneNum)) {
            ToastUtils.showToast(this, getString(R.string.login_phone_right_text))
            return true
        }
        block(phoneNum.toString())
        return false
    }

    // Returns true when the verification code is missing; otherwise passes it to block
    private fun checkVerifyCode(block: (verifyCode: String) -> Unit): Boolean {
        val code = findViewById<AppCompatEditText>(R.id.et_code)?.text?.trim()
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, getString(R.string.login_code_hint_text))
            return true
        }
        block(code.toString())
        return false
    }

    private fun getCode() {
        var phoneNum = ""
        // A true result means stop. The lambda runs only when the check passes and copies the
        // number into the local variable for the request below.
        if (checkPhoneNumber {
                phoneNum = it
            }) return
        HttpHelper.get(
            "loginSms",
            object : ProgressRequestCallback<SimpleResponse>(this) {
                // Nothing is done on success, because the countdown already started in onStart
                // when the request began.
                override fun onSuccess(response: Response<SimpleResponse>?) {
                }

                // Disabling the button here blocks a second code request while this one runs and
                // during the countdown.
                override fun onStart(request: Request<SimpleResponse, out Request<Any, Request<*, *>>>?) {
                    super.onStart(request)
                    findViewById<TextView>(R.id.tv_code)?.isEnabled = false
                    timer?.start()
                }

                // cancel() on a CountDownTimer does not call onFinish, so it is called by hand to
                // put the button's text back.
                override fun onError(response: Response<SimpleResponse>?) {
                    super.onError(response)
                    findViewById<TextView>(R.id.tv_code)?.isEnabled = true
                    timer?.cancel()
                    timer?.onFinish()
                }
            }, requestTag(), HttpHelper.buildPageParams().apply {
                put("mobile", phoneNum)
            })
    }

    private fun login() {
        var phoneNum = ""
        var verifyCode = ""
        if (checkPhoneNumber {
                phoneNum = it
            }) return
        if (checkVerifyCode {
                verifyCode = it
            }) return
        HttpHelper.post("login", object : ProgressRequestCallback<LzyResponse<LoginModel>>(this) {
            // The phone number is saved only after a successful login. If the body or its data is
            // null, onLoggedIn is skipped and the screen stays open.
            override fun onSuccess(response: Response<LzyResponse<LoginModel>>?) {
                ConfigStore.setPhoneNumber(phoneNum)
                response?.body()?.data?.run {
                    // The event read here is the extra that start() put under DATA; it is null
                    // when the screen was opened without one.
                    onLoggedIn(this, intent?.getStringExtra(DATA))
                    finish()
                }
            }
        }, requestTag(), HttpHelper.buildDeviceParams().apply {
            put("mobile", phoneNum)
            put("code", verifyCode)
        })
    }

    override fun onClick(v: View?) {
        v?.run {
            when (id) {
                R.id.iv_back -> finish()
                R.id.tv_code -> getCode()
                R.id.tv_login -> login()
            }
        }
    }

    companion object {
        private const val DATA = "data"
        /**
         * The event is kept in the intent and read back only when the login succeeds.
         */
        fun start(context: Context, event: String) {
            context.startActivity(Intent(context, LoginActivity::class.java).putExtra(DATA, event))
        }

        /** Handles a login answer, from the SMS login or the one-key login. */
        fun onLoggedIn(data: LoginModel, event: String?) {
            // The login is stored before the LOGIN message is posted, so anyone handling that
            // message can already read it.
            LoginStore.saveLogin(data)
            ObjMessage().also {
                it.tag = EventBusHelper.LOGIN
                EventBusHelper.postMessage(it)
            }
            HttpHelper.sendAction("login_click_event")
            // Sends the caller's event (given to start() or LoginHelper.startLogin), if any, as
            // a second action after the login action.
            event?.run {
                HttpHelper.sendAction(this)
            }
        }
    }

    /**
     * Cancelling stops ticks that would still touch this screen's views after it is destroyed.
     * Setting the field to null makes the later timer?. calls do nothing.
     */
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        super.onDestroy()
    }

}
