package com.valterio.bao.net.response;

/** Every answer of the API: ret is "ok" when it worked, return_msg says why when not. */
public class BaseResponse {
    private String ret;
    private String return_msg;

    public String getRet() { return ret; }
    public void setRet(String ret) { this.ret = ret; }
    public String getReturn_msg() { return return_msg; }
    public void setReturn_msg(String return_msg) { this.return_msg = return_msg; }
}
