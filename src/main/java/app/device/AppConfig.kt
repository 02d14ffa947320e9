/*
 * Gathers fixed strings behind static functions: keys for stored values, cookie and header names,
 * share target names, and the opttype names of API operations. Each function returns a constant
 * literal. Renaming a function leaves stored data readable. Changing a returned string instead
 * changes what is sent to the API, or makes values saved under the old key unreadable.
 */
package app.device

/**
 * App settings: the keys of stored values, the operation names (opttype) sent to the API, and the
 * header and share targets. One key or operation name per meaning.
 */
class AppConfig {
    companion object {
        // ---- stored values (SpUtils keys) ----
        @JvmStatic fun exitFlagKey() = "exitFlag"
        /**
         * Stored-value keys must stay the same across releases: a changed literal leaves values
         * saved under the old key unread, since nothing here migrates them.
         */
        @JvmStatic fun loginKey() = "loginFlag"
        @JvmStatic fun getAgreementFlagKey() = "agreementFlag"
        @JvmStatic fun artVidMenuVersionKey() = "artVidMenuVersion"
        @JvmStatic fun searchKey() = "ctrlSearch"
        @JvmStatic fun commentKey() = "ctrlComment"
        @JvmStatic fun getQuestUrlKey() = "questUrl"
        @JvmStatic fun highlightKey() = "highlightUrl"
        @JvmStatic fun getNewUserRedPacketKey() = "newUserRedPacket"
        @JvmStatic fun getVideoTypeCacheKey() = "videoTypeCache"
        @JvmStatic fun getArtTypeCacheKey() = "artTypeCache"
        @JvmStatic fun getSavedTypeIdKey() = "savedVideoTypeId"
        @JvmStatic fun lastVideoTypeIdKey() = "lastVideoTypeId"
        @JvmStatic fun getFirstClearCookieKey() = "firstClearCookie"
        @JvmStatic fun getUserId() = "userId"
        @JvmStatic fun getTokenKey() = "userToken"
        @JvmStatic fun getOpenIdKey() = "userOpenId"
        @JvmStatic fun getApiKeyKey() = "userApiKey"
        @JvmStatic fun getAppKeyKey() = "userAppKey"
        @JvmStatic fun getBindFlagKey() = "userBindFlag"
        @JvmStatic fun getUserInfoKey() = "userInfo"

        // ---- cookie and request header ----
        @JvmStatic fun getCookieName() = "bao_token"
        @JvmStatic fun appId() = "X-App-Id"
        @JvmStatic fun appSecret() = "bao-android"

        // ---- share targets ----
        @JvmStatic fun getWxShareTarget() = "weixin"
        /**
         * "weixintmline" is the literal that JsBridge.share compares the target with to pick the
         * Moments share, so both spellings must stay identical.
         */
        @JvmStatic fun getWxTimelineShareTarget() = "weixintmline"
        @JvmStatic fun getQqShareTarget() = "qq"

        // ---- operation names (opttype) ----
        @JvmStatic fun getPermissionUserDataUrl() = "AGREEMENT"
        /**
         * Each function in this group returns an operation name, whatever its function name
         * suggests; when tracing a request, search for the returned literal rather than the
         * function name.
         */
        @JvmStatic fun getLoginOptType() = "LOGIN"
        @JvmStatic fun getDeviceReportOptType() = "DEVICE_REPORT"
        @JvmStatic fun bottomMenuKey() = "BOTTOM_MENU"
        @JvmStatic fun signShareKey() = "SIGN_JIFEI"
        @JvmStatic fun getUserSignOptType() = "USER_SIGN"
        @JvmStatic fun getExitRecommendOptType() = "EXIT_ART"
        @JvmStatic fun getMineInfoOptType() = "INF_ME"
        @JvmStatic fun getMineStOptType() = "ME_SHARE"
        @JvmStatic fun getVideoTypeUrl() = "ART_TYPE"
        @JvmStatic fun getToken() = "ART_LIST"
        @JvmStatic fun getVideoListParam() = "VIDEO_LIST"
        @JvmStatic fun getRequestToken() = "VIDEO_LIST_V2"
        @JvmStatic fun getSmallVideoShareApi() = "VIDEO_SHARE"
        @JvmStatic fun getSmallVideoLikeApi() = "VIDEO_LIKE"
        @JvmStatic fun getOtherArtShareDataUrl() = "OTHER_SHARE_INFO"
        @JvmStatic fun getSaveOtherArtShareDataUrl() = "OTHER_SHARE_SAVE"
        @JvmStatic fun opttypeAddCollect() = "COLLECT_ADD"
        @JvmStatic fun opttypeCancelCollect() = "COLLECT_CANCEL"
        @JvmStatic fun getOptCommentOneGet() = "COMMENT_ONE_GET"
        @JvmStatic fun getCommentTwoGetOpttype() = "COMMENT_TWO_GET"
        @JvmStatic fun getOptCommentAdd() = "COMMENT_ADD"
        @JvmStatic fun getAddCommentTwoOpttype() = "COMMENT_REPLY"
        @JvmStatic fun getPraiseOpttype() = "PRAISE_UP"
        @JvmStatic fun getOpenRedPacketType() = "OPEN_RED_PACKET"
        @JvmStatic fun getSessionKey() = "ART_IMPORT"
        @JvmStatic fun getMyUploadApi() = "MY_UPLOAD"
    }
}
