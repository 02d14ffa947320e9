/*
 * Holds a device id, a URL and an article id, set by the constructor and read through getters
 * only.
 */
package com.valterio.bao.net.request;

public class OtherArtShareInfoRequest {
    private String deviceId;
    private String url;
    private String artId;

    public OtherArtShareInfoRequest(String deviceId, String url, String artId) {
        this.deviceId = deviceId;
        this.url = url;
        this.artId = artId;
    }

    public String getDeviceId() { return deviceId; }
    public String getUrl() { return url; }
    public String getArtId() { return artId; }
}
