/*
 * Holds only a code and a status, for replies that carry no payload.
 */
package com.tools.qincome.model;

import java.io.Serializable;

/**
 * Description  : 错误， http 数据情况
 */
public class SimpleResponse implements Serializable {
    public int code;
    public String status;
    private static final long serialVersionUID = -1477609349345966116L;

    public LzyResponse toLzyResponse() {
        // Copies code and status into a raw LzyResponse whose data stays null.
        LzyResponse response = new LzyResponse();
        response.code = code;
        response.status = status;
        return response;
    }
}
