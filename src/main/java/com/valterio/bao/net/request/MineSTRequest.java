/*
 * Holds a token and a share type, neither changeable after construction, both exposed by getters.
 */
package com.valterio.bao.net.request;

public class MineSTRequest {
    private String token;
    private String shareType;

    public MineSTRequest(String token, String shareType) {
        this.token = token;
        this.shareType = shareType;
    }

    public String getToken() { return token; }
    public String getShareType() { return shareType; }
}
