package com.ralrirex.mobile.model;

/**
 * Fields every server answer carries: status 0 is success, msg explains a failure.
 */
public class BaseBean {
    /**
     * int defaults to 0, so an answer without "status" reads as success.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
