/*
 * Holds five values set once by the constructor; it has no accessors, so only code that reads
 * fields directly sees them.
 */
package com.valterio.bao.net.request;

public class AddArtCollectRequest {
    private String uid;
    private String artClassify;
    private String artId;
    private String reqSource;
    private String reqId;

    public AddArtCollectRequest(String uid, String artClassify, String artId, String reqSource, String reqId) {
        this.uid = uid;
        this.artClassify = artClassify;
        this.artId = artId;
        this.reqSource = reqSource;
        this.reqId = reqId;
    }

}
