/*
 * Holds five strings fixed at construction and read through getters.
 */
package com.valterio.bao.net.request;

public class UserFuliTaskJFRequest {
    private String pid;
    private String userId;
    private String staytime;
    private String listtime;
    private String time;

    /**
     * Takes staytime before listtime, the reverse of UserFuliTaskCloseRequest's constructor; both
     * are Strings, so a swap compiles silently.
     */
    public UserFuliTaskJFRequest(String pid, String userId, String staytime, String listtime, String time) {
        this.pid = pid;
        this.userId = userId;
        this.staytime = staytime;
        this.listtime = listtime;
        this.time = time;
    }

    public String getPid() { return pid; }
    public String getUserId() { return userId; }
    public String getStaytime() { return staytime; }
    public String getListtime() { return listtime; }
    public String getTime() { return time; }
}
