package com.valterio.bao.net.response;

public class MineSTResponse {
    private String ret;
    private String return_msg;
    private DatasBean datas;

    public String getRet() { return ret; }
    public void setRet(String ret) { this.ret = ret; }
    public String getReturn_msg() { return return_msg; }
    public void setReturn_msg(String return_msg) { this.return_msg = return_msg; }
    public DatasBean getDatas() { return datas; }
    public void setDatas(DatasBean datas) { this.datas = datas; }

    public static class DatasBean {
        private String url;
        private String title;
        private String text;
        private String pic;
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
