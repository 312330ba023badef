// Stand-in for OkGo's converter (com.lzy.okgo.convert.Converter): turns the OkHttp response into
// the body; it runs on OkHttp's thread.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
