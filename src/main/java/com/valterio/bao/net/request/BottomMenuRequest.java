/*
 * Holds three strings set only by its constructor, with no accessors.
 */
package com.valterio.bao.net.request;

public class BottomMenuRequest {
    private String apiKey;
    private String appMarkets;
    private String deviceInfo;

    public BottomMenuRequest(String apiKey, String appMarkets, String deviceInfo) {
        this.apiKey = apiKey;
        this.appMarkets = appMarkets;
        this.deviceInfo = deviceInfo;
    }

}
