/*
 * Mutable bean of five strings (url, title, text, pic and wxurl) wrapped in one datas object. The
 * setters let a caller build or patch it before use.
 */
package com.valterio.bao.net.response;

public class MineSTResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }
    public void setDatas(DatasBean datas) { this.datas = datas; }

    public static class DatasBean {
        private String url;
        private String title;
        private String text;
        private String pic;
        /**
         * Kept apart from url; the class never derives either one from the other.
         */
        private String wxurl;

        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getPic() { return pic; }
        public void setPic(String pic) { this.pic = pic; }
        public String getWxurl() { return wxurl; }
        public void setWxurl(String wxurl) { this.wxurl = wxurl; }
    }
}
