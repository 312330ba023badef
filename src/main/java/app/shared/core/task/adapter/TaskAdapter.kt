package app.shared.core.task.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.qincome.R
import com.tools.qincome.model.TaskModel

/**
 * A withdrawal record per row: what it was for, its amount and when.
 */
class TaskAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<TaskModel?, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: TaskModel?) {
        holder.setText(R.id.tv_title, item?.title)
            .setText(R.id.tv_money, item?.remuneration)
            .setText(R.id.tv_time, item?.publish_date)
    }
}
