/*
 * Carries a list of article entries, each a mutable bean of strings plus a list of picture
 * strings. Getters return the stored references, so changing a returned list changes the response
 * itself.
 */
package com.valterio.bao.net.response;

import java.util.List;

public class ExitAppResponse extends BaseResponse {
    /**
     * Null until set, not an empty list, so check it before iterating.
     */
    private List<DatasBean> datas;

    public List<DatasBean> getDatas() { return datas; }
    public void setDatas(List<DatasBean> datas) { this.datas = datas; }

    /**
     * A static nested class, so entries can be built without an outer ExitAppResponse instance.
     */
    public static class DatasBean {
        private String art_id;
        private String art_url;
        private String art_source;
        private String art_classify;
        private String art_picmode;
        private String art_title;
        private String art_typename;
        /**
         * A List rather than one string, so an entry can carry any number of pictures; it may also
         * be null or empty.
         */
        private List<String> art_pic;
        /**
         * The read fields are strings, so any numeric use needs parsing by the caller, which must
         * handle null or non-numeric text.
         */
        private String read_cnt;
        private String read_desc;
        private String read_bold;

        public String getArt_id() { return art_id; }
        public void setArt_id(String art_id) { this.art_id = art_id; }
        public String getArt_url() { return art_url; }
        public void setArt_url(String art_url) { this.art_url = art_url; }
        public String getArt_source() { return art_source; }
        public void setArt_source(String art_source) { this.art_source = art_source; }
        public String getArt_classify() { return art_classify; }
        public void setArt_classify(String art_classify) { this.art_classify = art_classify; }
        public String getArt_picmode() { return art_picmode; }
        public void setArt_picmode(String art_picmode) { this.art_picmode = art_picmode; }
        public String getArt_title() { return art_title; }
        public void setArt_title(String art_title) { this.art_title = art_title; }
        public String getArt_typename() { return art_typename; }
        public void setArt_typename(String art_typename) { this.art_typename = art_typename; }
        public List<String> getArt_pic() { return art_pic; }
        public void setArt_pic(List<String> art_pic) { this.art_pic = art_pic; }
        public String getRead_cnt() { return read_cnt; }
        public void setRead_cnt(String read_cnt) { this.read_cnt = read_cnt; }
        public String getRead_desc() { return read_desc; }
        public void setRead_desc(String read_desc) { this.read_desc = read_desc; }
        public String getRead_bold() { return read_bold; }
        public void setRead_bold(String read_bold) { this.read_bold = read_bold; }
    }
}
