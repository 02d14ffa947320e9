/*
 * Keeps one shared instance that stores the application, system name and user id, starts the X5
 * web engine through QbSdk when init runs, and opens web pages in XZTbsWebViewActivity through
 * XzTbsUIHelper. Call init before startTbsPage, because the URL parameters and the activity extras
 * use whatever mSysName and mUid hold at that moment.
 */
package com.sdk.xiangzi.core.impl;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.sdk.xiangzi.core.IXzTbsCore;
import com.sdk.xiangzi.utils.XzTbsUIHelper;
import com.tencent.smtt.sdk.QbSdk;

public class XzTbsCoreImpl implements IXzTbsCore {

    public String mSysName;
    public String mUid;
    public Application mApp;

    /**
     * The holder class is only initialized when get() first reads HOLDER, so the single instance
     * is built lazily by the JVM's class initialization.
     */
    public static class XzTbsCoreImplHolder {
        public static XzTbsCoreImpl HOLDER = new XzTbsCoreImpl();
    }

    public static XzTbsCoreImpl get(){
        return XzTbsCoreImplHolder.HOLDER;
    }

    private XzTbsCoreImpl(){
    }

    /**
     * The callbacks only log, so the result of engine setup shows up only in logcat. Any exception
     * from initX5Environment is printed and swallowed, and init still returns normally.
     */
    private void initX5(Application context){
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                Log.d("XzTbsCoreImpl"," onViewInitFinished is "+arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("XzTbsCoreImpl","onCoreInitFinished: ");
            }
        };
        try{
            //x5内核初始化接口
            QbSdk.initX5Environment(context,cb);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void init(Application context,String sysName,String uid) {
        this.mApp = context;
        this.mSysName = sysName;
        this.mUid = uid;
        initX5(context);
    }

    @Override
    public void setSysName(String sysName) {
        mSysName =sysName;
    }

    @Override
    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    public void destroy() {
    }

    /**
     * Adds the user id and system name as query parameters unless the URL already carries an
     * openId parameter, then passes the URL and both values on to the web view activity.
     */
    @Override
    public void startTbsPage(Activity context, String requestUrl) {
        String req = requestUrl;
        String openId = Uri.parse(req).getQueryParameter("openId");
        // 未带 openId 时追加用户标识和系统名
        if(openId==null){
            if (req.indexOf("?")>0){
                req+="&openId="+mUid+"&sysname="+mSysName;
            }else{
                req+="?openId="+mUid+"&sysname="+mSysName;
            }
        }
        XzTbsUIHelper.get().startTbsWebViewActivity(context,req,mSysName,mUid);
    }
}
