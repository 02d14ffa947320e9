/*
 * Holds an article's URL and title, fixed at construction and readable through getters.
 */
package com.valterio.bao.net.request;

public class ArticleUploadRequest {
    private String url;
    private String title;

    public ArticleUploadRequest(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() { return url; }
    public String getTitle() { return title; }
}
