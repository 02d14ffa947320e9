/*
 * Filled through setters. Because page is an int, an unset page is 0, while unset strings and
 * last_req stay null.
 */
package com.valterio.bao.net.request;

import com.valterio.bao.net.response.BottomMenuDataResponse;

import java.util.List;

/** A page of a category's list; last_req tells the server what this category was given last. */
public class NewArtListRequest {
    private String art_type;
    private String openid;
    private int page;
    private String touch_action;
    /**
     * Has the type of the list MyApplication.getCacheArtTypeById returns for an art_type; that
     * method gives an empty list, not null, when nothing is cached, so it sends an empty last_req.
     */
    private List<BottomMenuDataResponse.DatasBean.CacheArtTypeBean> last_req;

    public String getArt_type() { return art_type; }
    public void setArt_type(String art_type) { this.art_type = art_type; }
    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }
    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
    public String getTouch_action() { return touch_action; }
    public void setTouch_action(String touch_action) { this.touch_action = touch_action; }
    public List<BottomMenuDataResponse.DatasBean.CacheArtTypeBean> getLast_req() { return last_req; }
    public void setLast_req(List<BottomMenuDataResponse.DatasBean.CacheArtTypeBean> last_req) { this.last_req = last_req; }
}
