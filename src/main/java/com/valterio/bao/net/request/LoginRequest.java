/*
 * Holds a code and a device id fixed by the constructor; the class offers getters only, with no
 * setters.
 */
package com.valterio.bao.net.request;

public class LoginRequest {
    private String code;
    private String deviceId;

    public LoginRequest(String code, String deviceId) {
        this.code = code;
        this.deviceId = deviceId;
    }

    public String getCode() { return code; }
    public String getDeviceId() { return deviceId; }
}
