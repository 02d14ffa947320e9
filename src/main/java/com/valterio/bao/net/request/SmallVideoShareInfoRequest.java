/*
 * Holds an article id and a share type, set by the constructor; with no setters, neither changes
 * afterwards.
 */
package com.valterio.bao.net.request;

public class SmallVideoShareInfoRequest {
    private String artId;
    private String shareType;

    public SmallVideoShareInfoRequest(String artId, String shareType) {
        this.artId = artId;
        this.shareType = shareType;
    }

    public String getArtId() { return artId; }
    public String getShareType() { return shareType; }
}
