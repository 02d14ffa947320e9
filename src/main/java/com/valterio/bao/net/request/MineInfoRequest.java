/*
 * Holds a user id and a platform; only the two-argument constructor sets platform, and otherwise
 * it stays null.
 */
package com.valterio.bao.net.request;

public class MineInfoRequest {
    private String uid;
    private String platform;

    public MineInfoRequest(String uid) {
        this.uid = uid;
    }

    public MineInfoRequest(String uid, String platform) {
        this.uid = uid;
        this.platform = platform;
    }

}
