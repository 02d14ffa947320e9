package com.valterio.bao.net.response;

public class GuideNewUserResponse {
    private String ret;
    private String return_msg;
    private DatasBean datas;

    public String getRet() { return ret; }
    public void setRet(String ret) { this.ret = ret; }
    public String getReturn_msg() { return return_msg; }
    public void setReturn_msg(String return_msg) { this.return_msg = return_msg; }
    public DatasBean getDatas() { return datas; }
    public void setDatas(DatasBean datas) { this.datas = datas; }

    public static class DatasBean {
        private String profit;

        public String getProfit() { return profit; }
        public void setProfit(String profit) { this.profit = profit; }
    }
}
