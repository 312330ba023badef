/*
 * Shows a coin balance and its yuan value, and labels three fixed withdrawal options. The start
 * method passes the balance as a string extra under MONEY_KEY, and loadData reads it back to fill
 * both text views. A null extra leaves both views as they are. Taps on submit, the rules link and
 * tv_jl all go through onClick.
 */
package com.tools.qincome.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import app.external.RedPacketDialogs
import com.blankj.utilcode.util.SpanUtils
import com.tools.qincome.R
import com.tools.qincome.widget.DrawableTextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import java.math.BigDecimal

/**
 * 金币提现
 */
class WithdrawalActivity : BaseActivity<Unit>(), View.OnClickListener{

    companion object {

        private const val MONEY_KEY = "money"

        /**
         * money is passed as text and may be null, in which case no balance is shown.
         */
        fun start(context: Context, money: String?) {
            context.startActivity(Intent(context, WithdrawalActivity::class.java)
                    .putExtra(MONEY_KEY, money))
        }
    }

    override fun getLayoutId(): Int? {
        return R.layout.withdra_layout
    }

    @SuppressLint("ResourceAsColor")
    override fun initView() {
        setToolbarTitle(getString(R.string.glod_tx_text))
        findViewById<DrawableTextView?>(R.id.tv_submit)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title_right)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_jl)?.setOnClickListener(this)
        // Each option gets a bold 18sp yuan line above a 12sp coin line. The pairs keep the same
        // ratio of 10000 coins per yuan that loadData uses.
        SpanUtils.with(findViewById<RadioButton>(R.id.rb_10))
                .appendLine("10元").setBold().setFontSize(ConvertUtils.sp2px(18f))
                .append("100000金币").setFontSize(ConvertUtils.sp2px(12f))
                .create()
        SpanUtils.with(findViewById<RadioButton>(R.id.rb_20))
                .appendLine("20元").setBold().setFontSize(ConvertUtils.sp2px(18f))
                .append("200000金币").setFontSize(ConvertUtils.sp2px(12f))
                .create()
        SpanUtils.with(findViewById<RadioButton>(R.id.rb_30))
                .appendLine("30元").setBold().setFontSize(ConvertUtils.sp2px(18f))
                .append("300000金币").setFontSize(ConvertUtils.sp2px(12f))
                .create()
    }
    override fun loadData(tag: String, success: (data: Unit?) -> Unit, error: () -> Unit) {
        intent?.run {
            val money = getStringExtra(MONEY_KEY)
            money?.run {
                // The raw coin string is shown as given. The !! throws if the layout lacks this
                // view.
                findViewById<TextView>(R.id.tv_money_jb)!!.text = this
                // 10000 coins make one yuan, rounded half up to two decimals
                val yuan = BigDecimal(toDouble()).divide(BigDecimal(10000.0), 2, BigDecimal.ROUND_HALF_UP).toDouble()
                // With that input the view reads "  约12.35元".
                findViewById<TextView>(R.id.tv_money)!!.text = "  约${yuan}元"
            }
        }
    }

    override fun getToolbarLayoutId(): Int {
        return R.layout.withdra_toolbar_layout
    }

    override fun onDataLoaded(data: Unit) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Submit sends no request and always shows the insufficient-balance toast, whichever
            // option is checked.
            R.id.tv_submit -> ToastUtils.showShort("当前金额不足")
            // Opens the rules dialog with an empty callback, so closing it triggers nothing here.
            R.id.tv_title_right -> RedPacketDialogs.showWithdraw(this, "提现规则") {}
            R.id.tv_jl -> WmoneyActivity.start(this)
        }
    }

    override fun isStatusBarDarkFont(): Boolean {
       return false
    }
}
