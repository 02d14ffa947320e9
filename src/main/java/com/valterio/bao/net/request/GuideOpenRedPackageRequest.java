/*
 * Holds a type and a user id, both fixed at construction and read through getters.
 */
package com.valterio.bao.net.request;

public class GuideOpenRedPackageRequest {
    private String type;
    private String uid;

    public GuideOpenRedPackageRequest(String type, String uid) {
        this.type = type;
        this.uid = uid;
    }

    public String getType() { return type; }
    public String getUid() { return uid; }
}
