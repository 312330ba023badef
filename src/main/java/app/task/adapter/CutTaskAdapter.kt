/*
 * Binds one CutTaskModel to each recycled row of a BaseQuickAdapter list. convert fills the title,
 * remuneration, unit and introduction text, shows the vip badge only when is_auth is 1, loads the
 * avatar through ImageLoader and rebuilds the row's tag chips from item.tags.
 */
package app.task.adapter

import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.external.ImageLoader
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.qincome.R
import com.tools.qincome.model.CutTaskModel
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils

class CutTaskAdapter(@LayoutRes private val layoutResId: Int) :
    BaseQuickAdapter<CutTaskModel, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: CutTaskModel) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_money, item.remuneration)
            .setText(R.id.tv_unit, item.unit)
            .setText(R.id.tv_text, item.introduce)
            .setVisible(R.id.iv_vip, item.is_auth == 1)
        ImageLoader.loadImage(
            context, item.avatar, R.drawable.ic_login_head, image = holder.getView(R.id.iv_head)
        )

        val tagLayout = holder.getView<LinearLayout>(R.id.tags)
        // Row views are reused, so the old chips are cleared first; otherwise a rebound row would
        // show the previous item's tags followed by its own.
        tagLayout.removeAllViews()
        // A null tags list leaves the row empty; otherwise each tag becomes an 11sp TextView with
        // 6dp horizontal and 2dp vertical padding.
        item.tags?.forEach { tag ->
            val view = TextView(tagLayout.context)
            view.setText(tag.name)
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
            view.setPadding(
                ConvertUtils.dp2px(6F),
                ConvertUtils.dp2px(2F),
                ConvertUtils.dp2px(6F),
                ConvertUtils.dp2px(2F)
            )
            view.setBackgroundResource(R.drawable.task_tag)
            view.setTextColor(ColorUtils.getColor(R.color.tagTextColor))
            val layoutParams =
                ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Every chip, including the last, gets an 8dp end margin, so three tags take their own
            // widths plus 24dp.
            layoutParams.marginEnd = ConvertUtils.dp2px(8F)
            view.layoutParams = layoutParams
            tagLayout.addView(view)
        }
    }
}
