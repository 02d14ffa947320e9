/*
 * Object exposed to a page's JavaScript: it returns the stored user id and system name and lets
 * the page open further X5 pages or close its own activity. Each page-opening call passes the same
 * name and id on, so they carry over to every page opened this way.
 */
package com.sdk.xiangzi.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.io.Serializable;

public class JsBObjClazz implements Serializable {

    public String mSysName;
    public String mUid;
    public Activity mActivity;

    public JsBObjClazz(Activity activity, String sysName, String uid) {
        mActivity = activity;
        mSysName = sysName;
        mUid = uid;
    }

    @JavascriptInterface
    public String getUid(){
        return mUid;
    }

    @JavascriptInterface
    public String getSysName(){
        // Concatenating with "" returns the text "null" rather than null when no name is set,
        // unlike getUid, which returns the field as is.
        return ""+mSysName;
    }

    @JavascriptInterface
    public void openNewX5Page(String url){
        // Does nothing when there is no activity or it is already finishing.
        if(mActivity==null||mActivity.isFinishing()){
            return;
        }
        XzTbsUIHelper.get().startTbsWebViewActivity(mActivity,url,""+mSysName,""+mUid);
    }

    @JavascriptInterface
    public void openNewX5PageWithClose(String url){
        if(mActivity==null||mActivity.isFinishing()){
            return;
        }
        // The helper finishes mActivity after starting the new page, so the new page replaces the
        // current one instead of stacking on it.
        XzTbsUIHelper.get().startTbsWebViewActivityWithClose(mActivity,url,""+mSysName,""+mUid);
    }

    @JavascriptInterface
    public void closeDoX5Activity() {
        if(mActivity==null||mActivity.isFinishing()){
            return;
        }
        mActivity.finish();
    }
}
