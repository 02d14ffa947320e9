/*
 * Read-only set of seven share strings. Unlike most responses here it does not extend
 * BaseResponse, so it has only these fields.
 */
package com.valterio.bao.net.response;

public class SmallVideoSharePkgResponse {
    private String shareType;
    private String packageName;
    /**
     * No setters, so every field stays null unless filled from outside.
     */
    private String wxAppID;
    private String shareContext;
    private String shareTitle;
    private String shareText;
    private String shareImg;

    public String getShareType() { return shareType; }
    public String getPackageName() { return packageName; }
    public String getWxAppID() { return wxAppID; }
    public String getShareContext() { return shareContext; }
    public String getShareTitle() { return shareTitle; }
    public String getShareText() { return shareText; }
    public String getShareImg() { return shareImg; }
}
