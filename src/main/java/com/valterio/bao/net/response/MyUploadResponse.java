/*
 * Holds a list of items, each a mutable bean of four strings: stt, url, title and img.
 */
package com.valterio.bao.net.response;

import java.util.List;

public class MyUploadResponse extends BaseResponse {
    /**
     * Null until set, not empty, so check it before iterating.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() { return datas; }
    public void setDatas(List<DatasBean> datas) { this.datas = datas; }

    public static class DatasBean {
        /**
         * A raw string; the class gives it no allowed values.
         */
        private String stt;
        private String url;
        private String title;
        private String img;

        public String getStt() { return stt; }
        public void setStt(String stt) { this.stt = stt; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getImg() { return img; }
        public void setImg(String img) { this.img = img; }
    }
}
