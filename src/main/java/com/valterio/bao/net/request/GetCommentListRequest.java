/*
 * A mutable bean built with the empty constructor and filled through setters, so any field left
 * unset stays null. This includes page and pagesize, which are strings rather than numbers.
 */
package com.valterio.bao.net.request;

public class GetCommentListRequest {
    private String openid;
    private String art_id;
    private String page;
    private String pagesize;
    private String top_id;

    public GetCommentListRequest() {
    }

    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public String getArt_id() { return art_id; }
    public void setArt_id(String art_id) { this.art_id = art_id; }
    public String getPage() { return page; }
    public void setPage(String page) { this.page = page; }
    public String getPagesize() { return pagesize; }
    public void setPagesize(String pagesize) { this.pagesize = pagesize; }
    public String getTop_id() { return top_id; }
    public void setTop_id(String top_id) { this.top_id = top_id; }
}
