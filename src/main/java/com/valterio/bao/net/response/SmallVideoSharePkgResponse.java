package com.valterio.bao.net.response;

public class SmallVideoSharePkgResponse {
    private String shareType;
    private String packageName;
    private String wxAppID;
    private String shareContext;
    private String shareTitle;
    private String shareText;
    private String shareImg;

    public String getShareType() { return shareType; }
    public void setShareType(String shareType) { this.shareType = shareType; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getWxAppID() { return wxAppID; }
    public void setWxAppID(String wxAppID) { this.wxAppID = wxAppID; }
    public String getShareContext() { return shareContext; }
    public void setShareContext(String shareContext) { this.shareContext = shareContext; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareText() { return shareText; }
    public void setShareText(String shareText) { this.shareText = shareText; }
    public String getShareImg() { return shareImg; }
    public void setShareImg(String shareImg) { this.shareImg = shareImg; }
}
