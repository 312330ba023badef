// Stand-in for OkGo's HTTP failure (com.lzy.okgo.exception.HttpException).
package com.lzy.okgo.exception;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }

    public String message() {
        return getMessage();
    }
}
