/*
 * Holds thirteen strings for saving share details. All are passed to one constructor in a fixed
 * order and read back through getters; no setters exist.
 */
package com.valterio.bao.net.request;

public class OtherArtSaveShareInfoRequest {
    private String pic;
    private String artTypID;
    private String shareTimeLineDomain;
    private String shareGroupmessageDomain;
    private String text;
    private String sharekey;
    private String wxurl;
    private String title;
    private String url;
    private String deviceId;
    /**
     * Named artID, while OtherArtShareInfoRequest names its field artId; code matching the two
     * classes by name must allow for the case difference.
     */
    private String artID;
    private String shareType;
    private String artClassify;

    /**
     * Every parameter is a String, so the compiler cannot catch swapped arguments. The order is
     * pic, artTypID, the two share domains, text, sharekey, wxurl, title, url, deviceId, artID,
     * shareType, artClassify.
     */
    public OtherArtSaveShareInfoRequest(String pic, String artTypID, String shareTimeLineDomain, String shareGroupmessageDomain, String text, String sharekey, String wxurl, String title, String url, String deviceId, String artID, String shareType, String artClassify) {
        this.pic = pic;
        this.artTypID = artTypID;
        this.shareTimeLineDomain = shareTimeLineDomain;
        this.shareGroupmessageDomain = shareGroupmessageDomain;
        this.text = text;
        this.sharekey = sharekey;
        this.wxurl = wxurl;
        this.title = title;
        this.url = url;
        this.deviceId = deviceId;
        this.artID = artID;
        this.shareType = shareType;
        this.artClassify = artClassify;
    }

    public String getPic() { return pic; }
    public String getArtTypID() { return artTypID; }
    public String getShareTimeLineDomain() { return shareTimeLineDomain; }
    public String getShareGroupmessageDomain() { return shareGroupmessageDomain; }
    public String getText() { return text; }
    public String getSharekey() { return sharekey; }
    public String getWxurl() { return wxurl; }
    public String getTitle() { return title; }
    public String getUrl() { return url; }
    public String getDeviceId() { return deviceId; }
    public String getArtID() { return artID; }
    public String getShareType() { return shareType; }
    public String getArtClassify() { return artClassify; }
}
