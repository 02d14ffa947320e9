package com.valterio.bao.net.response;

import java.util.List;

public class MyUploadResponse {
    private String ret;
    private String return_msg;
    private List<DatasBean> datas;

    public String getRet() { return ret; }
    public void setRet(String ret) { this.ret = ret; }
    public String getReturn_msg() { return return_msg; }
    public void setReturn_msg(String return_msg) { this.return_msg = return_msg; }
    public List<DatasBean> getDatas() { return datas; }
    public void setDatas(List<DatasBean> datas) { this.datas = datas; }

    public static class DatasBean {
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
