/*
 * Holds five strings set once by the constructor; with no accessors, its values can be read only
 * through the fields themselves.
 */
package com.valterio.bao.net.request;

public class UserFuliTastListRequest {
    private String appKey;
    private String proxy;
    private String vpn;
    private String userAgent;
    private String netType;

    public UserFuliTastListRequest(String appKey, String proxy, String vpn, String userAgent, String netType) {
        this.appKey = appKey;
        this.proxy = proxy;
        this.vpn = vpn;
        this.userAgent = userAgent;
        this.netType = netType;
    }

}
