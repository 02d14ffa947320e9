/*
 * Describes a profile page as a read-only tree: datas splits into userInfo and menu. userInfo
 * groups msg, info and account, while menu holds lists of bottom, center, share and banner entries
 * plus one invt entry with a nested title tip. Most leaf beans pair a picture URL with a link URL.
 * No class here has setters, and every field is a String, List or bean, so all of them stay null
 * unless filled from outside. Any level may be null, so walk the tree with a check at each step,
 * e.g. getDatas().getMenu().getInvt().getTitleTip().
 */
package com.valterio.bao.net.response;

import java.util.List;

public class MineInfoResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }

    public static class DatasBean {
        /**
         * Two independent children: userInfo can be present while menu is null, and the reverse.
         */
        private UserInfoBean userInfo;
        private MenuBean menu;

        public UserInfoBean getUserInfo() { return userInfo; }
        public MenuBean getMenu() { return menu; }

        public static class UserInfoBean {
            private MsgBean msg;
            private InfoBean info;
            private AccountBean account;

            public MsgBean getMsg() { return msg; }
            public InfoBean getInfo() { return info; }
            public AccountBean getAccount() { return account; }

            /**
             * Picture, link and a redDotSign held as a String rather than a boolean, so tests on
             * it compare text.
             */
            public static class MsgBean {
                private String linkUrl;
                private String picUrl;
                private String redDotSign;

                public String getLinkUrl() { return linkUrl; }
                public String getPicUrl() { return picUrl; }
                public String getRedDotSign() { return redDotSign; }
            }

            /**
             * Holds usercode and username next to four URL strings: userLinkUrl, headurl and two
             * level pictures.
             */
            public static class InfoBean {
                private String userLinkUrl;
                private String usercode;
                private String username;
                private String headurl;
                private String stLevelPicUrl;
                private String shareLevelPicUrl;

                public String getUserLinkUrl() { return userLinkUrl; }
                public String getUsercode() { return usercode; }
                public String getUsername() { return username; }
                public String getHeadurl() { return headurl; }
                public String getStLevelPicUrl() { return stLevelPicUrl; }
                public String getShareLevelPicUrl() { return shareLevelPicUrl; }
            }

            /**
             * Three amounts, each paired with its own URL field (account with accountUrl, income
             * with incomeUrl, todayAccount with todayAccountUrl). The amounts are strings, so
             * arithmetic needs parsing and a null check.
             */
            public static class AccountBean {
                private String accountUrl;
                private String incomeUrl;
                private String todayAccountUrl;
                private String account;
                private String income;
                private String todayAccount;

                public String getAccountUrl() { return accountUrl; }
                public String getIncomeUrl() { return incomeUrl; }
                public String getTodayAccountUrl() { return todayAccountUrl; }
                public String getAccount() { return account; }
                public String getIncome() { return income; }
                public String getTodayAccount() { return todayAccount; }
            }
        }

        public static class MenuBean {
            /**
             * Each list can be null or empty independently of the others; invt alone is a single
             * bean rather than a list.
             */
            private List<BottomBean> bottom;
            private List<CenterBean> center;
            private InvtBean invt;
            private List<ShareBean> share;
            private List<BannerBean> banner;

            public List<BottomBean> getBottom() { return bottom; }
            public List<CenterBean> getCenter() { return center; }
            public InvtBean getInvt() { return invt; }
            public List<ShareBean> getShare() { return share; }
            public List<BannerBean> getBanner() { return banner; }

            /**
             * Unlike CenterBean, a bottom entry also carries opentype and redDotSign strings.
             */
            public static class BottomBean {
                private String linkUrl;
                private String opentype;
                private String picUrl;
                private String title;
                private String redDotSign;

                public String getLinkUrl() { return linkUrl; }
                public String getOpentype() { return opentype; }
                public String getPicUrl() { return picUrl; }
                public String getTitle() { return title; }
                public String getRedDotSign() { return redDotSign; }
            }

            public static class CenterBean {
                private String linkUrl;
                private String picUrl;
                private String title;

                public String getLinkUrl() { return linkUrl; }
                public String getPicUrl() { return picUrl; }
                public String getTitle() { return title; }
            }

            /**
             * The only non-list menu entry; besides link, picture, title and redDotSign it nests a
             * TitleTipBean.
             */
            public static class InvtBean {
                private String linkUrl;
                private String picUrl;
                private String title;
                private String redDotSign;
                private TitleTipBean titleTip;

                public String getLinkUrl() { return linkUrl; }
                public String getPicUrl() { return picUrl; }
                public String getTitle() { return title; }
                public String getRedDotSign() { return redDotSign; }
                public TitleTipBean getTitleTip() { return titleTip; }

                /**
                 * Pairs a text value with a color, both raw strings with no format checking in
                 * this class.
                 */
                public static class TitleTipBean {
                    private String value;
                    private String color;

                    public String getValue() { return value; }
                    public String getColor() { return color; }
                }
            }

            /**
             * shareType is a free-form string; the class does not limit it to any set of values.
             */
            public static class ShareBean {
                private String linkUrl;
                private String shareType;
                private String picUrl;
                private String title;

                public String getLinkUrl() { return linkUrl; }
                public String getShareType() { return shareType; }
                public String getPicUrl() { return picUrl; }
                public String getTitle() { return title; }
            }

            /**
             * The type field here is opttype, while BottomBean's is opentype, so code handling
             * both kinds must call the matching getter.
             */
            public static class BannerBean {
                private String picUrl;
                private String linkUrl;
                private String opttype;

                public String getPicUrl() { return picUrl; }
                public String getLinkUrl() { return linkUrl; }
                public String getOpttype() { return opttype; }
            }
        }
    }
}
