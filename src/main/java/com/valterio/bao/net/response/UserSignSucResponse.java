package com.valterio.bao.net.response;

public class UserSignSucResponse {
    private String ret;
    private String return_msg;
    private String datas;

    public String getRet() { return ret; }
    public void setRet(String ret) { this.ret = ret; }
    public String getReturn_msg() { return return_msg; }
    public void setReturn_msg(String return_msg) { this.return_msg = return_msg; }
    public String getDatas() { return datas; }
    public void setDatas(String datas) { this.datas = datas; }
}
