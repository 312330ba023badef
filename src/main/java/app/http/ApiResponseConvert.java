/*
 * Turns an OkHttp response body into T with the shared Gson, picking a path by the target type. A
 * plain Class yields the raw text, an org.json object or array, or an object bound by Gson. A
 * parameterized type other than LzyResponse is bound directly, and LzyResponse<Void> is read as a
 * SimpleResponse and converted. Any other LzyResponse is returned only when its code is 200; every
 * other code throws an IllegalStateException with a fixed message, and codes 400 and 402 first
 * open the login screen.
 */
package app.http;

import com.tools.qincome.model.LzyResponse;
import com.tools.qincome.model.SimpleResponse;
import com.tools.qincome.ui.activity.LoginActivity;

import app.json.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 转换器
 * 
 */

public class ApiResponseConvert<T> implements Converter<T> {
    /**
     * Each constructor sets at most one of these. With neither set, convertResponse resolves the
     * type from the generic superclass.
     */
    private Class<T> responseClass;
    private Type responseType;

    public ApiResponseConvert(Class<T> cls){
        super();
        responseClass = cls;
    }

    public ApiResponseConvert(Type type){
        super();
        responseType = type;
    }

    public ApiResponseConvert(){
    }

    /**
     * Returns null when no class is given or the response has no body.
     */
    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        // The reader wraps the body stream up front, but the String and org.json branches below
        // read through body.string() instead and never use it.
        JsonReader jsonReader = new JsonReader(body.charStream());
        if(rawType == String.class){
            // body.string() reads the whole body and closes it, so these branches need no explicit
            // close.
            return (T) body.string();
        }
        if(rawType == JSONObject.class){
            return (T) new JSONObject(body.string());
        }
        if(rawType == JSONArray.class){
            return (T) new JSONArray(body.string());
        }
        // Gson consumes the stream before the response is closed.
        T t = (T) JsonUtils.fromJsonReader(jsonReader,rawType);
        response.close();
        return t;
    }

    private T parseParameterized(Response response, ParameterizedType type) throws Exception {
        if (type == null)
            return null;
        ResponseBody body = response.body();
        if (body == null)
            return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        Type rawType = type.getRawType();                  //获取最外层类型
        // For LzyResponse<List<Item>> the raw type is LzyResponse and the inner type is
        // List<Item>.
        Type typeArgument = type.getActualTypeArguments()[0];    //获取内层泛型类型
        if (rawType != LzyResponse.class) {
            T t = (T) JsonUtils.fromJsonReader(jsonReader, type);
            response.close();
            return t;
        } else {
            // A Void payload means no data field is expected, so the lighter SimpleResponse is
            // parsed and wrapped as an LzyResponse.
            if(typeArgument == Void.class){
                T t = (T) JsonUtils.fromJsonReader(jsonReader, SimpleResponse.class);
                response.close();
                SimpleResponse simpleResponse = (SimpleResponse) t;
                return (T) simpleResponse.toLzyResponse();
            }else{
                T t = (T) JsonUtils.fromJsonReader(jsonReader, type);
                response.close();
                LzyResponse lzyResponse = (LzyResponse) t;
                // Only 200 returns the parsed object; for example code 406 throws "参数错误", and an
                // unlisted code such as 999 reaches the final branch.
                if(lzyResponse.code == 200) {
                    return t;
                }else if(lzyResponse.code == 400) {

                    // Codes 400 and 402 also start LoginActivity before throwing; the
                    // others only throw.
                    ActivityUtils.startActivity(LoginActivity.class);
                    throw new IllegalStateException( "token不正确");
                }else if(lzyResponse.code == 401) {
                    throw new IllegalStateException("未授权");
                }else if(lzyResponse.code == 402) {
                    ActivityUtils.startActivity(LoginActivity.class);
                    throw new IllegalStateException("未登录或登录状态失效");
                }else if(lzyResponse.code == 403) {
                    throw new IllegalStateException("没有此权限");
                }else if(lzyResponse.code == 404) {
                    throw new IllegalStateException("没有找到该页面");
                }else if(lzyResponse.code == 405) {
                    throw new IllegalStateException("访问方式不正确");
                }else if(lzyResponse.code == 406) {
                    throw new IllegalStateException("参数错误");
                }else if(lzyResponse.code == 407) {
                    throw new IllegalStateException("该模型未找到");
                }else if(lzyResponse.code == 408) {
                    throw new IllegalStateException("签名验证失败");
                }else if(lzyResponse.code == 409) {
                    throw new IllegalStateException("请求失败，稍后重试");
                }else if(lzyResponse.code == 410) {
                    throw new IllegalStateException("验证码错误请重新获取");
                }else if(lzyResponse.code == 422) {
                    throw new IllegalStateException("未通过表单验证");
                }else if(lzyResponse.code == 434) {
                    throw new IllegalStateException("短信发送频繁，请稍后重试");
                }else if(lzyResponse.code == 436) {
                    throw new IllegalStateException("超出当日发送最大次数");
                }else if(lzyResponse.code == 500) {
                    throw new IllegalStateException("服务器错误");
                }else{
                    // Unlisted codes report both the numeric code and the server's status text.
                    throw new IllegalStateException("错误代码：" + lzyResponse.code + "，错误信息：" + (lzyResponse.status));
                }
            }
        }
    }

    /**
     * Handles types that are neither a Class nor a ParameterizedType, such as a generic array
     * type, by binding them with Gson directly.
     */
    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        T t = JsonUtils.fromJsonReader(jsonReader,type);
        response.close();
        return t;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        if(responseType == null){
            if(responseClass != null) {
                return parseClass(response, responseClass);
            }

            // As in ApiRequestCallback, this needs a direct subclass that names T, and the
            // resolved type is cached for later calls.
            Type genType = getClass().getGenericSuperclass();
            responseType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        Type type = responseType;
        if (type instanceof ParameterizedType) {
            return parseParameterized(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response,type);
        }
    }
}
