/*
 * Holds six strings fixed at construction and read through getters.
 */
package com.valterio.bao.net.request;

public class UserFuliTaskListClickUpRequest {
    private String pid;
    private String listtime;
    private String time;
    private String appKey;
    private String userAgent;
    private String netType;

    /**
     * Six String parameters in a row, so the compiler accepts any reordering; the order must stay
     * pid, listtime, time, appKey, userAgent, netType.
     */
    public UserFuliTaskListClickUpRequest(String pid, String listtime, String time, String appKey, String userAgent, String netType) {
        this.pid = pid;
        this.listtime = listtime;
        this.time = time;
        this.appKey = appKey;
        this.userAgent = userAgent;
        this.netType = netType;
    }

    public String getPid() { return pid; }
    public String getListtime() { return listtime; }
    public String getTime() { return time; }
    public String getAppKey() { return appKey; }
    public String getUserAgent() { return userAgent; }
    public String getNetType() { return netType; }
}
