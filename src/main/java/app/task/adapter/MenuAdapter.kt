/*
 * Shows a list of strings where each row's position, not its text, decides its extras: rows 0, 1
 * and 3 show an arrow, row 2 shows the cache size instead, and only row 3 hides its divider line.
 */
package app.task.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.qincome.R
import app.external.LoginStore
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils

class MenuAdapter(@LayoutRes private val layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.name, item)
        when (holder.layoutPosition) {
            0 -> holder.setVisible(R.id.arrow, true).setVisible(R.id.tv_describe, false)
                .setVisible(R.id.line, true)
            1 -> holder.setVisible(R.id.arrow, true).setVisible(R.id.tv_describe, false)
                .setVisible(R.id.line, true)
            // The size is recomputed on every bind by summing the internal cache, external cache
            // and code cache directory lengths, e.g. 2048 + 0 + 1024 bytes gives 3072 bytes before
            // byte2FitMemorySize formats it.
            2 -> holder.setVisible(R.id.arrow, false).setVisible(R.id.tv_describe, true)
                .setText(
                    R.id.tv_describe,
                    ConvertUtils.byte2FitMemorySize(
                        FileUtils.getLength(PathUtils.getInternalAppCachePath())
                                + FileUtils.getLength(PathUtils.getExternalAppCachePath())
                                + FileUtils.getLength(PathUtils.getInternalAppCodeCacheDir())
                    )
                )
                .setVisible(R.id.line, true)
            3 -> holder.setVisible(R.id.arrow, true).setVisible(R.id.tv_describe, false)
                .setVisible(R.id.line, false)
        }
    }

    override fun getDefItemCount(): Int {
        // With four entries and no login the count is 3, so row 3 is never bound and row 2's
        // divider is the last one shown.
        return if (LoginStore.isLoggedIn()) super.getDefItemCount()
        else data.size - 1 // last item is hidden when not logged in
    }
}
