package com.valterio.bao.net.response;

import java.io.Serializable;
import java.util.List;

public class BottomMenuDataResponse extends BaseResponse implements Serializable {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }
    public void setDatas(DatasBean datas) { this.datas = datas; }

    public static class DatasBean implements Serializable {
        private String artVidMenuVersion;
        private FloatBean rbFloat;
        private FloatBean impArt;
        private FloatBean rtFloat;
        private FloatBean ltFloat;
        private List<String> scrollHotQuery;
        private TxBean tx;
        private Integer topGuide;
        private CtrlBean ctrl;
        private List<CacheArtTypeBean> cacheArtType;
        private MenuBean menu;
        private VersionBean version;
        private GuideBean guide;
        private List<SignsBean> signs;
        private List<PopupBean> popup;

        public String getArtVidMenuVersion() { return artVidMenuVersion; }
        public void setArtVidMenuVersion(String artVidMenuVersion) { this.artVidMenuVersion = artVidMenuVersion; }
        public FloatBean getRbFloat() { return rbFloat; }
        public void setRbFloat(FloatBean rbFloat) { this.rbFloat = rbFloat; }
        public FloatBean getImpArt() { return impArt; }
        public void setImpArt(FloatBean impArt) { this.impArt = impArt; }
        public FloatBean getRtFloat() { return rtFloat; }
        public void setRtFloat(FloatBean rtFloat) { this.rtFloat = rtFloat; }
        public FloatBean getLtFloat() { return ltFloat; }
        public void setLtFloat(FloatBean ltFloat) { this.ltFloat = ltFloat; }
        public List<String> getScrollHotQuery() { return scrollHotQuery; }
        public void setScrollHotQuery(List<String> scrollHotQuery) { this.scrollHotQuery = scrollHotQuery; }
        public TxBean getTx() { return tx; }
        public void setTx(TxBean tx) { this.tx = tx; }
        public Integer getTopGuide() { return topGuide; }
        public void setTopGuide(Integer topGuide) { this.topGuide = topGuide; }
        public CtrlBean getCtrl() { return ctrl; }
        public void setCtrl(CtrlBean ctrl) { this.ctrl = ctrl; }
        public List<CacheArtTypeBean> getCacheArtType() { return cacheArtType; }
        public void setCacheArtType(List<CacheArtTypeBean> cacheArtType) { this.cacheArtType = cacheArtType; }
        public MenuBean getMenu() { return menu; }
        public void setMenu(MenuBean menu) { this.menu = menu; }
        public VersionBean getVersion() { return version; }
        public void setVersion(VersionBean version) { this.version = version; }
        public GuideBean getGuide() { return guide; }
        public void setGuide(GuideBean guide) { this.guide = guide; }
        public List<SignsBean> getSigns() { return signs; }
        public void setSigns(List<SignsBean> signs) { this.signs = signs; }
        public List<PopupBean> getPopup() { return popup; }
        public void setPopup(List<PopupBean> popup) { this.popup = popup; }

        public static class FloatBean implements Serializable {
            private String display;
            private String picUrl;
            private String linkUrl;

            public String getDisplay() { return display; }
            public void setDisplay(String display) { this.display = display; }
            public String getPicUrl() { return picUrl; }
            public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
            public String getLinkUrl() { return linkUrl; }
            public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
        }

        public static class TxBean implements Serializable {
            private String tipMsg;
            private String linkUrl;
            private String tipBtn;

            public String getTipMsg() { return tipMsg; }
            public void setTipMsg(String tipMsg) { this.tipMsg = tipMsg; }
            public String getLinkUrl() { return linkUrl; }
            public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
            public String getTipBtn() { return tipBtn; }
            public void setTipBtn(String tipBtn) { this.tipBtn = tipBtn; }
        }

        public static class CtrlBean implements Serializable {
            private String search;
            private String comment;
            private String exitPopup;

            public String getSearch() { return search; }
            public void setSearch(String search) { this.search = search; }
            public String getComment() { return comment; }
            public void setComment(String comment) { this.comment = comment; }
            public String getExitPopup() { return exitPopup; }
            public void setExitPopup(String exitPopup) { this.exitPopup = exitPopup; }
        }

        public static class CacheArtTypeBean implements Serializable {
            private String art_type;
            private String filter_id;
            private String req_time;

            public String getArt_type() { return art_type; }
            public void setArt_type(String art_type) { this.art_type = art_type; }
            public String getFilter_id() { return filter_id; }
            public void setFilter_id(String filter_id) { this.filter_id = filter_id; }
            public String getReq_time() { return req_time; }
            public void setReq_time(String req_time) { this.req_time = req_time; }
        }

        public static class MenuBean implements Serializable {
            private int highlight;
            private int highlightIndex;
            private List<ListBean> list;

            public int getHighlight() { return highlight; }
            public void setHighlight(int highlight) { this.highlight = highlight; }
            public int getHighlightIndex() { return highlightIndex; }
            public void setHighlightIndex(int highlightIndex) { this.highlightIndex = highlightIndex; }
            public List<ListBean> getList() { return list; }
            public void setList(List<ListBean> list) { this.list = list; }

            public static class ListBean implements Serializable {
                private String title;
                private String url;
                private String bpic;

                public String getTitle() { return title; }
                public void setTitle(String title) { this.title = title; }
                public String getUrl() { return url; }
                public void setUrl(String url) { this.url = url; }
                public String getBpic() { return bpic; }
                public void setBpic(String bpic) { this.bpic = bpic; }
            }
        }

        public static class VersionBean implements Serializable {
            private String version;
            private String message;
            private String newapkpath;
            private String force;
            private int downtype;

            public String getVersion() { return version; }
            public void setVersion(String version) { this.version = version; }
            public String getMessage() { return message; }
            public void setMessage(String message) { this.message = message; }
            public String getNewapkpath() { return newapkpath; }
            public void setNewapkpath(String newapkpath) { this.newapkpath = newapkpath; }
            public String getForce() { return force; }
            public void setForce(String force) { this.force = force; }
            public int getDowntype() { return downtype; }
            public void setDowntype(int downtype) { this.downtype = downtype; }
        }

        public static class GuideBean implements Serializable {
            private String title;
            private String reward;
            private String btnText;
            private String linkUrl;
            private SignsBean sign;

            public String getTitle() { return title; }
            public void setTitle(String title) { this.title = title; }
            public String getReward() { return reward; }
            public void setReward(String reward) { this.reward = reward; }
            public String getBtnText() { return btnText; }
            public void setBtnText(String btnText) { this.btnText = btnText; }
            public String getLinkUrl() { return linkUrl; }
            public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
            public SignsBean getSign() { return sign; }
            public void setSign(SignsBean sign) { this.sign = sign; }
        }

        public static class SignsBean implements Serializable {
            private String day;
            private String reward;
            private String status;

            public String getDay() { return day; }
            public void setDay(String day) { this.day = day; }
            public String getReward() { return reward; }
            public void setReward(String reward) { this.reward = reward; }
            public String getStatus() { return status; }
            public void setStatus(String status) { this.status = status; }
        }

        public static class PopupBean implements Serializable {
            private String picUrl;
            private String linkUrl;
            private String opttype;

            public String getPicUrl() { return picUrl; }
            public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
            public String getLinkUrl() { return linkUrl; }
            public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
            public String getOpttype() { return opttype; }
            public void setOpttype(String opttype) { this.opttype = opttype; }
        }
    }
}
