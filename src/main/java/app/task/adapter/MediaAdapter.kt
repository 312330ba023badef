/*
 * Binds a MediaModel to a recycled row: the avatar and the main picture are loaded through
 * ImageLoader, then the title, nickname, formatted join count and vip badge are set, and the
 * picture view is removed when picture is null or empty.
 */
package app.task.adapter

import android.text.TextUtils
import app.external.FormatUtils
import app.external.ImageLoader
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tools.qincome.R
import com.tools.qincome.model.MediaModel
import com.tools.qincome.widget.ScaleImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy

class MediaAdapter(@LayoutRes private val layoutResId: Int) :
    BaseQuickAdapter<MediaModel, BaseViewHolder>(layoutResId) {


    override fun convert(holder: BaseViewHolder, item: MediaModel) {

        ImageLoader.loadImage(
            context, item.avatar, R.drawable.ic_login_head, image = holder.getView(R.id.iv_head)
        )
        val imageView = holder.getView<ScaleImageView>(R.id.iv_image)
        imageView.setAspectRatio(item.width, item.height)
        // DiskCacheStrategy.ALL makes Glide keep both the original data and the decoded resource
        // in its disk cache.
        ImageLoader.loadImage(
            context, item.picture, image = imageView,
            strategy = DiskCacheStrategy.ALL
        )
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_username, item.nickname)
            .setText(R.id.tv_total, FormatUtils.formatCount(item.join_number))
            .setGone(R.id.iv_image, TextUtils.isEmpty(item.picture))
            .setVisible(R.id.iv_vip, item.is_auth == 1)

    }
}
