/*
 * Builds and shows the app's reward and prompt dialogs, and reports copy actions to the server.
 * Each show method creates a fresh non-cancelable Dialog, inflates its own layout and shows it. It
 * then widens the window to full width with 28 dp side padding, and fills in text and wires
 * clicks. Confirm-style clicks dismiss the dialog and then, when the padding value is non-zero,
 * call the caller's block; exit views such as ll_ts only dismiss. Nothing is shared between calls:
 * each dialog, its padding value and its listeners live only in that call's closures. activateCopy
 * and its two private callbacks send one or two POST requests and only log the outcome.
 */
package app.external

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.config.Id
import app.http.ApiRequestCallback
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.SimpleResponse
import com.tools.qincome.utils.red.CsjImageText
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.LogUtils
import com.lzy.okgo.model.Response

/**
 * Holds no fields, so every call builds a dialog from scratch; calling a show method twice stacks
 * two dialogs on screen.
 */
object RedPacketDialogs {
    /**
     * Shows a titled prompt. tv_oks dismisses and then runs block, while ll_ts only dismisses, so
     * block never runs on that path. Because the dialog is not cancelable, back presses and
     * outside taps do nothing, which leaves these two views as the only ways to close it.
     */
    fun showRedPacket(
        content: Context,
        title: String,
        block: () -> Unit
    ) {
        // 28 dp converted to pixels for this device. It serves both as the side padding and as the
        // condition that lets block run on confirm.
        val paddingLength = ConvertUtils.dp2px(28f)
        val dialog = Dialog(content, R.style.DialogTheme)
        val layout = View.inflate(dialog.context, R.layout.dialog_red_layout, null)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        dialog.show()
        // With MATCH_PARENT width, the decor padding leaves a 28 dp margin on each side, and the
        // height wraps the content. Assigning attributes back is what applies the change; if
        // window is null, the dialog keeps the size its theme gives it.
        dialog.window?.let {
            it.decorView.setPadding(paddingLength, 0, paddingLength, 0)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        // The safe calls skip any view missing from the layout instead of throwing, so a renamed
        // id fails silently.
        dialog.findViewById<TextView>(R.id.tv_title)?.text = title
        dialog.findViewById<TextView>(R.id.tv_oks)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                // Block runs only while the captured paddingLength is non-zero, and always after
                // dismiss, so block sees the dialog already closed.
                if (paddingLength != 0){
                    block.invoke()
                }
            }
        })

        dialog.findViewById<LinearLayout>(R.id.ll_ts)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Uses the same window setup as showRedPacket but shows a gold amount. Its only exit is iv_jx,
     * which dismisses and runs block; there is no dismiss-only path.
     */
    fun showFirstRed(
        content: Context,
        gold: Int,
        block: () -> Unit
    ) {
        val paddingLength = ConvertUtils.dp2px(28f)
        val dialog = Dialog(content, R.style.DialogTheme)
        val layout = View.inflate(dialog.context, R.layout.dialog_red_first_layout, null)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        dialog.show()
        dialog.window?.let {
            it.decorView.setPadding(paddingLength, 0, paddingLength, 0)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        // For gold 50 the text reads "+50".
        dialog.findViewById<TextView>(R.id.tv_describe)?.text = "+" + gold
        dialog.findViewById<ImageView>(R.id.iv_jx)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                if (paddingLength != 0){
                    block.invoke()
                }
            }
        })
    }

    /**
     * Uses the same flow as showRedPacket with the dialog_red_tx_det_layout layout: tv_oks
     * dismisses and runs block, and ll_ts only dismisses.
     */
    fun showWithdrawDetail(
        content: Context,
        title: String,
        block: () -> Unit
    ) {
        val paddingLength = ConvertUtils.dp2px(28f)
        val dialog = Dialog(content, R.style.DialogTheme)
        val layout = View.inflate(dialog.context, R.layout.dialog_red_tx_det_layout, null)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        dialog.show()
        dialog.window?.let {
            it.decorView.setPadding(paddingLength, 0, paddingLength, 0)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        dialog.findViewById<TextView>(R.id.tv_title)?.text = title
        dialog.findViewById<TextView>(R.id.tv_oks)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                if (paddingLength != 0){
                    block.invoke()
                }
            }
        })

        dialog.findViewById<LinearLayout>(R.id.ll_ts)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Uses the same flow as showRedPacket with the dialog_red_tx_layout layout; only tv_oks leads
     * to block.
     */
    fun showWithdraw(
        content: Context,
        title: String,
        block: () -> Unit
    ) {
        val paddingLength = ConvertUtils.dp2px(28f)
        val dialog = Dialog(content, R.style.DialogTheme)
        val layout = View.inflate(dialog.context, R.layout.dialog_red_tx_layout, null)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        dialog.show()
        dialog.window?.let {
            it.decorView.setPadding(paddingLength, 0, paddingLength, 0)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        dialog.findViewById<TextView>(R.id.tv_title)?.text = title
        dialog.findViewById<TextView>(R.id.tv_oks)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                if (paddingLength != 0){
                    block.invoke()
                }
            }
        })

        dialog.findViewById<LinearLayout>(R.id.ll_ts)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Has no clickable exit and is not cancelable, so the countdown alone closes the dialog and
     * runs block, roughly 3 seconds after start.
     */
    fun showMoneySubmit(
        content: Context,
        block: () -> Unit
    ) {
        val paddingLength = ConvertUtils.dp2px(28f)
        val dialog = Dialog(content, R.style.DialogThemeNew)
        val layout = View.inflate(dialog.context, R.layout.dialog_money_submit_layout, null)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        dialog.show()
        dialog.window?.let {
            it.decorView.setPadding(paddingLength, 0, paddingLength, 0)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }

        // Counts 3 to 0 over 3000 ms. The value drops in whole steps from 3, so 3 holds until about
        // 1000 ms, 2 until about 2000 ms, 1 until the end, and 0 comes only with the last frame,
        // once.
        val anim = android.animation.ValueAnimator.ofInt(3, 0)
        anim.duration = 3000
        anim.interpolator = LinearInterpolator()
        anim.addUpdateListener {
            // Many frames share the same integer value, so the image is reset on each frame within
            // a step. Only the 0 branch does more than swap the image.
            when (it.animatedValue as Int) {
                3 -> dialog.findViewById<ImageView>(R.id.iv_moder)
                    ?.setImageResource(R.mipmap.hh3)
                2 -> dialog.findViewById<ImageView>(R.id.iv_moder)
                    ?.setImageResource(R.mipmap.hh2)
                1 -> dialog.findViewById<ImageView>(R.id.iv_moder)
                    ?.setImageResource(R.mipmap.hh2)
                // This final frame is the only place where this dialog is dismissed and block is
                // called.
                0 -> {
                    dialog.findViewById<ImageView>(R.id.iv_moder)
                        ?.setImageResource(R.mipmap.hh1)
                    dialog.dismiss()
                    if (paddingLength != 0) {
                        block.invoke()
                    }
                }
            }
        }
        anim.start()
    }

    /**
     * Shows a contact prompt. Confirming copies number to the clipboard and runs block, while
     * ll_ts dismisses without copying.
     */
    fun showFollowAccount(
        content: Context,
        title: String,
        str: String?,
        number: String?,
        block: () -> Unit
    ) {
        val paddingLength = ConvertUtils.dp2px(28f)
        val dialog = Dialog(content, R.style.DialogTheme)
        val layout = View.inflate(dialog.context, R.layout.dialog_copy_layout, null)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        dialog.show()
        dialog.window?.let {
            it.decorView.setPadding(paddingLength, 0, paddingLength, 0)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }

        // The comparison with the fixed label is case-sensitive. A null str does not match and
        // takes the else branch, where concatenation renders it as "null". For example, str
        // "Phone" with number "123" gives "Phone:123", and the button gets the second label.
        if (str.equals("添加公众号", false)){
            dialog.findViewById<TextView>(R.id.tv_fs)?.text = "添加公众号 $number 领取任务"
            dialog.findViewById<TextView>(R.id.tv_oks)?.text = "去关注"
        } else {
            dialog.findViewById<TextView>(R.id.tv_fs)?.text = str + ":" + number
            dialog.findViewById<TextView>(R.id.tv_oks)?.text = "去添加"
        }

        dialog.findViewById<TextView>(R.id.tv_title)?.text = title
        dialog.findViewById<TextView>(R.id.tv_oks)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                //复制文本到粘贴板
                val clipboard = content.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                // The copy happens after dismiss and uses the caller's context, not the dialog's.
                // Because of the as? cast, a missing clipboard service skips the copy quietly, and
                // block still runs.
                clipboard?.setPrimaryClip(ClipData.newPlainText("text", number))
                if (paddingLength != 0){
                    block.invoke()
                }
            }
        })

        dialog.findViewById<LinearLayout>(R.id.ll_ts)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
    }

    /**
     * Shows a reward amount beside an ad slot. Both iv_return and iv_v1 dismiss and pass pos back
     * to block unchanged.
     */
    fun showVideoReward(
        content: Context,
        money: Int,
        pos: Int,
        block: (pos: Int) -> Unit
    ) {
        val paddingLength = ConvertUtils.dp2px(28f)
        val dialog = Dialog(content, R.style.DialogTheme)
        val layout = View.inflate(dialog.context, R.layout.dialog_red_video_layout, null)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        // The ad loads after setContentView and show, so the express_container_dia lookup searches
        // the inflated layout.
        dialog.show()

        //设置广告样式
        CsjImageText.loadExpress(
            dialog.context,
            "AD_SLOT_ID_PLACEHOLDER",
            dialog.findViewById<FrameLayout>(Id.express_container_dia),
            269f,
            150f
        )

        dialog.window?.let {
            it.decorView.setPadding(paddingLength, 0, paddingLength, 0)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }
        // The text has a space after the plus: money 30 gives "+ 30", unlike the "+50" form in
        // showFirstRed.
        dialog.findViewById<TextView>(R.id.tv_glod)?.text = "+ " + money

        // pos picks the artwork. With 1 the ic_red_hdjl background pairs with the ic_red_fblq
        // button, and with 4 the same background pairs with ic_red_jxlhb. Any other value, for
        // example 2, gets the ic_ren_jlfb background with ic_red_jxlhb.
        when (pos) {
            1 -> {
                dialog.findViewById<RelativeLayout>(R.id.rl_bg)?.setBackgroundResource(R.drawable.ic_red_hdjl)
                dialog.findViewById<ImageView>(R.id.iv_return)?.setImageResource(R.drawable.ic_red_fblq)
            }
            4 ->{
                dialog.findViewById<RelativeLayout>(R.id.rl_bg)?.setBackgroundResource(R.drawable.ic_red_hdjl)
                dialog.findViewById<ImageView>(R.id.iv_return)?.setImageResource(R.drawable.ic_red_jxlhb)
            }
            else -> {
                dialog.findViewById<RelativeLayout>(R.id.rl_bg)?.setBackgroundResource(R.drawable.ic_ren_jlfb)
                dialog.findViewById<ImageView>(R.id.iv_return)?.setImageResource(R.drawable.ic_red_jxlhb)
            }
        }

        //继续领取
        dialog.findViewById<ImageView>(R.id.iv_return)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                if (paddingLength != 0){
                    block.invoke(pos)
                }
            }
        })

        // A second exit with the same effect as iv_return: dismiss, then block(pos).
        dialog.findViewById<TextView>(R.id.iv_v1)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                if (paddingLength != 0){
                    block.invoke(pos)
                }
            }
        })
    }

    /**
     * The error counterpart of showVideoReward. It uses the same ad slot and window setup, but
     * iv_return only dismisses, and iv_v1 is the one path to block.
     */
    fun showVideoError(
        content: Context,
        money: Int,
        pos: Int,
        block: (pos: Int) -> Unit
    ) {
        val paddingLength = ConvertUtils.dp2px(28f)
        val dialog = Dialog(content, R.style.DialogTheme)
        val layout = View.inflate(dialog.context, R.layout.dialog_red_video_error_layout, null)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
        dialog.show()

        //设置广告样式
        CsjImageText.loadExpress(
            dialog.context,
            "AD_SLOT_ID_PLACEHOLDER",
            dialog.findViewById<FrameLayout>(Id.express_container_dia),
            269f,
            150f
        )

        dialog.window?.let {
            it.decorView.setPadding(paddingLength, 0, paddingLength, 0)
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = layoutParams
        }

        //继续领取
        dialog.findViewById<ImageView>(R.id.iv_return)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        dialog.findViewById<TextView>(R.id.iv_v1)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                if (paddingLength != 0){
                    // Passes 0 here, whatever pos the caller supplied.
                    block.invoke(0)
                }
            }
        })
    }

    /**
     * 上报 activate/copy，已登录时再上报 copy
     */
    fun activateCopy(taskId: Int){
        // Fires both requests back to back without waiting, so their responses can arrive in
        // either order. The also call adds task_id to the map each build call returns and hands
        // that same map on as params.
        HttpHelper.post(
            "activate/copy",
            ActivateCopyCallback(), params = HttpHelper.buildDeviceParams().also { it.put("task_id", taskId) }
        )
        // Login state is read once at call time; the activate/copy request goes out either way.
        if (LoginStore.isLoggedIn()){
            HttpHelper.post(
                "copy",
                CopyCallback(), params = HttpHelper.buildPageParams().also { it.put("task_id", taskId) }
            )
        }
    }

    /**
     * Only logs. On error it prints the exception text, and on success the body status. A null
     * response or body prints "null", because the nullable result is turned into a string.
     */
    private class ActivateCopyCallback : ApiRequestCallback<SimpleResponse>() {
        override fun onError(response: Response<SimpleResponse>?) {
            LogUtils.d("打印错误日志 接口名字activate/copy： "+response?.exception.toString())
        }

        override fun onSuccess(response: Response<SimpleResponse>?) {
            LogUtils.d("打印成功日志 接口名字activate/copy： "+response?.body()?.status)
        }
    }

    /**
     * Logs the exception text on error, printing "null" when response is null.
     */
    private class CopyCallback : ApiRequestCallback<LzyResponse<Boolean>>() {
        override fun onError(response: Response<LzyResponse<Boolean>>?) {
            LogUtils.d("打印错误日志 接口名字copy： "+response?.exception.toString())
        }

        override fun onSuccess(response: Response<LzyResponse<Boolean>>?) {}
    }

}
