/*
 * Is the class that getArticleListsData and getVideoListsData in ApiService are parsed into. Gson
 * fills its fields by name from the JSON, so each field name, including underscores and case, must
 * match the server's key, and a missing key leaves the field null or false. Beyond BaseResponse's
 * fields it carries a tip, a tx block, the last_req entries, the list items in datas and the
 * topNotify items. Some item fields have setters, which let code change an item after parsing.
 */
package com.valterio.bao.net.response;

import java.util.List;

public class ArtVideoListResponse extends BaseResponse {
    private String tip;
    private TxBean tx;
    /**
     * Each entry's filter_id and req_time match what MyApplication.addCacheArtTypeById keeps per
     * category; adding an entry there replaces that category's earlier one.
     */
    private List<LastReqBean> last_req;
    private List<DatasBean> datas;
    private List<TopNotifyBean> topNotify;

    public String getTip() { return tip; }
    public TxBean getTx() { return tx; }
    public List<LastReqBean> getLast_req() { return last_req; }
    public List<DatasBean> getDatas() { return datas; }
    public List<TopNotifyBean> getTopNotify() { return topNotify; }

    /**
     * A message with a button label and a link. tx itself is null when the JSON has no tx key.
     */
    public static class TxBean {
        private String tipMsg;
        private String linkUrl;
        private String tipBtn;

        public String getTipMsg() { return tipMsg; }
        public String getLinkUrl() { return linkUrl; }
        public String getTipBtn() { return tipBtn; }
    }

    public static class LastReqBean {
        private String filter_id;
        private String req_time;

        public String getFilter_id() { return filter_id; }
        public String getReq_time() { return req_time; }
    }

    /**
     * One list item; counts such as read_cnt arrive as strings, so using them as numbers needs
     * parsing that can fail on a non-number.
     */
    public static class DatasBean {
        private String art_id;
        private String art_url;
        private String art_source;
        private String art_classify;
        private String art_title;
        private String art_typename;
        private String art_picmode;
        /**
         * A list of picture strings that is null, not empty, when the JSON lacks art_pic, so check
         * it before reading its size.
         */
        private List<String> art_pic;
        private String read_cnt;
        private String read_desc;
        private String read_bold;
        private String video_source;
        /**
         * Gson fills it only from a key named exactly isReadOver; without that key it starts
         * false, and setReadOver changes it on the client.
         */
        private boolean isReadOver;

        public String getArt_id() { return art_id; }
        public String getArt_url() { return art_url; }
        public String getArt_source() { return art_source; }
        public String getArt_classify() { return art_classify; }
        public void setArt_classify(String art_classify) { this.art_classify = art_classify; }
        public String getArt_title() { return art_title; }
        public void setArt_title(String art_title) { this.art_title = art_title; }
        public String getArt_typename() { return art_typename; }
        public String getArt_picmode() { return art_picmode; }
        public void setArt_picmode(String art_picmode) { this.art_picmode = art_picmode; }
        public List<String> getArt_pic() { return art_pic; }
        public String getRead_cnt() { return read_cnt; }
        public String getRead_desc() { return read_desc; }
        public void setRead_desc(String read_desc) { this.read_desc = read_desc; }
        public String getRead_bold() { return read_bold; }
        public void setRead_bold(String read_bold) { this.read_bold = read_bold; }
        public String getVideo_source() { return video_source; }
        public boolean isReadOver() { return isReadOver; }
        public void setReadOver(boolean isReadOver) { this.isReadOver = isReadOver; }
    }

    /**
     * A notice shown above the list; most of its fields have setters, but open_type, url and pic
     * cannot be changed after parsing.
     */
    public static class TopNotifyBean {
        private String pic_mode;
        private String open_type;
        private String url;
        private String title;
        private String color;
        private String type_name;
        private String read_cnt;
        private String read_price;
        private List<String> pic;

        public String getPic_mode() { return pic_mode; }
        public void setPic_mode(String pic_mode) { this.pic_mode = pic_mode; }
        public String getOpen_type() { return open_type; }
        public String getUrl() { return url; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getColor() { return color; }
        public void setColor(String color) { this.color = color; }
        public String getType_name() { return type_name; }
        public void setType_name(String type_name) { this.type_name = type_name; }
        public String getRead_cnt() { return read_cnt; }
        public void setRead_cnt(String read_cnt) { this.read_cnt = read_cnt; }
        public String getRead_price() { return read_price; }
        public void setRead_price(String read_price) { this.read_price = read_price; }
        public List<String> getPic() { return pic; }
    }
}
