/*
 * Starts pages for the SDK. openBrowser hands a URL to whatever app handles a VIEW intent. The two
 * start methods launch XZTbsWebViewActivity and pass the URL, system name and user id as the
 * extras "loadUrl", "sysName" and "uid". Every failure is printed and shown as a short toast
 * instead of being thrown to the caller.
 */
package com.sdk.xiangzi.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.sdk.xiangzi.activity.XZTbsWebViewActivity;

public class XzTbsUIHelper {

    public static XzTbsUIHelper instance;

    /**
     * Creates the shared helper on the first call and returns the same object afterwards.
     */
    public static XzTbsUIHelper get(){
        if(instance==null){
            instance = new XzTbsUIHelper();
        }
        return instance;
    }

    public void openBrowser(Activity context, String url) {
        try {
            // Prefixing "" turns a null url into the string "null" before parsing, so Uri.parse
            // always receives a non-null string.
            Uri uri = Uri.parse(""+url);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "打开浏览器异常:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The receiving activity has to read the extras under exactly these key names to get the URL,
     * system name and user id.
     */
    public void startTbsWebViewActivity(Activity context,String loadUrl,String sysname,String uid){
        try {
            Intent intent = new Intent(context, XZTbsWebViewActivity.class);
            intent.putExtra("loadUrl",loadUrl);
            intent.putExtra("sysName",sysname);
            intent.putExtra("uid",uid);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "打开tbs页面异常:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void startTbsWebViewActivityWithClose(Activity context,String loadUrl,String sysname,String uid){
        try {
            Intent intent = new Intent(context, XZTbsWebViewActivity.class);
            intent.putExtra("loadUrl",loadUrl);
            intent.putExtra("sysName",sysname);
            intent.putExtra("uid",uid);
            context.startActivity(intent);
            // finish() runs only when startActivity returned without throwing, so a failed launch
            // keeps the current page open and shows the toast instead.
            context.finish();
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "打开tbs页面异常:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
