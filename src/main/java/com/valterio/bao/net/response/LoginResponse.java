/*
 * Read-only result holding identifier and key strings plus one int flag, exposed through getters
 * only.
 */
package com.valterio.bao.net.response;

public class LoginResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String userId;
        private String token;
        private String openId;
        private String apiKey;
        private String appKey;
        /**
         * A primitive, so an absent value reads as 0 rather than null.
         */
        private int bindFlag;

        public String getUserId() { return userId; }
        public String getToken() { return token; }
        public String getOpenId() { return openId; }
        public String getApiKey() { return apiKey; }
        public String getAppKey() { return appKey; }
        public int getBindFlag() { return bindFlag; }
    }
}
