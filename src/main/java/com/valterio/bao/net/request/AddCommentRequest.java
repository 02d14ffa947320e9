/*
 * Holds a comment's values without accessors: the four-argument constructor leaves toUid null, and
 * the five-argument one sets it as well.
 */
package com.valterio.bao.net.request;

public class AddCommentRequest {
    private String uid;
    private String artId;
    private String content;
    private String cid;
    private String toUid;

    public AddCommentRequest(String uid, String artId, String content, String cid) {
        this.uid = uid;
        this.artId = artId;
        this.content = content;
        this.cid = cid;
    }

    public AddCommentRequest(String uid, String artId, String content, String cid, String toUid) {
        this.uid = uid;
        this.artId = artId;
        this.content = content;
        this.cid = cid;
        this.toUid = toUid;
    }

}
