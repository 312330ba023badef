/*
 * Extends ApiRequestCallback with a spinner dialog built for the given Activity. The dialog is
 * shown in onStart after the headers and signature are added, and dismissed in onFinish. It has no
 * title and does not close on touches outside it.
 */
package app.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.request.base.Request;

/**
 * 统一包含加载dialog
 *
 */
public abstract class ProgressRequestCallback<T> extends ApiRequestCallback<T> {
    private ProgressDialog progressDialog;

    public ProgressRequestCallback(Activity activity) {
        initDialog(activity);
    }

    private void initDialog(Activity activity){
        progressDialog = new ProgressDialog(activity);
        //去掉标题栏
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置点击进度对话框外的区域对话框不消失
        progressDialog.setCanceledOnTouchOutside(false);
        //设置风格为圆形进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置进度条的提示信息
        progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void onFinish() {
        // The isShowing check avoids dismissing a dialog that was never shown or is already
        // closed.
        if( progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // A dialog that is already showing is not shown a second time.
        if(progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
}
