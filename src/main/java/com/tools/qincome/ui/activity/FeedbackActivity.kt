package com.tools.qincome.ui.activity

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LzyResponse
import com.zhy.view.flowlayout.TagFlowLayout
import e.b.a.d.e1
import e.b.a.d.s
import e.b.a.d.t
import app.http.ApiRequestCallback
import app.http.ProgressRequestCallback

class FeedbackActivity : BaseActivity<List<String>>() {

    class QuestionsCallback(private val success: (List<String>?) -> Unit
                            , private val error: () -> Unit) : ApiRequestCallback<LzyResponse<List<String>>>() {

        override fun onSuccess(response: e.k.a.k.b<LzyResponse<List<String>>>?) {
            // Data is null when the response or its body is missing. The success callback receives
            // it as is.
            val data = response?.a()?.data
            success.invoke(data)
        }

        override fun onError(response: e.k.a.k.b<LzyResponse<List<String>>>?) {
            // The base error handling runs before the caller's error callback.
            super.onError(response)
            error.invoke()
        }
    }


    override fun loadQuestions(tag: String, success: (List<String>?) -> Unit, error: () -> Unit) {
        HttpHelper.get2("opinions/questions", QuestionsCallback(success, error), tag)
    }

    override fun setupTitle() {
        setToolbarTitle(getString(R.string.feedback_text))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_feedback
    }


    override fun getToolbarLayoutId(): Int {
        return R.layout.toolbar_layout
    }

    override fun showQuestions(data: List<String>) {
        val tfl = findViewById<TagFlowLayout>(R.id.tfl)
        tfl?.run {
            adapter = object : e.r.a.a.d<String>(data) {

                override fun d(parent: e.r.a.a.b?, position: Int, item: String): View? {
                    return TextView(this@FeedbackActivity).also {
                        it.text = item
                        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        // The padding is passed in units of 10 and 4 through t.w, not raw pixels.
                        it.setPadding(t.w(10f), t.w(4f), t.w(10f), t.w(4f))
                        it.setBackgroundResource(R.drawable.feedbook_tag_normal)
                        it.setTextColor(s.a(R.color.tipTextColor))
                    }
                }

                override fun f(position: Int, view: View?) {
                    super.f(position, view)
                    if (view != null) {
                        // Every view built by this adapter is a TextView, so the cast holds.
                        val textView = view as TextView
                        textView.setBackgroundResource(R.drawable.feedbook_tag)
                        textView.setTextColor(s.a(R.color.tagTextColor))
                        // The selected question is kept as the layout's tag and sent as the title
                        this@FeedbackActivity.findViewById<TagFlowLayout>(R.id.tfl)?.run {
                            this.tag = textView.text
                        }
                    }
                }

                override fun k(position: Int, view: View?) {
                    super.k(position, view)
                    if (view != null) {
                        val textView = view as TextView
                        // Deselection restores the same background and color given to new tags, so
                        // selected and fresh tags differ only in style.
                        textView.setBackgroundResource(R.drawable.feedbook_tag_normal)
                        textView.setTextColor(s.a(R.color.tipTextColor))
                    }
                }
            }.also {
                it.j(0)
            }
        }
        findViewById<TextView?>(R.id.tv_submit)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val content = findViewById<AppCompatEditText?>(R.id.et_content)?.text?.toString()?.trim()
                        ?: ""
                val mail = findViewById<AppCompatEditText?>(R.id.et_mail)?.text?.toString()?.trim()
                        ?: ""
                // Content is checked before mail, so when both are empty only the problem prompt
                // is shown. Both values are trimmed, so whitespace-only input counts as empty.
                if (TextUtils.isEmpty(content)) {
                    e1.I(getString(R.string.in_meetProblems_text))
                    return
                }
                if (TextUtils.isEmpty(mail)) {
                    e1.I(getString(R.string.in_contact_mail_text))
                    return
                }

                HttpHelper.post("opinions/submit", object : ProgressRequestCallback<LzyResponse<Boolean>>(this@FeedbackActivity) {
                    override fun onSuccess(response: e.k.a.k.b<LzyResponse<Boolean>>?) {
                        e1.I(getString(R.string.submit_success))
                        // The screen closes only on success. On failure it stays open with the
                        // typed text kept.
                        finish()
                    }
                }, getRequestTag(), HttpHelper.buildPageParams().apply {
                    // The title is the text stored in the layout's tag by the selection handler.
                    put("title", findViewById<TagFlowLayout?>(R.id.tfl)?.tag as String)
                    put("content", content)
                    put("contact_info", mail)
                })
            }

        })
    }

}
