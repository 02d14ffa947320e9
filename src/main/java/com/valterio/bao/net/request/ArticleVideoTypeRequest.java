/*
 * Holds a user id and a kind, set only by the constructor.
 */
package com.valterio.bao.net.request;

public class ArticleVideoTypeRequest {
    private String uid;
    private String kind;

    public ArticleVideoTypeRequest(String uid, String kind) {
        this.uid = uid;
        this.kind = kind;
    }

}
