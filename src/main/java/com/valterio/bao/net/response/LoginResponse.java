package com.valterio.bao.net.response;

public class LoginResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }
    public void setDatas(DatasBean datas) { this.datas = datas; }

    public static class DatasBean {
        private String userId;
        private String token;
        private String openId;
        private String apiKey;
        private String appKey;
        private int bindFlag;

        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
        public String getOpenId() { return openId; }
        public void setOpenId(String openId) { this.openId = openId; }
        public String getApiKey() { return apiKey; }
        public void setApiKey(String apiKey) { this.apiKey = apiKey; }
        public String getAppKey() { return appKey; }
        public void setAppKey(String appKey) { this.appKey = appKey; }
        public int getBindFlag() { return bindFlag; }
        public void setBindFlag(int bindFlag) { this.bindFlag = bindFlag; }
    }
}
