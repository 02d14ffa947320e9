package com.valterio.bao.net.response;

/** Every answer of the API: ret is "ok" when it worked, return_msg says why when not. */
public class BaseResponse {
    private String ret;
    private String return_msg;

    public String getRet() { return ret; }
    public String getReturn_msg() { return return_msg; }
}
