/*
 * Base OkGo callback that adds an auth header, a channel header, a timestamp and a signature to
 * every request before it is sent, and shows a short toast chosen by the exception type when a
 * request fails. Parsing is handed to ApiResponseConvert, built from the Class or Type given to
 * the constructor, or else from the subclass's generic argument. Subclasses supply the success
 * handling. An IllegalStateException, such as those the converter throws for API error codes, is
 * shown by its own message.
 */
package app.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.exception.StorageException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tools.qincome.http.HttpHelper;

import app.external.DeviceInfo;
import app.external.LoginStore;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;


/**
 * 请求统一添加鉴权头与签名参数，并统一提示错误
 */

public abstract class ApiRequestCallback<T> extends AbsCallback<T> {
    private Class<T> responseClass;
    private Type responseType;

    public ApiRequestCallback(Type type){
        super();
        responseType = type;
    }

    public ApiRequestCallback(Class<T> cls){
        super();
        responseClass = cls;
    }

    public ApiRequestCallback(){
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        Throwable throwable = response.getException();
        if (throwable != null) {
            throwable.printStackTrace();
        }
        // An unknown host and a refused connection both mean there is no usable network, so they
        // share one message.
        if(throwable instanceof UnknownHostException || throwable instanceof ConnectException){
            ToastUtils.showShort("网络连接失败，请连接网络！");
        }else if(throwable instanceof SocketTimeoutException){
            ToastUtils.showShort("网络请求超时！");
        }else if(throwable instanceof HttpException){
            // HTTP errors, and the IllegalStateException branch below, are only toasted when they
            // carry a non-empty message; otherwise the failure is silent.
            String msg = ((HttpException) throwable).message();
            if(!TextUtils.isEmpty(msg)){
                ToastUtils.showShort(msg);
            }
        }else if(throwable instanceof StorageException){
            ToastUtils.showShort("sd卡不存在或者没有权限！");
        }else if(throwable instanceof IllegalStateException){
            String msg = ((IllegalStateException) throwable).getMessage();
            if(!TextUtils.isEmpty(msg)) {
                ToastUtils.showShort(msg);
            }
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // Seconds rather than milliseconds: 12345678 ms becomes 12345.
        long timestamp = System.currentTimeMillis() / 1000;
        // The receiver chain, including the timestamp param, is evaluated before the sign
        // argument, so the signature is computed over a map that already holds the timestamp but
        // not the sign itself.
        request.headers("Authorization", LoginStore.INSTANCE.getToken())
                .headers("channel_id", String.valueOf(DeviceInfo.INSTANCE.getChannelId()))
                .params("timestamp", timestamp)
                .params("sign", HttpHelper.INSTANCE.createSignature(request.getParams().urlParamsMap));
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if(responseType == null){
            if(responseClass != null) {
                // The Class path goes straight to the converter and caches nothing.
                return new ApiResponseConvert<T>(responseClass).convertResponse(response);
            }

            // With no Class or Type given, T is read from the subclass's declared generic
            // superclass and cached. This cast needs a subclass that directly names the type
            // argument; otherwise it throws ClassCastException.
            Type genType = getClass().getGenericSuperclass();
            responseType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return new ApiResponseConvert<T>(responseType).convertResponse(response);
    }
}
