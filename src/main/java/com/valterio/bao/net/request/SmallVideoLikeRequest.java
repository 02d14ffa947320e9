/*
 * Holds an article id and an action string, both fixed at construction and exposed by getters.
 */
package com.valterio.bao.net.request;

public class SmallVideoLikeRequest {
    private String artId;
    private String action;

    public SmallVideoLikeRequest(String artId, String action) {
        this.artId = artId;
        this.action = action;
    }

    public String getArtId() { return artId; }
    public String getAction() { return action; }
}
