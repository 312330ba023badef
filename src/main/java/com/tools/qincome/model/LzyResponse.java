/*
 * Wraps a reply as a numeric code, a status text and a payload of type T.
 */
package com.tools.qincome.model;

import java.io.Serializable;

/**
 * Description  : 数据响应最外层格式
 */
public class LzyResponse<T> implements Serializable {
    public int code;
    public String status;
    /**
     * Java serialization of this object fails unless the payload is itself Serializable or is
     * null.
     */
    public T data;
    private static final long serialVersionUID = 5213230387175987834L;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tstatus='" + status + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
