/*
 * Read-only wrapper around one string, profit, read through getDatas().getProfit(); either step
 * can return null.
 */
package com.valterio.bao.net.response;

public class GuideNewUserResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        private String profit;

        public String getProfit() { return profit; }
    }
}
