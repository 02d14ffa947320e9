package com.valterio.bao.net.response;

import java.util.List;

public class ArticleVideoTypeResponse extends BaseResponse {
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() { return datas; }
    public void setDatas(List<DatasBean> datas) { this.datas = datas; }

    public static class DatasBean {
        private String art_typeid;
        private String art_typename;

        public String getArt_typeid() { return art_typeid; }
        public void setArt_typeid(String art_typeid) { this.art_typeid = art_typeid; }
        public String getArt_typename() { return art_typename; }
        public void setArt_typename(String art_typename) { this.art_typename = art_typename; }
    }
}
