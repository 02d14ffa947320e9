/*
 * Mutable bean of ten share-related strings wrapped in one datas object: content fields (title,
 * text, image), two URLs, two domain strings and the identifiers artID, artTypID and sharekey.
 */
package com.valterio.bao.net.response;

public class OtherArtShareInfoResponse extends BaseResponse {
    private DatasBean datas;

    public DatasBean getDatas() { return datas; }
    public void setDatas(DatasBean datas) { this.datas = datas; }

    public static class DatasBean {
        private String image;
        /**
         * Identifiers are strings, not numbers, so comparisons must use equals(), and leading
         * zeros or non-digits pass through unchanged.
         */
        private String artTypID;
        /**
         * Two separate domain strings; nothing here relates them to url or wxurl or checks their
         * format.
         */
        private String shareTimeLineDomain;
        private String shareGroupmessageDomain;
        private String text;
        /**
         * A plain string with no validation, so it may be empty or null.
         */
        private String sharekey;
        private String wxurl;
        private String title;
        /**
         * Kept apart from wxurl; the caller chooses which URL to use.
         */
        private String url;
        private String artID;

        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public String getArtTypID() { return artTypID; }
        public void setArtTypID(String artTypID) { this.artTypID = artTypID; }
        public String getShareTimeLineDomain() { return shareTimeLineDomain; }
        public void setShareTimeLineDomain(String shareTimeLineDomain) { this.shareTimeLineDomain = shareTimeLineDomain; }
        public String getShareGroupmessageDomain() { return shareGroupmessageDomain; }
        public void setShareGroupmessageDomain(String shareGroupmessageDomain) { this.shareGroupmessageDomain = shareGroupmessageDomain; }
        public String getText() { return text; }
        public void setText(String text) { this.text = text; }
        public String getSharekey() { return sharekey; }
        public void setSharekey(String sharekey) { this.sharekey = sharekey; }
        public String getWxurl() { return wxurl; }
        public void setWxurl(String wxurl) { this.wxurl = wxurl; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getArtID() { return artID; }
        public void setArtID(String artID) { this.artID = artID; }
    }
}
