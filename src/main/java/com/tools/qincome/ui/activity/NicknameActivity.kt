/*
 * Submits a new nickname. A tap on submit reads and trims the text field, rejects an empty value
 * with a toast, and posts the value to the users endpoint. Only after a successful reply does the
 * code save the nickname to LoginStore, post a LOGIN event, report an action and close the screen.
 */
package com.tools.qincome.ui.activity

import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.http.ProgressRequestCallback
import app.external.EventBusHelper
import app.external.LoginStore
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.ObjMessage
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.model.Response

/**
 * Lets the user change their nickname.
 */
class NicknameActivity : BaseActivity<Unit>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_nickname
    }

    /**
     * No data is fetched here; success is invoked at once with Unit, so the view setup is not held
     * up by a request.
     */
    override fun loadData(tag: String, success: (data: Unit?) -> Unit, error: () -> Unit) {
        success.invoke(Unit)
    }

    override fun getToolbarLayoutId(): Int {
        return R.layout.toolbar_layout
    }

    override fun onDataLoaded(data: Unit) {
    }

    override fun initView() {
        setToolbarTitle(getString(R.string.update_nickname))
        findViewById<TextView?>(R.id.tv_submit)?.setOnClickListener {
            // A missing field or null text falls back to an empty string. Because of the trim,
            // input made only of spaces is also rejected by the check below.
            val nickname = findViewById<AppCompatEditText?>(R.id.et_nickname)?.text?.toString()?.trim() ?: ""
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils.showShort(getString(R.string.in_nickname_text))
                return@setOnClickListener
            }
            // Only onSuccess is overridden, so a failed request leaves the stored nickname
            // unchanged and the screen open.
            val callback = object : ProgressRequestCallback<LzyResponse<Int>>(this) {
                override fun onSuccess(response: Response<LzyResponse<Int>>?) {
                    ToastUtils.showShort(getString(R.string.update_success))
                    // The stored nickname changes only when the callback's onSuccess runs, not when the
                    // request is sent.
                    LoginStore.setNickname(nickname)
                    // tell listeners that the nickname has changed
                    val message = ObjMessage()
                    // The update reuses the LOGIN tag, so it reaches the listeners that handle
                    // LOGIN messages.
                    message.tag = EventBusHelper.LOGIN
                    EventBusHelper.postMessage(message)
                    HttpHelper.sendAction("my_modify_nickname_event")
                    finish()
                }
            }
            HttpHelper.run {
                // The request starts from the shared page parameters, adds the field name and the
                // new value, and is tagged with requestTag().
                val httpParams = buildPageParams()
                httpParams.put("field", "nick_name")
                httpParams.put("data", nickname)
                post("users", callback, requestTag(), httpParams)
            }
        }
    }
}
