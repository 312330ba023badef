/*
 * The main screen: three tab fragments stacked in one container and switched by hiding and
 * showing, plus an update check. BaseActivity's onCreate calls initView, which adds the fragments
 * and wires the bottom bar. It then calls initData, which loads the server's version through
 * loadData. onDataLoaded compares that version with the installed one and opens an update dialog
 * only when it is newer, and the dialog's listeners receive this activity and the version.
 * downloadApk fetches the apk under the screen's request tag, which BaseActivity cancels in
 * onDestroy.
 */
package com.tools.qincome.ui.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.http.ApiRequestCallback
import app.json.VERSION_UPDATE
import com.blankj.utilcode.util.AppUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.tools.qincome.R
import com.tools.qincome.http.HttpHelper
import com.tools.qincome.model.LzyResponse
import com.tools.qincome.model.VersionModel
import com.tools.qincome.ui.fragment.HomeListFragment
import com.tools.qincome.ui.fragment.MediaListFragment
import com.tools.qincome.ui.fragment.WebViewFragment
import com.tools.qincome.widget.BottomBar
import java.io.File

/**
 * The tabs: home (0), the red-packet page (1, behind login) and the square (2).
 */
class MainActivity : BaseActivity<VersionModel>() {

    /**
     * Built with the activity, so all three fragments exist when initView adds them. The array's
     * order is the tabs' index order.
     */
    val tabFragmentArr: Array<Fragment> =
        arrayOf(HomeListFragment.newInstance(0), WebViewFragment.newInstance(), MediaListFragment.newInstance())

    /**
     * Looked up on each use. The assertion throws if the layout has no bottom_bar.
     */
    private val bottomBar: BottomBar
        get() = findViewById<BottomBar>(R.id.bottom_bar)!!

    override fun getLayoutId() = R.layout.activity_main

    override fun initView() {
        supportFragmentManager.beginTransaction().apply {
            tabFragmentArr.forEachIndexed { index, fragment ->
                add(R.id.fl_container, fragment)
                // All three are added in one transaction and all but index 0 are hidden. So the
                // first tab shows, and switchFragment only has to hide one and show another.
                if (index != 0) hide(fragment)
            }
        }.commit()
        bottomBar.setOnTabSelectedListener(TabSelectListener(bottomBar, this))
        VersionChangeCheck()
    }

    override fun loadData(tag: String, success: (data: VersionModel?) -> Unit, error: () -> Unit) {
        HttpHelper.get(VERSION_UPDATE, object : ApiRequestCallback<LzyResponse<VersionModel>>() {
            override fun onSuccess(response: Response<LzyResponse<VersionModel>>?) {
                success(response?.body()?.data)
            }

            override fun onError(response: Response<LzyResponse<VersionModel>>?) {
                super.onError(response)
                error()
            }
        }, tag)
    }

    /** Offers the update when the server's version is newer than this one. */
    override fun onDataLoaded(data: VersionModel) {
        // A missing, equal or older server version shows no dialog.
        if (!isNewer(data.version, AppUtils.getAppVersionName())) return
        val dialog = Dialog(this, R.style.DialogTheme)
        dialog.setContentView(R.layout.dialog_update_layout)
        dialog.findViewById<TextView>(R.id.tv_title)!!.text = data.title
        dialog.findViewById<TextView>(R.id.tv_describe)!!.text = data.prompt
        val update = dialog.findViewById<TextView>(R.id.tv_update)!!
        update.setOnClickListener(DownloadClickListener(update, this, data, 0))
        dialog.findViewById<View>(R.id.iv_close)!!.setOnClickListener(UpdateDialogDismissListener(dialog, this, data, 0))
        dialog.show()
    }

    fun switchFragment(to: Fragment, from: Fragment) {
        supportFragmentManager.beginTransaction().hide(from).show(to).commit()
    }

    fun onLoginCompleted() {
        bottomBar.currentItem = 1
    }

    /** Downloads the version's apk into the cache; onProgress gets whole percents. */
    fun downloadApk(
        model: VersionModel,
        onStart: () -> Unit,
        onProgress: (Int) -> Unit,
        onSuccess: (apkPath: String) -> Unit,
        onError: () -> Unit,
        onFinish: () -> Unit
    ) {
        OkGo.get<File>(model.download_url).tag(requestTag())
            .execute(object : FileCallback(cacheDir.absolutePath, "qincome-${model.version}.apk") {
                override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>?) = onStart()

                // The fraction is scaled by 100 and truncated: 0.457 reports 45.
                override fun downloadProgress(progress: Progress) = onProgress((progress.fraction * 100).toInt())

                override fun onSuccess(response: Response<File>) = onSuccess(response.body().absolutePath)

                override fun onError(response: Response<File>?) = onError()

                override fun onFinish() = onFinish()
            })
    }

    companion object {
        /** Compares "v1.4.0"-style versions part by part, as numbers. */
        fun isNewer(version: String?, current: String): Boolean {
            // Leading v or V characters are dropped, and a part that is not a number counts as 0:
            // "v1.4.x" gives [1, 4, 0].
            val parts = { v: String -> v.trimStart('v', 'V').split('.').map { it.toIntOrNull() ?: 0 } }
            val new = parts(version ?: return false)
            val old = parts(current)
            // The shorter list is read as padded with zeros, so 1.4 equals 1.4.0. The first
            // differing part decides: 1.10.0 against 1.9.3 gives 10 - 9 > 0, so it is newer.
            for (i in 0 until maxOf(new.size, old.size)) {
                val diff = new.getOrElse(i) { 0 } - old.getOrElse(i) { 0 }
                if (diff != 0) return diff > 0
            }
            return false
        }
    }
}
