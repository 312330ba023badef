/*
 * Shows a feedback screen that loads a list of question strings from "opinions/questions" and
 * renders them as selectable tags. It then posts the chosen question, the user's text and a
 * contact address to "opinions/submit". The base class's loadData hook fetches the list and hands
 * it to onDataLoaded, which builds the tag adapter and wires the submit button. The chosen
 * question passes through the TagFlowLayout's view tag: onSelected writes it, unSelected clears
 * it, and the submit click reads it.
 */
package com.tools.qincome.ui.activity

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LzyResponse
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.model.Response
import app.http.ApiRequestCallback
import app.http.ProgressRequestCallback

class FeedbackActivity : BaseActivity<List<String>>() {

    /**
     * Bridges the HTTP callback to the lambdas passed in by loadData. success receives the
     * response body's data, which is null when the response or body is absent. error runs after
     * the superclass's own error handling.
     */
    class QuestionsCallback(private val success: (List<String>?) -> Unit
                            , private val error: () -> Unit) : ApiRequestCallback<LzyResponse<List<String>>>() {

        override fun onSuccess(response: Response<LzyResponse<List<String>>>?) {
            success.invoke(response?.body()?.data)
        }

        override fun onError(response: Response<LzyResponse<List<String>>>?) {
            super.onError(response)
            error.invoke()
        }
    }


    /**
     * The base class supplies the request tag, and it is forwarded to HttpHelper.get together with
     * the callback.
     */
    override fun loadData(tag: String, success: (List<String>?) -> Unit, error: () -> Unit) {
        HttpHelper.get("opinions/questions", QuestionsCallback(success, error), tag)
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

    /**
     * Runs with the loaded question list, then builds the tag adapter, marks a default question
     * and attaches the submit listener.
     */
    override fun onDataLoaded(data: List<String>) {
        val tfl = findViewById<TagFlowLayout>(R.id.tfl)
        tfl?.run {
            adapter = object : TagAdapter<String>(data) {

                // Each tag is a fresh TextView styled as unselected, and the selection callbacks
                // below restyle this same view.
                override fun getView(parent: FlowLayout?, position: Int, item: String): View? {
                    return TextView(this@FeedbackActivity).also {
                        it.text = item
                        it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        // The padding is passed in dp, 10 and 4, through ConvertUtils.dp2px, not raw pixels.
                        it.setPadding(ConvertUtils.dp2px(10f), ConvertUtils.dp2px(4f), ConvertUtils.dp2px(10f), ConvertUtils.dp2px(4f))
                        it.setBackgroundResource(R.drawable.feedbook_tag_normal)
                        it.setTextColor(ColorUtils.getColor(R.color.tipTextColor))
                    }
                }

                override fun onSelected(position: Int, view: View?) {
                    super.onSelected(position, view)
                    if (view != null) {
                        val textView = view as TextView
                        textView.setBackgroundResource(R.drawable.feedbook_tag)
                        textView.setTextColor(ColorUtils.getColor(R.color.tagTextColor))
                        // The selected question is kept as the layout's tag and sent as the title
                        this@FeedbackActivity.findViewById<TagFlowLayout>(R.id.tfl)?.run {
                            this.tag = textView.text
                        }
                    }
                }

                override fun unSelected(position: Int, view: View?) {
                    super.unSelected(position, view)
                    if (view != null) {
                        val textView = view as TextView
                        textView.setBackgroundResource(R.drawable.feedbook_tag_normal)
                        textView.setTextColor(ColorUtils.getColor(R.color.tipTextColor))
                        // A deselected question is no longer the title
                        this@FeedbackActivity.findViewById<TagFlowLayout>(R.id.tfl)?.tag = null
                    }
                }
            }.also {
                // Marks the first question, at position 0, as selected by default.
                it.setSelectedList(0)
            }
        }
        findViewById<TextView?>(R.id.tv_submit)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Missing views or blank input both become "" after trim, so whitespace-only text
                // fails the emptiness checks below.
                val content = findViewById<AppCompatEditText?>(R.id.et_content)?.text?.toString()?.trim()
                        ?: ""
                val mail = findViewById<AppCompatEditText?>(R.id.et_mail)?.text?.toString()?.trim()
                        ?: ""
                // Content is checked before mail, so when both are empty only the content prompt
                // appears and nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(getString(R.string.in_meetProblems_text))
                    return
                }
                if (TextUtils.isEmpty(mail)) {
                    ToastUtils.showShort(getString(R.string.in_contact_mail_text))
                    return
                }

                // The callback gets the activity as its context; on success it shows a toast and
                // closes the screen, and error handling is left to ProgressRequestCallback.
                HttpHelper.post("opinions/submit", object : ProgressRequestCallback<LzyResponse<Boolean>>(this@FeedbackActivity) {
                    override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {
                        ToastUtils.showShort(getString(R.string.submit_success))
                        finish()
                    }
                }, requestTag(), HttpHelper.buildPageParams().apply {
                    // The title is null when no question is currently selected, because unSelected
                    // clears the layout's tag.
                    put("title", findViewById<TagFlowLayout?>(R.id.tfl)?.tag as String?)
                    put("content", content)
                    put("contact_info", mail)
                })
            }

        })
    }

}
