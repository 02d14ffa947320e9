/*
 * Holds five strings set by the constructor, with no accessors. Its parameters put listtime before
 * staytime.
 */
package com.valterio.bao.net.request;

public class UserFuliTaskCloseRequest {
    private String pid;
    private String userId;
    private String listtime;
    private String staytime;
    private String urls;

    public UserFuliTaskCloseRequest(String pid, String userId, String listtime, String staytime, String urls) {
        this.pid = pid;
        this.userId = userId;
        this.listtime = listtime;
        this.staytime = staytime;
        this.urls = urls;
    }

}
