package com.valterio.bao.net.response;

import java.util.List;

public class MineInfoResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }
    public void setDatas(DatasBean datas) { this.datas = datas; }

    public static class DatasBean {
        private UserInfoBean userInfo;
        private MenuBean menu;

        public UserInfoBean getUserInfo() { return userInfo; }
        public void setUserInfo(UserInfoBean userInfo) { this.userInfo = userInfo; }
        public MenuBean getMenu() { return menu; }
        public void setMenu(MenuBean menu) { this.menu = menu; }

        public static class UserInfoBean {
            private MsgBean msg;
            private InfoBean info;
            private AccountBean account;

            public MsgBean getMsg() { return msg; }
            public void setMsg(MsgBean msg) { this.msg = msg; }
            public InfoBean getInfo() { return info; }
            public void setInfo(InfoBean info) { this.info = info; }
            public AccountBean getAccount() { return account; }
            public void setAccount(AccountBean account) { this.account = account; }

            public static class MsgBean {
                private String linkUrl;
                private String picUrl;
                private String redDotSign;

                public String getLinkUrl() { return linkUrl; }
                public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
                public String getPicUrl() { return picUrl; }
                public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
                public String getRedDotSign() { return redDotSign; }
                public void setRedDotSign(String redDotSign) { this.redDotSign = redDotSign; }
            }

            public static class InfoBean {
                private String userLinkUrl;
                private String usercode;
                private String username;
                private String headurl;
                private String stLevelPicUrl;
                private String shareLevelPicUrl;

                public String getUserLinkUrl() { return userLinkUrl; }
                public void setUserLinkUrl(String userLinkUrl) { this.userLinkUrl = userLinkUrl; }
                public String getUsercode() { return usercode; }
                public void setUsercode(String usercode) { this.usercode = usercode; }
                public String getUsername() { return username; }
                public void setUsername(String username) { this.username = username; }
                public String getHeadurl() { return headurl; }
                public void setHeadurl(String headurl) { this.headurl = headurl; }
                public String getStLevelPicUrl() { return stLevelPicUrl; }
                public void setStLevelPicUrl(String stLevelPicUrl) { this.stLevelPicUrl = stLevelPicUrl; }
                public String getShareLevelPicUrl() { return shareLevelPicUrl; }
                public void setShareLevelPicUrl(String shareLevelPicUrl) { this.shareLevelPicUrl = shareLevelPicUrl; }
            }

            public static class AccountBean {
                private String accountUrl;
                private String incomeUrl;
                private String todayAccountUrl;
                private String account;
                private String income;
                private String todayAccount;

                public String getAccountUrl() { return accountUrl; }
                public void setAccountUrl(String accountUrl) { this.accountUrl = accountUrl; }
                public String getIncomeUrl() { return incomeUrl; }
                public void setIncomeUrl(String incomeUrl) { this.incomeUrl = incomeUrl; }
                public String getTodayAccountUrl() { return todayAccountUrl; }
                public void setTodayAccountUrl(String todayAccountUrl) { this.todayAccountUrl = todayAccountUrl; }
                public String getAccount() { return account; }
                public void setAccount(String account) { this.account = account; }
                public String getIncome() { return income; }
                public void setIncome(String income) { this.income = income; }
                public String getTodayAccount() { return todayAccount; }
                public void setTodayAccount(String todayAccount) { this.todayAccount = todayAccount; }
            }
        }

        public static class MenuBean {
            private List<BottomBean> bottom;
            private List<CenterBean> center;
            private InvtBean invt;
            private List<ShareBean> share;
            private List<BannerBean> banner;

            public List<BottomBean> getBottom() { return bottom; }
            public void setBottom(List<BottomBean> bottom) { this.bottom = bottom; }
            public List<CenterBean> getCenter() { return center; }
            public void setCenter(List<CenterBean> center) { this.center = center; }
            public InvtBean getInvt() { return invt; }
            public void setInvt(InvtBean invt) { this.invt = invt; }
            public List<ShareBean> getShare() { return share; }
            public void setShare(List<ShareBean> share) { this.share = share; }
            public List<BannerBean> getBanner() { return banner; }
            public void setBanner(List<BannerBean> banner) { this.banner = banner; }

            public static class BottomBean {
                private String linkUrl;
                private String opentype;
                private String picUrl;
                private String title;
                private String redDotSign;

                public String getLinkUrl() { return linkUrl; }
                public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
                public String getOpentype() { return opentype; }
                public void setOpentype(String opentype) { this.opentype = opentype; }
                public String getPicUrl() { return picUrl; }
                public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
                public String getTitle() { return title; }
                public void setTitle(String title) { this.title = title; }
                public String getRedDotSign() { return redDotSign; }
                public void setRedDotSign(String redDotSign) { this.redDotSign = redDotSign; }
            }

            public static class CenterBean {
                private String linkUrl;
                private String picUrl;
                private String title;

                public String getLinkUrl() { return linkUrl; }
                public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
                public String getPicUrl() { return picUrl; }
                public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
                public String getTitle() { return title; }
                public void setTitle(String title) { this.title = title; }
            }

            public static class InvtBean {
                private String linkUrl;
                private String picUrl;
                private String title;
                private String redDotSign;
                private TitleTipBean titleTip;

                public String getLinkUrl() { return linkUrl; }
                public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
                public String getPicUrl() { return picUrl; }
                public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
                public String getTitle() { return title; }
                public void setTitle(String title) { this.title = title; }
                public String getRedDotSign() { return redDotSign; }
                public void setRedDotSign(String redDotSign) { this.redDotSign = redDotSign; }
                public TitleTipBean getTitleTip() { return titleTip; }
                public void setTitleTip(TitleTipBean titleTip) { this.titleTip = titleTip; }

                public static class TitleTipBean {
                    private String value;
                    private String color;

                    public String getValue() { return value; }
                    public void setValue(String value) { this.value = value; }
                    public String getColor() { return color; }
                    public void setColor(String color) { this.color = color; }
                }
            }

            public static class ShareBean {
                private String linkUrl;
                private String shareType;
                private String picUrl;
                private String title;

                public String getLinkUrl() { return linkUrl; }
                public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
                public String getShareType() { return shareType; }
                public void setShareType(String shareType) { this.shareType = shareType; }
                public String getPicUrl() { return picUrl; }
                public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
                public String getTitle() { return title; }
                public void setTitle(String title) { this.title = title; }
            }

            public static class BannerBean {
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
}
