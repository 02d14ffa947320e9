/*
 * Adds one string field, datas, with a getter and setter, to BaseResponse.
 */
package com.valterio.bao.net.response;

public class UserSignSucResponse extends BaseResponse {
    private String datas;

    public String getDatas() { return datas; }
    public void setDatas(String datas) { this.datas = datas; }
}
