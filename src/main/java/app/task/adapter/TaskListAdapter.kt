/*
 * Binds a TaskModel to a feed row. convert sets the text fields and counts, toggles optional views
 * from the item's flags, and loads the avatar and a rounded picture through ImageLoader. It then
 * picks the collect icon from is_follow and rebuilds two child rows, one of overlapping
 * participant avatars and one of tag chips.
 */
package app.task.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.external.FormatUtils
import app.external.ImageLoader
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.qincome.R
import com.tools.qincome.model.TaskModel
import de.hdodenhof.circleimageview.CircleImageView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils

class TaskListAdapter(@LayoutRes private val layoutResId: Int) :
    BaseQuickAdapter<TaskModel, BaseViewHolder>(layoutResId) {

    init {
        // Registering these ids sends taps on the collect and share counts to the adapter's child
        // click listener.
        addChildClickViewIds(R.id.tv_collect, R.id.tv_share)
    }

    override fun convert(holder: BaseViewHolder, item: TaskModel) {
        // For ads, tv_ad is shown and tv_collect is removed. When is_ad is 1, tv_ad is visible and
        // tv_collect is gone; for any other value it is the reverse. iv_image and tv_gps are
        // removed when their strings are null or empty.
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_money, item.remuneration)
            .setText(R.id.tv_unit, item.unit)
            .setText(R.id.tv_text, item.introduce)
            .setText(R.id.tv_username, item.nickname)
            .setText(R.id.tv_time, item.publish_date_text)
            .setText(R.id.tv_gps, item.service_region)
            .setText(R.id.tv_total, FormatUtils.formatCount(item.join_number))
            .setText(R.id.tv_collect, FormatUtils.formatCount(item.follow_number))
            .setText(R.id.tv_share, FormatUtils.formatCount(item.forward_number))
            .setVisible(R.id.iv_vip, item.is_auth == 1)
            .setGone(R.id.iv_image, TextUtils.isEmpty(item.picture))
            .setGone(R.id.tv_gps, TextUtils.isEmpty(item.service_region))
            .setGone(R.id.tv_ad, item.is_ad != 1)
            .setGone(R.id.tv_collect, item.is_ad == 1)

        ImageLoader.loadImage(
            context, item.avatar, R.drawable.ic_login_head, image = holder.getView(R.id.iv_head)
        )
        ImageLoader.loadImage(
            context, item.picture, radius = ConvertUtils.dp2px(5F), image = holder.getView(R.id.iv_image)
        )

        val collect = holder.getView<TextView>(R.id.tv_collect)
        val collectDrawable =
            if (item.is_follow == 1) context.resources.getDrawable(R.drawable.ic_collect_s, null)
            else context.resources.getDrawable(R.drawable.ic_collect, null)
        // setCompoundDrawables draws using the drawable's own bounds, so without setBounds the
        // icon would have zero size and not appear.
        collectDrawable.setBounds(0, 0, collectDrawable.minimumWidth, collectDrawable.minimumHeight)
        collect.setCompoundDrawables(collectDrawable, null, null, null)

        val headLayout = holder.getView<LinearLayout>(R.id.heads)
        headLayout.removeAllViews()
        // The avatar row is hidden when user_avatars is null or empty. It is cleared first because
        // the row view is reused.
        headLayout.visibility = if (item.user_avatars?.isNotEmpty() == true) View.VISIBLE else View.GONE
        item.user_avatars?.forEachIndexed { index, head ->
            val view = CircleImageView(headLayout.context)
            view.borderWidth = ConvertUtils.dp2px(1F)
            view.borderColor = ContextCompat.getColor(view.context, R.color.white)
            ImageLoader.loadImage(
                view.context, head, R.drawable.ic_login_head, image = view
            )
            val layoutParams = ViewGroup.MarginLayoutParams(
                ConvertUtils.dp2px(15F), ConvertUtils.dp2px(15F)
            )
            // Each avatar after the first gets a -3dp start margin so the avatars overlap; three
            // 15dp avatars take 15 + 12 + 12 = 39dp.
            if (index != 0) layoutParams.marginStart = ConvertUtils.dp2px(-3F)
            view.layoutParams = layoutParams
            headLayout.addView(view)
        }

        val tagLayout = holder.getView<LinearLayout>(R.id.tags)
        // Tags are rebuilt the same way as in the other task rows: the row is cleared, then one
        // 11sp TextView is added per tag with 6dp by 2dp padding and an 8dp end margin.
        tagLayout.removeAllViews()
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
            layoutParams.marginEnd = ConvertUtils.dp2px(8F)
            view.layoutParams = layoutParams
            tagLayout.addView(view)
        }
    }
}
