/*
 * An API answer whose single DatasBean groups many sections, each a bean, a list or a value of its
 * own. Every class here is Serializable, and every field is a String, a number, a list or another
 * bean of this file. The whole answer can therefore go through Java serialization, as long as its
 * lists are of a serializable class such as ArrayList. All beans have getters only, except
 * CacheArtTypeBean, which the app also builds itself.
 */
package com.valterio.bao.net.response;

import java.io.Serializable;
import java.util.List;

public class BottomMenuDataResponse extends BaseResponse implements Serializable {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }

    public static class DatasBean implements Serializable {
        private String artVidMenuVersion;
        /**
         * The four FloatBean fields share one type. RbFloatEvent, ImpArtEvent, RtFloatEvent and
         * LtFloatEvent each carry one of them under the same name.
         */
        private FloatBean rbFloat;
        private FloatBean impArt;
        private FloatBean rtFloat;
        private FloatBean ltFloat;
        /**
         * Null when the answer has none. ScrollHotQueryEvent takes a non-null List<String>, so
         * this value must be checked before one is built from it.
         */
        private List<String> scrollHotQuery;
        /**
         * TxBean's three strings line up with TipMessage's tipMsg, linkUrl and tipBtn.
         */
        private TxBean tx;
        /**
         * Boxed, so it is null when unset. TopGuideEvent takes a Kotlin Int, so this must be
         * checked for null before it is unboxed into one.
         */
        private Integer topGuide;
        private CtrlBean ctrl;
        /**
         * Entries of the same type as MyApplication.cacheArtType, which getCacheArtTypeById
         * filters by art_type.
         */
        private List<CacheArtTypeBean> cacheArtType;
        private MenuBean menu;
        private VersionBean version;
        private GuideBean guide;
        private List<SignsBean> signs;
        private List<PopupBean> popup;

        public String getArtVidMenuVersion() { return artVidMenuVersion; }
        public FloatBean getRbFloat() { return rbFloat; }
        public FloatBean getImpArt() { return impArt; }
        public FloatBean getRtFloat() { return rtFloat; }
        public FloatBean getLtFloat() { return ltFloat; }
        public List<String> getScrollHotQuery() { return scrollHotQuery; }
        public TxBean getTx() { return tx; }
        public Integer getTopGuide() { return topGuide; }
        public CtrlBean getCtrl() { return ctrl; }
        public List<CacheArtTypeBean> getCacheArtType() { return cacheArtType; }
        public MenuBean getMenu() { return menu; }
        public VersionBean getVersion() { return version; }
        public GuideBean getGuide() { return guide; }
        public List<SignsBean> getSigns() { return signs; }
        public List<PopupBean> getPopup() { return popup; }

        public static class FloatBean implements Serializable {
            private String display;
            private String picUrl;
            private String linkUrl;

            public String getDisplay() { return display; }
            public String getPicUrl() { return picUrl; }
            public String getLinkUrl() { return linkUrl; }
        }

        public static class TxBean implements Serializable {
            private String tipMsg;
            private String linkUrl;
            private String tipBtn;

            public String getTipMsg() { return tipMsg; }
            public String getLinkUrl() { return linkUrl; }
            public String getTipBtn() { return tipBtn; }
        }

        public static class CtrlBean implements Serializable {
            private String search;
            private String comment;
            private String exitPopup;

            public String getSearch() { return search; }
            public String getComment() { return comment; }
            public String getExitPopup() { return exitPopup; }
        }

        /**
         * The only bean with setters. MyApplication.addCacheArtTypeById first removes every entry
         * with the same art_type, then adds one built through these setters. Adding type "3" twice
         * therefore leaves a single "3" entry, holding the second call's filter_id and req_time.
         */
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
            /**
             * Unlike most fields here, highlight and highlightIndex are plain ints, so an answer
             * without them reads 0 rather than null.
             */
            private int highlight;
            private int highlightIndex;
            private List<ListBean> list;

            public int getHighlight() { return highlight; }
            public int getHighlightIndex() { return highlightIndex; }
            public List<ListBean> getList() { return list; }

            public static class ListBean implements Serializable {
                private String title;
                private String url;
                private String bpic;

                public String getTitle() { return title; }
                public String getUrl() { return url; }
                public String getBpic() { return bpic; }
            }
        }

        public static class VersionBean implements Serializable {
            private String version;
            private String message;
            private String newapkpath;
            /**
             * force is a String while downtype is an int. When unset, force stays null and
             * downtype reads 0.
             */
            private String force;
            private int downtype;

            public String getVersion() { return version; }
            public String getMessage() { return message; }
            public String getNewapkpath() { return newapkpath; }
            public String getForce() { return force; }
            public int getDowntype() { return downtype; }
        }

        public static class GuideBean implements Serializable {
            private String title;
            private String reward;
            private String btnText;
            private String linkUrl;
            /**
             * Reuses SignsBean, the same type as the entries of the signs list.
             */
            private SignsBean sign;

            public String getTitle() { return title; }
            public String getReward() { return reward; }
            public String getBtnText() { return btnText; }
            public String getLinkUrl() { return linkUrl; }
            public SignsBean getSign() { return sign; }
        }

        public static class SignsBean implements Serializable {
            private String day;
            private String reward;
            private String status;

            public String getDay() { return day; }
            public String getReward() { return reward; }
            public String getStatus() { return status; }
        }

        public static class PopupBean implements Serializable {
            private String picUrl;
            private String linkUrl;
            private String opttype;

            public String getPicUrl() { return picUrl; }
            public String getLinkUrl() { return linkUrl; }
            public String getOpttype() { return opttype; }
        }
    }
}
