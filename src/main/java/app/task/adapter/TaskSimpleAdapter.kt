/*
 * Binds a TaskModel to a compact row. Text fields and counts are set, tv_llbm is toggled by the
 * device channel id, the avatar is loaded through ImageLoader, and iv_hot_gg gets a drawable
 * chosen by tasks_type.
 */
package app.task.adapter

import app.external.DeviceInfo
import app.external.FormatUtils
import app.external.ImageLoader
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.qincome.R
import com.tools.qincome.model.TaskModel

class TaskSimpleAdapter(@LayoutRes private val layoutResId: Int) :
    BaseQuickAdapter<TaskModel, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: TaskModel) {

        // remaining_number is shown as its plain number, while join_number goes through
        // FormatUtils.formatCount.
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_money, item.remuneration)
            .setText(R.id.tv_unit, item.unit)
            .setText(R.id.tv_text, item.introduce)
            .setText(R.id.tv_sy_total, item.remaining_number.toString())
            .setText(R.id.tv_total, FormatUtils.formatCount(item.join_number))

        // tv_llbm depends only on whether the channel id is 3000; when hidden it still keeps
        // its space.
        if(DeviceInfo.getChannelId() == 3000){
            holder.setVisible(R.id.tv_llbm, false)
        }else{
            holder.setVisible(R.id.tv_llbm, true)
        }



        ImageLoader.loadImage(
            context, item.avatar, R.drawable.ic_login_head, image = holder.getView(R.id.iv_head)
        )
        // Only placeholderId changes with the item: iv_gg for tasks_type 1 and hot_home for any
        // other value.
        ImageLoader.loadImage(
            context, "", placeholderId = if(item.tasks_type == 1) R.drawable.iv_gg else R.drawable.hot_home, image = holder.getView(R.id.iv_hot_gg)
        )

    }
}
