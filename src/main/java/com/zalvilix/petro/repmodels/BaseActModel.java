package com.zalvilix.petro.repmodels;

/**
 * Common part of every reply: the result code and the server's message. A reply is ok when the
 * code is 200; every other code carries the reason in msg.
 */
public class BaseActModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isOk() {
        return code == 200;
    }
}
